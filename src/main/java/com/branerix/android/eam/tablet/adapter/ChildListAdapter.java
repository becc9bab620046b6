/*
 * Builds card-style rows for child records in one of two modes, chosen on each getView call. When
 * field labels or a title are set, each item is a plain string array: its first element forms the
 * caption and its later elements pair by index with the labels. Otherwise each item carries a
 * colour in its first element and JSON field descriptors from its third element on, and the
 * caption and detail lines are built from those. Both modes inflate a new row every time, style
 * the caption by the selection and header-only state, and add label/value lines through addField,
 * while getFieldValue formats JSON values by their declared type.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildListAdapter extends ArrayAdapter<String[]> {

    /**
     * The same list passed to the superclass; rows are read from it by position.
     */
    private List<String[]> mVal = null;
    private String[] mFieldLabels = null;
    /**
     * Index of the highlighted row; -1 matches no position.
     */
    private Integer mList_sel_indx = -1;
    /**
     * When true, rows show only the caption, with all corners rounded and no detail lines.
     */
    private boolean mShowHeaderOnly = false;
    /**
     * A value of 0 means no cap; a positive value limits how many labelled detail lines plain mode
     * shows.
     */
    private int mVisibleFieldCount = 0;       // total number of visible fields.
    private String mTitle;

    public ChildListAdapter(Context context, List<String[]> items) {
        super(context, R.layout.activity_list_row, items);
        this.mVal = items;
    }

    /**
     * Sets the caption prefix for plain mode. This setter, setFieldLabels and setVisibleFieldCount
     * do not call notifyDataSetChanged, so their changes appear on the next redraw.
     */
    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public void setFieldLabels(String[] fldLbl) {
        this.mFieldLabels = fldLbl;
    }

    /**
     * Redraws the list so that the old and new selected rows update their backgrounds.
     */
    public void setList_sel_indx(Integer indx) {
        this.mList_sel_indx = indx;
        this.notifyDataSetChanged();
    }

    public void setShowHeaderOnly(Boolean isHeader) {
        this.mShowHeaderOnly = isHeader;
        this.notifyDataSetChanged();
    }

    public void setVisibleFieldCount(int visibleFieldCount) {
        this.mVisibleFieldCount = visibleFieldCount;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call builds a new row. If a descriptor is not valid
        // JSON or lacks IS_HEADER, the exception is printed and null is returned.
        View View = null;

        if (mFieldLabels == null && GenericUtility.isStringBlank(mTitle))  {
            try
            {
                View = getCustomView(position);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            View = getView(position);
        }

        return View;
    }

    // Normal single line view.
    private View getView(int position)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewGroup = inflater.inflate(R.layout.activity_list_row, null);

        TextView textView = (TextView) viewGroup.findViewById(R.id.tvActivity);
        textView.setSingleLine(true);
        // The caption is the title followed by the item's first element, padded with two spaces;
        // for example, title WO: and item 1001 give   WO: 1001.
        String text = mTitle;
        text += mVal.get(position)[0];
        textView.setText("  " + text);
        textView.setTextColor(Color.WHITE);

        // A selected row gets the highlighted variant. Header-only rows round all corners because
        // no detail block sits below the caption.
        int resourceId = R.drawable.rounded_corner_top;
        if (position == mList_sel_indx) {
            resourceId = mShowHeaderOnly ? R.drawable.rounded_corner_all_hilited
                    : R.drawable.rounded_corner_top_hilited;
        } else {
            resourceId = mShowHeaderOnly ? R.drawable.rounded_corner_all : R.drawable.rounded_corner_top;
        }

        textView.setBackgroundResource(resourceId);

        LinearLayout additionalFieldsLayout = (LinearLayout) viewGroup.findViewById(R.id.llAddlfld);

        // Brings the detail block's visibility in line with mShowHeaderOnly: GONE when
        // header-only, VISIBLE otherwise.
        if ((additionalFieldsLayout.getVisibility() == View.VISIBLE && mShowHeaderOnly) ||
                (additionalFieldsLayout.getVisibility() == View.GONE && !mShowHeaderOnly)) {
            int visibility = mShowHeaderOnly ? View.GONE : View.VISIBLE;
            additionalFieldsLayout.setVisibility(visibility);
        }

        String tempFieldVal;
        String[] fieldLabels = mFieldLabels;
            // Detail lines start at index 1 because index 0 is the caption; with fewer than two
            // labels nothing is added.
            if (additionalFieldsLayout.getVisibility() == View.VISIBLE && fieldLabels != null && fieldLabels.length > 1) {
                int fldCnt = fieldLabels.length;
                // With 5 labels and a visible count of 2, fldCnt becomes 3 and only indices 1 and
                // 2 are shown. A count of 0, or one at least as large as the label count, leaves
                // every label shown.
                if ((mVisibleFieldCount > 0) &&
                        (fldCnt > mVisibleFieldCount)) {
                    fldCnt = mVisibleFieldCount + 1;
                }
                for (int i = 1; i < fldCnt; i++) {
                    String lbl =fieldLabels[i];
                    // Labels that contain the translated Start Date text have their value
                    // reformatted as a date. Labels and row values pair by index, so the row needs
                    // at least as many elements as the labels shown.
                    if(lbl.contains(GenericUtility.getString("Start Date")))
                    {
                        tempFieldVal = GenericUtility.getDateFormat(mVal.get(position)[i]);
                        addField(inflater, additionalFieldsLayout, fieldLabels[i], tempFieldVal);
                    }
                    else
                    {
                        addField(inflater, additionalFieldsLayout, fieldLabels[i], mVal.get(position)[i]);
                    }
                }
            }
        return viewGroup;
    }


    /**
     * Element 0 is the caption background colour and element 1 is skipped. Each later element is a
     * JSON object with value, type, lbl and IS_HEADER.
     */
    private android.view.View getCustomView(int position) throws JSONException
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewGroup = inflater.inflate(R.layout.activity_list_row, null);

        final String[] strArr = mVal.get(position);
        LinearLayout additionalFieldsLayout = null;
        int visibility;
        StringBuilder headerMainVals = new StringBuilder();
        String delim = "";

        additionalFieldsLayout = (LinearLayout) viewGroup.findViewById(R.id.llAddlfld);

        if ((additionalFieldsLayout.getVisibility() == View.VISIBLE && mShowHeaderOnly) ||
                (additionalFieldsLayout.getVisibility() == View.GONE && !mShowHeaderOnly)) {
            visibility = !mShowHeaderOnly ? View.VISIBLE : View.GONE;
            additionalFieldsLayout.setVisibility(visibility);
        }


        JSONObject dtlRow;
        String bgColor = strArr[0];
        // Set view fields
        for (int i = 2; i < strArr.length; i++) {
            dtlRow = new JSONObject(strArr[i]);
            String fldVal = dtlRow.optString("value");
            String fldType = dtlRow.optString("type");
            // The label goes through the translation lookup before display.
            String fldLabel = GenericUtility.getString(dtlRow.optString("lbl"));

            // A non-numeric value of type NUMBER or INT makes BigDecimal throw
            // NumberFormatException, which getView does not catch.
            fldVal = getFieldValue(fldVal, fldType);

            // getBoolean throws JSONException if IS_HEADER is missing, which ends the whole row.
            // Non-blank header values join the caption with " : ", so WO1, a blank value and Pump
            // give WO1 : Pump.
            boolean isHeader = dtlRow.getBoolean("IS_HEADER");
            if (isHeader) {
                if (!GenericUtility.isStringBlank(fldVal)) {
                    headerMainVals.append(delim).append(fldVal);
                    delim = " : ";
                }
            }
            else {
                // Non-header fields become detail lines only while the detail block is shown.
                if (additionalFieldsLayout.getVisibility() == View.VISIBLE) {
                    addField(inflater, additionalFieldsLayout, fldLabel, fldVal);
                }
            }
        }

        // Set header values in caption
        TextView textView = (TextView) viewGroup.findViewById(R.id.tvActivity);
        textView.setSingleLine(true);
        textView.setText(headerMainVals.toString());
        textView.setTextColor(Color.WHITE);

        int resourceId = R.drawable.rounded_corner_top;
        if (position == mList_sel_indx) {
            resourceId = mShowHeaderOnly ? R.drawable.rounded_corner_all_hilited
                    : R.drawable.rounded_corner_top_hilited;
        } else {
            resourceId = mShowHeaderOnly ? R.drawable.rounded_corner_all : R.drawable.rounded_corner_top;
        }

        textView.setBackgroundResource(resourceId);
        // A valid colour replaces the rounded drawable set above with a flat background.
        if (!GenericUtility.isStringBlank(bgColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(bgColor));
            }
            catch (IllegalArgumentException e) {
                // Invalid color: keep the default background.
            }
        }

        // The selected card also gets a red rounded border, found by drawable name through the
        // resources of Utility.currentActivity.
        if (position == mList_sel_indx) {
            LinearLayout main = (LinearLayout) viewGroup.findViewById(R.id.llChildcardlist);
             String mDrawableName = "@drawable/rectangle_border_rounded_red";
            int resourceIdd = Utility.currentActivity.getResources().getIdentifier(mDrawableName, null, Utility.currentActivity.getPackageName());
            Drawable drawable = Utility.currentActivity.getResources().getDrawable(resourceIdd);
            main.setBackgroundDrawable(drawable);
        }
        return viewGroup;
    }


    /**
     * Appends one horizontal line to the detail block. Label and value each get width 0 with
     * weights 2 and 3, so they split the width 2:3 whatever their text length. The label gets a
     * trailing colon, and the left margins are 15 and 5 pixels.
     */
    private void addField(LayoutInflater inflater,
                                 LinearLayout additionalFieldsLayout,
                                 String label, String val) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView tvLabel = (TextView) inflater.inflate(R.layout.txtview, null);
        tvLabel.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams lParState = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        lParState.leftMargin = 15;
        lParState.width = 0;
        lParState.weight = 2f;
        tvLabel.setLayoutParams(lParState);
        tvLabel.setText(label + ":");

        linearLayout.addView(tvLabel);
        tvLabel = (TextView) inflater.inflate(R.layout.txtview, null);
        LinearLayout.LayoutParams lParValue = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lParValue.width = 0;
        lParValue.weight = 3f;
        lParValue.leftMargin = 5;
        tvLabel.setLayoutParams(lParValue);
        tvLabel.setText(val);
        tvLabel.setGravity(Gravity.LEFT);

        linearLayout.addView(tvLabel);
        additionalFieldsLayout.addView(linearLayout);

    }

    /**
     * Blank values and unrecognised types pass through unchanged. NUMBER rounds half up to two
     * places, so 2.005 becomes 2.01 and 3 becomes 3.00. INT rounds to a whole number, so 7.5
     * becomes 8. BOOL maps true or + in any letter case to Yes and every other value to No.
     */
    private String getFieldValue(String fldVal, String fldType) {
        if(!GenericUtility.isStringBlank(fldVal)) {
            if ("DATE".equalsIgnoreCase(fldType))
                fldVal = GenericUtility.getDateFormat(fldVal);
            else if ("NUMBER".equalsIgnoreCase(fldType)) {
                BigDecimal pDigit = new BigDecimal(fldVal);
                pDigit = pDigit.setScale(2, BigDecimal.ROUND_HALF_UP);
                fldVal = pDigit.toPlainString();
            }
            else if ("INT".equalsIgnoreCase(fldType)) {
                BigDecimal pDigit = new BigDecimal(fldVal);
                pDigit = pDigit.setScale(0, BigDecimal.ROUND_HALF_UP);
                fldVal = pDigit.toPlainString();
            }
            else if ("BOOL".equalsIgnoreCase(fldType)) {
                if ("true".equalsIgnoreCase(fldVal) || "+".equalsIgnoreCase(fldVal)) {
                    fldVal = "Yes";
                }
                else
                    fldVal = "No";
            }
        }
        return fldVal;
    }
}
