/*
 * Holds the app-wide static values that other classes read: timeouts and distance thresholds,
 * preference and intent keys, menu action codes, string status markers, XML namespace URIs for
 * SOAP messages, and string codes named CFS_CODE_*. The fields marked final are compile-time
 * constants. The others are ordinary static fields, so any class can reassign them at runtime, and
 * every later reader then sees the new value.
 */
package com.branerix.android.eam.common.config;

public class Constants
{
    //Application Constants
    public final static int WEB_SERVICE_TIMEOUT = 180000;
    public final static String ABOUT_APP_FILE = "about/about_app";
    public final static String RESERVATION_HELP_FILE = "help/reservation_help";
    public final static float IDEAL_DISTANCE_BETWEEN_TWO_POINTS = 500f;
    public final static float USER_LOCATION_MINIMUM_DISTANCE = 5000f;
    public final static long USER_MINIMUM_LAST_FOUND_TIME = 151200L;
    /**
     * The product is computed in int arithmetic as 1000 * 60 * 30 = 1,800,000 and then widened to
     * long; it fits well inside the int range, so nothing overflows.
     */
    public final static long APP_SESSION_TIMEOUT = 1000 * 60 * 30 ; // 30 minutes timeout to consider the session has timedout.
    public final static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100;

    public final static String PREF_PASSWORD = "eam.android.pref.password";
    /**
     * This field and PREF_IMAGE_ALIGNMENT are not final, so they are mutable keys rather than true
     * constants.
     */
    public static String PREF_CHANGE_BACKGROUND_IMAGE = "eam.android.pref.changeBackgroundImage";
    public static String PREF_IMAGE_ALIGNMENT = "eam.android.pref.imageAlignment";
    public final static String INTENT_ACTION_NO_BACK = "intent.action.no.back";
    public final static String INTENT_ACTION_KEY = "intent.action.key";
    public final static String INTENT_SESSTIMEOUT_CMD = "intent.cmd.sessTimeout";
    public final static String INTENT_SHUTDOWNAPP_CMD = "intent.cmd.shutDownApp";

    public final static String GLOBAL_INFO_PASSWORD = "password";
    public final static String GOOGLE = "GOOGLE";


    public final static String PREF_LOGENABLED = "eam.android.pref.logenabled";
    public static final String PREF_IS_HOSPITALITY_EDITION = "eam.android.pref.hospitalityedition";
    /**
     * Not final and with no initializer, so it starts as false until some code assigns it.
     */
    public static boolean IS_DOCUMENT_CAMERA;
    public static String LOV_OCCUPATION_TYPE = "Occupation Type";

    public final static String CONST_ACTION_LOGOUT = "LOGOUT";
    public final static String CONST_ACTION_SYNCDATA = "SYNCDATA";
    public final static String CONST_ACTION_CHANGEBACKGROUNDIMAGE = "CHANGEBACKGROUNDIMAGE";
    public final static String CONST_ACTION_SETTINGS = "SETTINGS";

    public final static String CONST_LAST_SCREEN = "LAST_SCREEN";
    public final static String CONST_WORKORDER_SORTBY = "WORKORDERSORTBY";

    public final static String LOCATIONPERMISSION_ACCEPTED = "LOCATIONPERMISSIONACCEPTED";
    /**
     * The accepted state is kept as the strings "TRUE" and "FALSE", so it must be compared with
     * these exact strings and not parsed as a boolean.
     */
    public final static String LOCATIONPERMISSION_ACCEPTED_YES = "TRUE";
    public final static String LOCATIONPERMISSION_ACCEPTED_NO = "FALSE";
    public final static String SYNCONFIGDISPLAYED = "SYNCONFIGDISPLAYED";
    /**
     * Sync progress is marked with string digits: "1" for completed and "0" for started.
     */
    public final static String SYNCCOMPLETED = "1";
    public final static String SYNCSTARTED = "0";
    public final static String EAMANDROIDAPPRESTARTED = "EAMANDROIDAPPRESTARTED";
    /**
     * Like the location permission markers, the restart state is kept as the strings "TRUE" and
     * "FALSE".
     */
    public final static String EAMANDROIDAPPRESTARTED_TRUE = "TRUE";
    public final static String EAMANDROIDAPPRESTARTED_FALSE = "FALSE";
    
	//Web service strings

    public final static String HMS_LEGACY_EAM_NS = "http://schemas.datastream.net/MP_functions/";
	/**
	 * Namespace URIs for WS-Addressing, the WS-Security extension and the WS-Security utility
	 * schema, which are placed in SOAP headers.
	 */
	public final static String SOAP_ADDRESSING_NS = "http://www.w3.org/2005/08/addressing";
	public final static String SOAP_WSSE_NS = "http://schemas.xmlsoap.org/ws/2002/04/secext";
	public final static String SOAP_WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurityutility-1.0.xsd";
	/**
	 * Identifies a WS-Security UsernameToken whose password is sent as plain text.
	 */
	public final static String SOAP_WSU_PASSWORD_TYPE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-tokenprofile-1.0#PasswordText";
	/**
	 * The SOAP 1.2 envelope namespace, followed by the XML Schema namespace.
	 */
	public final static String SOAP_ENVELOPE_NS = "http://www.w3.org/2003/05/soap-envelope";
	public final static String XMLSCHEMA_NS = "http://www.w3.org/2001/XMLSchema";
	/**
	 * None of the CFS_CODE_* fields are final, so any class can replace a code at runtime.
	 */
	public static String CFS_CODE_EQUIPMENT="TCOBJA_IPAD";
	public static String CFS_CODE_EQUIPMENTFORWO="TCJEQR_IPAD";
    public static String CFS_CODE_NEWASSET="TCJCNA_IPAD";
	public static String CFS_CODE_WO="TCJOBR_IPAD";
	public static String CFS_CODE_Activity="TCJACT_IPAD";
	public static String CFS_CODE_Part="TCJPAR_IPAD";
	public static String CFS_CODE_Inspection="TCJEPO_IPAD";
	public static String CFS_CODE_IssueReturn="TCJISU_IPAD";
	public static String CFS_CODE_BookLabor="TCJBOO_IPAD";
	public static String CFS_CODE_AdditionalCost="TCJADC_IPAD";
    public static String CFS_CODE_CLOSEWORKORDER="TCJCLO_IPAD";
    public static String CFS_CODE_WORKREQUEST="TCJOBQ_IPAD";

    public static String CFS_CODE_WO_HOSPITALITY_PHONE ="TCJOBH_IPHONE";
    public static String TRANSACTION_TYPE ="ISSUE";

	public static String CFS_CODE_FLEX="TCFLEX_IPAD";
    /**
     * Error codes are held as digit strings, not ints.
     */
    public static String ERROR_3="3";
    public static String ERROR_5="5";
	public static String RESULT_SUCCESS="Successfull";
	public static String BL_LOV_DEPARTMENT="BLDepartment";
	public static String ANDR_EAM_VERSION ="11.0";

}
