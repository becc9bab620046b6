package com.branerix.android.eam.common.model;

/**
 * This class holds data stored in Equipment Table (SYSTEM Equipment)
 * 
 *
 */ 

public class R5SYSTEMEQUIPMENT extends R5OBJECTS{
	
}
