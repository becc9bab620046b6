/*
 * Fetches the comment records attached to the equipment or location held in the session and
 * reports them to the observer. getComments shows progress and starts an R5ADDETAILS query with
 * this object as delegate. QueryOnComplete hides progress and sends ShowList with the results, or
 * Failure with the fault.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class EquipmentCommentsDataController extends EAMBaseController implements QueryEventHandler
{
    public enum NotificationType
    {

        ShowList,
        ShowMsg,
        Failure
    }

    private R5ADDETAILS mRecordValue = null;

    public EquipmentCommentsDataController()
    {

        // Sets the key that the base class permission checks use.
        mFunctionType = FunctionType.EQUIPCOMMENT;
    }

    public RecordData getRecordData()
    {
        return this.mRecordValue;
    }

    public void getComments()
    {

        Utility.currentActivity.showHideProgress(true);
        Query query = new Query();
        QueryParameters params = new QueryParameters();
        // The comment key is "code#org", so code PUMP1 in organisation ORG1 gives "PUMP1#ORG1".
        String objCode = Utility.getSession().getR5objects().OBJ_CODE + "#" + Utility.getSession().getR5objects().OBJ_ORG;

        String addEntity = GenericUtility.getEntity("OBJ");

        // Objects whose OBRTYPE is "L" use the location entity; if the mapped entity is blank, the
        // literal "OBJ" is sent.
        if ("L".equals(Utility.getSession().getR5objects().OBJ_OBRTYPE))
        {
            addEntity = GenericUtility.getEntity("LOC");
        }

        if (!GenericUtility.isStringBlank(addEntity))
        {
            params.addField("ADD_ENTITY", addEntity);
        }
        else
        {
            params.addField("ADD_ENTITY", "OBJ");
        }
        // "*" is sent as the comment type.
        params.addField("ADD_TYPE", "*");

        params.addField("ADD_CODE", objCode);

        query.delegate = this;
        query.getModel("R5ADDETAILS", params);
    }

    public void QueryOnComplete(QueryResponse queryResponse)
    {

        Utility.currentActivity.showHideProgress(false);
        // On success only R5ADDETAILS responses are forwarded; any other success is ignored
        // without a notification.
        if (queryResponse.responseType == QueryResponseType.QueryResponseTypeSuccess)
        {
            if (queryResponse.entityName.equals("R5ADDETAILS"))
            {
                ArrayList<Object> comments = queryResponse.data;
                HashMap<String, Object> dataObj = new HashMap<String, Object>();
                dataObj.put("CommentList", comments);
                this.notify(dataObj, NotificationType.ShowList);

            }
        }
        else
        {
            // A failure with no fault sends no notification, so the observer only sees the
            // progress indicator stop.
            if (null != queryResponse && null != queryResponse.fault)
            {

                HashMap<String, Object> dataObj = new HashMap<String, Object>();
                dataObj.put("fault", queryResponse.fault);
                this.notify(dataObj, NotificationType.Failure);
            }
        }
    }

}
