/*
 * Describes a list layout of one or two header items and three or four data items, and serializes
 * it to one JSON string with a "header" array and a "data" array.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.utils.GenericUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EAMListDesigner extends RecordData {

    public EAMListDesigner() {
        super();
    }

    public EAMListDesignerItem HEADER1;
    public EAMListDesignerItem HEADER2;
    public EAMListDesignerItem FIELD1;
    public EAMListDesignerItem FIELD2;
    public EAMListDesignerItem FIELD3;
    public EAMListDesignerItem FIELD4;

    /**
     * HEADER1 and FIELD1 to FIELD3 must be set, because toJSONObject is called on them without
     * checks. HEADER2 and FIELD4 are added only when they are not null and their code is not
     * blank, so the arrays hold one or two, and three or four, items. On JSONException the trace
     * is printed and the partly built object is returned.
     */
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray headerArray = new JSONArray();
            headerArray.put(HEADER1.toJSONObject());
            if (HEADER2 != null && !GenericUtility.isStringBlank(HEADER2.mCode))
                headerArray.put(HEADER2.toJSONObject());

            jsonObject.put("header", headerArray);

            JSONArray dataArray = new JSONArray();
            dataArray.put(FIELD1.toJSONObject());
            dataArray.put(FIELD2.toJSONObject());
            dataArray.put(FIELD3.toJSONObject());
            if (FIELD4 != null && !GenericUtility.isStringBlank(FIELD4.mCode))
                dataArray.put(FIELD4.toJSONObject());

            jsonObject.put("data", dataArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
