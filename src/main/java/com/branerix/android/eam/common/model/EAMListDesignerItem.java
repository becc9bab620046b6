/*
 * One list layout item with a code, label and type; toJSONObject writes them under the keys "id",
 * "lbl" and "type". With org.json, putting a null value removes the key, so a null member leaves
 * its key out.
 */
package com.branerix.android.eam.common.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EAMListDesignerItem extends RecordData {
    public String mCode;
    public String mLabel;
    public String mType;

    public EAMListDesignerItem (String code, String label, String type) {
        super();
        mCode = code;
        mLabel = label;
        mType = type;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", mCode);
            jsonObject.put("lbl", mLabel);
            jsonObject.put("type", mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
