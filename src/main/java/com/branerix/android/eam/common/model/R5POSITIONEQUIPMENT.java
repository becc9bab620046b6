package com.branerix.android.eam.common.model;

/**
 * This class holds data stored in Equipment Table (POSITION Equipment)
 * 
 *
 */ 

public class R5POSITIONEQUIPMENT extends R5OBJECTS{
	
}
