/*
 * Extends R5EVENTS with eight more String fields, so an instance carries every event field and
 * both custom-field methods as well.
 */
package com.branerix.android.eam.common.model;

public class R5EVENTSHOSPITALITY extends R5EVENTS {
    public String EVT_MP;
    public String EVT_MP_ORG;
    public String EVT_MP_SEQ;
    public String EVT_MP_REV;
    public String EVT_SERVICE_PROBLEM_CODE;
    public String EVT_SERVICE_PROBLEM_CODE_DESC;
    public String EVT_SERVICE_PROBLEM_CODE_ORG;
    public String EVT_GUEST_NAME;
}
