/*
 * Builds the list-designer record from a JSON list configuration and offers it as a pick list. The
 * key given to the constructor selects the JSON, which comes from the stored screen config for the
 * user's group or, if none, from a mappings file. Its header entries fill HEADER1 and HEADER2, and
 * its first four data entries fill FIELD1 to FIELD4. getLOVDataSource then describes a manual,
 * disconnected lookup of fields, stores it in the session and preselects the code currently held
 * by the named slot.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.model.EAMListDesigner;
import com.branerix.android.eam.common.model.EAMListDesignerItem;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.JSONUtility;
import com.branerix.android.eam.tablet.Utility;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EAMListDesignerDataController extends EAMBaseController
{

    public EAMListDesigner mRecordValue = null;
    public String mListConfigKey;
    /**
     * Public and set to empty here; nothing in this class reads it.
     */
    public String mToGroups = "";
    private static final String XML_MAPPINGS_FILE_TEMPLATE = "/XMLMappings/%s.json";
    public EAMListDesignerDataController()
    {
        super();
        mListConfigKey = "";
        mRecordValue = new EAMListDesigner();

    }

    /**
     * Parses the configuration straight away; the no-argument constructor leaves the record's
     * slots unfilled.
     */
    public EAMListDesignerDataController(String listKey)
    {
        super();
        this.mListConfigKey = listKey;
        mRecordValue = new EAMListDesigner();
        this.parseChildListViewConfigJSON(mListConfigKey);
    }

    public RecordData getRecordData()
    {
        return this.mRecordValue;
    }

    /**
     * Get the LOV data Source
     *
     * @param lovName
     * @return LOVData
     */
    public LOVData getLOVDataSource(final String lovName)
    {
        // Describes a manual LOV shown in disconnected mode: four columns with only the localized
        // label visible ("+"), and code as the key returned on selection.
        LOVData lov = new LOVData();

        lov.lovName = lovName;
        lov.lovIsManual = true;
        lov.lovHeader = "MP0118_GetGridHeaderData_001";
        lov.lovGridName = "LVACTLD";
        lov.lovDataSpyID = "";
        lov.lovUserFunction = "";
        lov.lovGridType = "LOV";
        lov.connectionMode = ConnectionMode.DisconnectedMode;
        lov.lovTitle = GenericUtility.getString("Fields");
        lov.lovKeyField = "code";
        lov.lovFields = "localizedlabel;code;label;type";
        lov.lovFieldsID = "localizedlabel;code;label;type";
        lov.lovFieldsVisible = "+;-;-;-";

        lov.lovDefaultValuesList = getDefaultValue(lovName);

        // The LOV is stored in the session as well as returned, so the session holds the most
        // recent one built.
        Utility.getSession().setLovData(lov);
        return lov;
    }

    /**
     * Returns {"continue", code}, where the code comes from the slot matching lovName
     * case-insensitively; an unknown name leaves the code null. HEADER2 and FIELD4 are
     * null-checked because parsing leaves them unset when the JSON has one header or fewer than
     * four data items.
     */
    private String[] getDefaultValue(final String lovName)
    {
        String[] defaultValues =
        { "continue", null };
        if ("HEADER1".equalsIgnoreCase(lovName))
        {
            defaultValues[1] = this.mRecordValue.HEADER1.mCode;
        }
        else if ("HEADER2".equalsIgnoreCase(lovName))
        {
            if (this.mRecordValue != null && this.mRecordValue.HEADER2 != null)
                defaultValues[1] = this.mRecordValue.HEADER2.mCode;

        }
        else if ("FIELD1".equalsIgnoreCase(lovName))
        {
            defaultValues[1] = this.mRecordValue.FIELD1.mCode;
        }
        else if ("FIELD2".equalsIgnoreCase(lovName))
        {
            defaultValues[1] = this.mRecordValue.FIELD2.mCode;
        }
        else if ("FIELD3".equalsIgnoreCase(lovName))
        {
            defaultValues[1] = this.mRecordValue.FIELD3.mCode;
        }
        else if ("FIELD4".equalsIgnoreCase(lovName))
        {
            if (this.mRecordValue != null && this.mRecordValue.FIELD4 != null)
                defaultValues[1] = this.mRecordValue.FIELD4.mCode;

        }
        return defaultValues;
    }

    /**
     * Parse JSON data to EAMListDesigner object
     *
     */
    public void parseChildListViewConfigJSON(String configKey)
    {

        try
        {
            String jsonString = getChildListViewJSON(configKey);
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing "header" or "data" key, or an empty header array, throws JSONException. It
            // is caught below and whatever slots were already filled are kept.
            JSONArray headerArray = jsonObject.getJSONArray("header");
            JSONArray dataArray = jsonObject.getJSONArray("data");

            int dataCount = dataArray.length();
            int headerCount = headerArray.length();
            JSONObject headerItem = headerArray.getJSONObject(0);
            mRecordValue.HEADER1 = new EAMListDesignerItem(headerItem.optString("id"), headerItem.optString("lbl"), headerItem.optString("type"));

            // The second header is optional; further header entries are ignored.
            if (headerCount > 1)
            {
                headerItem = headerArray.getJSONObject(1);
                mRecordValue.HEADER2 = new EAMListDesignerItem(headerItem.optString("id"), headerItem.optString("lbl"), headerItem.optString("type"));
            }
            for (int i = 0; i < dataCount; i++)
            {
                EAMListDesignerItem eamListest = getField(dataArray, i);
                // setField maps positions 0 to 3 onto FIELD1 to FIELD4, so data entries from the
                // fifth onwards are dropped.
                setField(i, eamListest);

            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
    }

    private EAMListDesignerItem getField(final JSONArray dataArray, final int i) throws JSONException
    {
        JSONObject dataItemJson = dataArray.getJSONObject(i);
        String labelID = dataItemJson.optString("id");
        String label = dataItemJson.optString("lbl");
        // Ids starting with "act_", in any case, get their label localized through
        // GenericUtility.getString; lower-casing with Locale.US keeps the check from depending on
        // the device locale's case rules.
        if (labelID.toLowerCase(Locale.US).startsWith("act_"))
        {
            label = GenericUtility.getString(label);

        }
        return new EAMListDesignerItem(labelID, label, dataItemJson.optString("type"));
    }

    private void setField(final int cont, final EAMListDesignerItem eamListest)
    {
        switch (cont)
        {
            case 0:
                this.mRecordValue.FIELD1 = eamListest;
                break;

            case 1:
                this.mRecordValue.FIELD2 = eamListest;
                break;

            case 2:
                this.mRecordValue.FIELD3 = eamListest;
                break;

            case 3:
                this.mRecordValue.FIELD4 = eamListest;
                break;
            default:
                break;

        }
    }

    /**
     * Looks first for stored config keyed by listKey and the logged-in user's group.
     */
    public static String getChildListViewJSON(String listKey)
    {
        String jsonString = ScreenConfig.getScreenConfigJSON(listKey, GenericUtility.getSessionData()
                .getLogInUser().getGrp());
        // No stored screen config JSON: load it from the mappings file.
        if (GenericUtility.isStringBlank(jsonString))
        {
            // A key such as ABC maps to "/XMLMappings/ABC.json".
            String fileLoc = String.format(XML_MAPPINGS_FILE_TEMPLATE, listKey);
            jsonString = JSONUtility.readJSONFromFile(fileLoc);
        }

        return jsonString;
    }

}
