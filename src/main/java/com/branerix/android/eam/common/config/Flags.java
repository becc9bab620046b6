/*
 * Global on/off switches that are shared across the app and read and written directly as public
 * static fields, with no accessors. Most are Boolean wrappers that start as false. CONNECTIONMODE
 * starts as ConnectionMode.ConnectedMode, and DEBUGMODE and ISPHONEAPP are primitive booleans.
 */
package com.branerix.android.eam.common.config;

import com.branerix.android.eam.common.service.ConnectionMode;

public class Flags
{
    /**
     * These are boxed Boolean values, so a caller may assign null; unboxing such a field in a
     * condition then throws NullPointerException.
     */
    public static Boolean BL_GETDEF = false;
    public static Boolean DEFSTORE = false;
    public static Boolean DISP_LOV_DATA = false;
    public static Boolean EQUIP_EDIT = false;
    public static Boolean IP_GETASSET = false;
    public static Boolean IP_GETDEFBIN = false;
    public static Boolean IP_GETDEFSTORE = false;
    public static Boolean IP_GETLOT = false;
    public static Boolean IP_GETPART = false;
    public static Boolean IP_GETPARTDETAILS = false;
    public static Boolean IP_GETWOPARTDEF = false;

    public static Boolean isAddMode = false;
    
    public static Boolean ISSETUPPARAMCHANGED = false;
    public static Boolean ISUSERCHANGED = false;

    public static Boolean WO_CLOSE = false;
    public static Boolean WO_EDIT = false;
    public static Boolean FLEX_EDIT = false;

    public static Boolean WO_ENAB_MENU = false;
    public static Boolean EQUIP_ENAB_MENU = false;
    public static Boolean ASSET_INV_ENAB_MENU = false;
    public static Boolean WR = false;
    
    public static Boolean isGISMenu = false;
    public static Boolean isChecklistMenu = false;

    public static Boolean EQUIP_STRUCT = false;
    public static Boolean ISCAMERAEXISTS = false;

    /**
     * The only switch that is not boolean; it starts in connected mode.
     */
    public static ConnectionMode CONNECTIONMODE = ConnectionMode.ConnectedMode;
    /**
     * Primitive boolean, so unlike the Boolean fields above it can never hold null.
     */
    public static boolean DEBUGMODE = false;
    public static boolean ISPHONEAPP = false;

    public static Boolean IS_HOSPITALITY_EDITION = false;
    public static Boolean IS_REFRESH_LIST = false;
    public static Boolean IS_CONSENT_AGREED = false;

}
