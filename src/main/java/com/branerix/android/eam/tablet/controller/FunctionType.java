/*
 * Names screen functions by short code strings kept in static fields, which any code can reassign;
 * FlexDataController uses FLEXRULES as its function type.
 */
package com.branerix.android.eam.tablet.controller;

public class FunctionType {
	public static String WORKORDER = "WCJOBS";
	public static String ASSETINVENTORY = "OCINVP";
	public static String PHYSICALINVENTORY = "SCPHYS";
	public static String ISSUERETURN = "SCISSU";
	public static String WOCOMMENT = "WCCOMM";
	public static String WOEQUIPMENT = "WCWOEQ";
	public static String ADDITIONALCOSTS = "WCMISC";
	public static String CLOSEWO = "WCCOMP";
	public static String INSPECTION = "ICRSLT";
	public static String CHECKLIST = "WCJACK";
	public static String WORKHOURS = "WCHOUR";
	public static String BREADCRUMBS = "BCLBSS";
	public static String WOACTIVITY = "WCACTJ";
	public static String BOOKLABOR = "WCBKEV";
	public static String PLANNEDPART = "WCMATL";
	public static String WODOCUMENTS = "WCDOCW";
	public static String EQUIPHISTORY = "OCHIST";
	public static String WORKREQUEST = "WCWREQ";
	public static String EQUIPMENT = "OCOBJA";
	public static String PROOFOFDELEVERY = "WCPROF";
	public static String EQUIPCOMMENT = "OCCOMM";
	/**
	 * The same code is the grid name that getFlexList requests and that QueryOnComplete matches as
	 * an entity name.
	 */
	public static String FLEXRULES = "BCFLEX" ;
	public static String GIS = "BCBGIS";
	public static String EQUIPSTRUCTURE = "OCSTRU" ;
	public static String EQUIPDOCUMENTS = "OCDOCW" ;
}
