/*
 * Process-wide mutable state shared between screens: the device id, references to the Application
 * and to the current Activity, list selection and record positions, identifiers of the work order
 * being worked on, a cached SoapObject, and web-service session bookkeeping. All fields are public
 * static and are written directly by callers.
 */
package com.branerix.android.eam.common.config;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

import org.repackage.ksoap2.serialization.SoapObject;

public class Variables
{
    public static String DEVICE_ID;
    public static Application App_instance;
    public static Activity Act_cur;

    public static String ERROR_CODE;
    
    public static Integer LIST_SEL_INDX = 0;
    public static String LOV_OBJ = "";
    
	/**
	 * REC_POS_LOV and REC_POS_WO_EQUIP are Integers, while REC_POS holds the same kind of position
	 * as the string "1"; all three start at the first record.
	 */
	public static Integer REC_POS_LOV = 1;
    public static String REC_POS = "1";
    
	public static Integer REC_POS_WO_EQUIP = 1;
    
    public static String WO_NUMBER;
    public static Integer VIEW_ID;
    public static String ACT_NUMBER;
    public static String INPSECTION_CODE;
    public static String IMAGE_PATH;
    public static String GRID_NAME = "";
    
    /**
     * Stays null until some caller stores a work order SoapObject here.
     */
    public static SoapObject SO_WO = null;
	/**
	 * Web service role test
	 * */
	public static Boolean IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_EXISTS = false;
	public static String IS_PREPARE_MOBILE_DOWNLOADING_WEBSERVICE_SESSIONID = null;
	/**
	 * The initial capacity of 2 is only a sizing hint; the list grows as more session ids are
	 * added.
	 */
	public static ArrayList<String> SESSION_LIST = new ArrayList<String>(2);
	
	/**
	 *  Logic Initiate Full Sync and Initiate Incremental Sync if there are any transactions
	 */
	public static Boolean IS_INITIATE_FULL_SYNC = false;	
		
	public static String SERV_EAM_VERSION;

    public static Boolean isAppRestarted = false;

}
