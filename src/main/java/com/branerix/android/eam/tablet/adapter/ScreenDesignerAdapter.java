/*
 * Drives a list in which each row is a section heading or a field of a record view layout, and
 * lets the user edit one row at a time. getView expands the row at selectedIndex into an editor
 * whose spinner, default-value and max-length controls write straight into the matching UIParams
 * in uiSections, while every other row is drawn as a plain heading or a movable field. Spinner
 * choices arrive in onItemSelected, which checks them through validateAccessChanges against the
 * field's counterpart in uiSystemSections before setting the required, read-only and hidden flags.
 * The public fields uiSections and recordViewLayout must be assigned before rows are drawn, and
 * uiSystemSections before a spinner choice is handled.
 */
package com.branerix.android.eam.tablet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScreenDesignerAdapter extends ArrayAdapter<String> implements AdapterView.OnItemSelectedListener  {
    /**
     * Keyed by list position; each value's element 0 is "S" for a section row or "R" for a field
     * row, and element 2 holds the field ID used to find the field in uiSections.
     */
    public HashMap<Integer, ArrayList<String>> recordViewLayout;
    /**
     * The sections and fields being edited; the editor's listeners change the UIParams objects
     * held here in place.
     */
    public List<UISection> uiSections;
    /**
     * Reference copy of the sections, searched by field ID to read a field's system required and
     * read-only flags.
     */
    public List<UISection> uiSystemSections;
    /**
     * The same list handed to the superclass, so positions used here match the positions the
     * adapter draws.
     */
    private final List<String> mList;
    private final EAMBaseActivity mActivity;
    /**
     * Position of the row shown expanded as an editor; every other position is drawn collapsed.
     */
    public int selectedIndex = 0;
    final int INVALID_ID = -1;
    /**
     * Maps each string to the index it had when the adapter was built; with duplicate strings the
     * later index replaces the earlier one.
     */
    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
    /**
     * Section index and field index of the row under edit; mSelectedRow is -1 when that row is a
     * section, which disables both the editor and onItemSelected.
     */
    private Integer mSelectedSection, mSelectedRow;
    /**
     * Spinner index that matches the field's current flags, used to ignore spinner callbacks that
     * repeat it and to restore the spinner after a rejected change.
     */
    private Integer mPreviousSelection;

    public ScreenDesignerAdapter(Context context, List<String> lst) {
        super(context, R.layout.screen_designer_row, lst);
        mList = lst;
        // The cast requires the context to be an EAMBaseActivity; any other context throws
        // ClassCastException here.
        mActivity = (EAMBaseActivity) context;

        for (int i = 0; i < lst.size(); ++i) {
            mIdMap.put(lst.get(i), i);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // Views are built only when none is recycled; the holder stored with setTag saves the
        // lookups on later calls, so every state set below must be reset on each call.
        if(convertView == null){
            LayoutInflater vi = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.screen_designer_row, null);

            final ViewHolder holder = new ViewHolder();
            holder.tvFieldName = (TextView) convertView.findViewById(R.id.tvFieldName);

            holder.spinnerFieldType = (Spinner) convertView.findViewById(R.id.spinnerFieldType);
            ArrayList<String> arraySpinner = new ArrayList<String>();
            arraySpinner.add(GenericUtility.getString("Required"));
            arraySpinner.add(GenericUtility.getString("Read Only"));
            arraySpinner.add(GenericUtility.getString("Optional"));
            arraySpinner.add(GenericUtility.getString("Hidden"));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, arraySpinner);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinnerFieldType.setAdapter(spinnerArrayAdapter);
            // Every row's spinner reports to this adapter, and onItemSelected acts on
            // mSelectedSection and mSelectedRow rather than on which row's spinner fired.
            holder.spinnerFieldType.setOnItemSelectedListener(this);

            holder.tvFieldType = (TextView) convertView.findViewById(R.id.tvFieldType);
            holder.glFieldProperty = convertView.findViewById(R.id.glFieldProperty);

            holder.tvDefaultValue = (TextView) convertView.findViewById(R.id.tvDefaultValue);
            holder.etDefaultValue = (EditText) convertView.findViewById(R.id.etDefaultValue);

            holder.tvMaxLength = (TextView) convertView.findViewById(R.id.tvMaxLength);
            holder.etMaxLengthValue = (EditText) convertView.findViewById(R.id.etMaxLength);

            holder.imgMove = (ImageView) convertView.findViewById(R.id.imgMove);

            holder.tvFieldType.setText(GenericUtility.getString("Type"));
            holder.tvDefaultValue.setText(GenericUtility.getString("Default Value"));
            holder.etDefaultValue.setHint(GenericUtility.getString("Default Value"));

            holder.tvMaxLength.setText(GenericUtility.getString("Max Length"));
            holder.etMaxLengthValue.setHint(GenericUtility.getString("Max Length"));

            convertView.setTag(holder);
        }

        ViewHolder holder1 = (ViewHolder) convertView.getTag();
        ViewHolder holder = holder1;

        // The key of the selected row, compared below against section names to tell whether a
        // section is being edited.
        String section = mList.get(selectedIndex);
        String listKey = mList.get(position);
        String listKeyDis =  GenericUtility.getString(listKey);

        // The row under edit: find its section and field, then either show the full editor or, for
        // a section, just its heading.
        if (position == selectedIndex) {

            // the row at this position is the one being edited
            mSelectedSection = 0;
            mSelectedRow = -1;
            List<UIParams> fieldName;
            // first identify what section, fields are being selected for edit
            // S - Section, R - Readonly fields
            // Section will be same for all the section and readonly fields inside that section;

            for (int i = 0; i < uiSections.size(); i++) {
                // Matches only when the selected row is marked "S" in recordViewLayout and a
                // section carries the same name; otherwise mSelectedSection stays 0.
                if (((uiSections.get(i).getSecName().equals(section)) && (recordViewLayout.get(selectedIndex).get(0).equals("S")))) {
                    //user is selecting a section for edit
                    mSelectedSection = i;
                    break;
                }
            }
            // second identify what field is being selected for edit
            // Logic - compare selected fields' ID with section fields and get the index of matching field ID;
            for (int i = 0; i < uiSections.size(); i++) {
                for(int j=0; j<uiSections.get(i).getFieldName().size(); j++){
                    // A field row is found by comparing the field ID stored at element 2 of its
                    // layout entry; a match overrides the section found above.
                    if (uiSections.get(i).getFieldName().get(j).getId().equals(recordViewLayout.get(selectedIndex).get(2))) {
                        //user is selecting a readonly field for edit
                        mSelectedRow = j;
                        mSelectedSection = i;
                        break;
                    }
                }

            }
            // Requires uiSections to be non-empty, since mSelectedSection defaults to 0 even when
            // nothing matched.
            fieldName = uiSections.get(mSelectedSection).getFieldName();

            if (!(mSelectedRow == -1)) {
                holder.tvFieldName.setTextAppearance(getContext(), R.style.RecordViewFieldText);
                holder.tvFieldName.setText(listKeyDis);
                holder.etDefaultValue.setText(fieldName.get(mSelectedRow).getDef());
                holder.etMaxLengthValue.setText(fieldName.get(mSelectedRow).getLen());

                // default to optional, then apply the read only, required and hidden flags
                holder.spinnerFieldType.setSelection(2);
                mPreviousSelection = 2;
                // Later checks overwrite earlier ones, so Hidden beats Required and Required beats
                // Read Only; for example ro "YES" with hid "YES" selects index 3.
                if(fieldName.get(mSelectedRow).getRo().equals("YES")){
                    holder.spinnerFieldType.setSelection(1);
                    // Each selection is paired with mPreviousSelection so the spinner callback
                    // that setSelection triggers equals it and changes nothing.
                    mPreviousSelection = 1;
                }
                if(fieldName.get(mSelectedRow).getRq().equals("YES")){
                    holder.spinnerFieldType.setSelection(0);
                    mPreviousSelection = 0;
                }
                if(fieldName.get(mSelectedRow).getHid().equals("YES")){
                    holder.spinnerFieldType.setSelection(3);
                    mPreviousSelection = 3;
                }

                holder.tvFieldType.setVisibility(View.VISIBLE);
                holder.glFieldProperty.setVisibility(View.VISIBLE);

                holder.spinnerFieldType.setVisibility(View.VISIBLE);
                holder.spinnerFieldType.setOnItemSelectedListener(this);

                holder.tvDefaultValue.setVisibility(View.VISIBLE);
                holder.etDefaultValue.setVisibility(View.VISIBLE);
                // For DATE and DATI fields the soft keyboard is hidden on focus, since the value
                // is then chosen through the date dialog opened by a click; the listener reads
                // mSelectedSection and mSelectedRow when focus arrives, not when it was attached.
                holder.etDefaultValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            UIParams uiParams = uiSections.get(mSelectedSection).getFieldName().get(mSelectedRow);
                            if(uiParams.getType().equals("DATE") || uiParams.getType().equals("DATI")){
                                InputMethodManager imm = (InputMethodManager) Utility.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(holder.etDefaultValue.getWindowToken(), 0);
                            }
                        }

                    }
                });

                holder.etDefaultValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every change to the text, including those made by the date dialog's Done
                        // and Clear buttons, is copied into the field's default value here.
                        uiSections.get(mSelectedSection).getFieldName().get(mSelectedRow).setDef(holder.etDefaultValue.getText().toString());
                    }
                });

                holder.etDefaultValue.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        UIParams uiParams = uiSections.get(mSelectedSection).getFieldName().get(mSelectedRow);
                        // Only DATE and DATI fields open the picker; clicks on other types do
                        // nothing beyond normal editing.
                        if(uiParams.getType().equals("DATE") || uiParams.getType().equals("DATI")){
                            LinearLayout dateTimePicker = (LinearLayout) View.inflate(getContext(), R.layout.date_picker, null);


                            final Button setDateTime = (Button) dateTimePicker.findViewById(R.id.btnSetDateTime);
                            setDateTime.setText(GenericUtility.getString("Done"));
                            Button clearDateTime = (Button) dateTimePicker.findViewById(R.id.btnClearDateTime);
                            clearDateTime.setText(GenericUtility.getString("Clear"));
                            Button cancelDateTime = (Button) dateTimePicker.findViewById(R.id.btnCancelDateTime);
                            cancelDateTime.setText(GenericUtility.getString("Cancel"));
                            final DatePicker dp = (DatePicker) dateTimePicker.findViewById(R.id.datePicker);

                            // Both touch listeners call touch on the app and return false, so the
                            // event is not consumed and still reaches the picker.
                            dp.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Utility.currentActivity.getApp().touch();
                                    return false;
                                }
                            });
                            Date dt = new Date();

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dt);

                            // The picker starts at today's date each time the dialog opens, not at
                            // the field's current default.
                            dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

                            // The dialog has no buttons of its own; the layout's Done, Clear and
                            // Cancel buttons close it through cancel.
                            final AlertDialog alert = new AlertDialog.Builder(getContext()).create();

                            alert.setTitle("");


                            dateTimePicker.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Utility.currentActivity.getApp().touch();
                                    return false;
                                }
                            });
                            alert.setView(dateTimePicker);

                            setDateTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Calendar calendar = Calendar.getInstance();
                                    // DatePicker and Calendar both count months from zero, so the
                                    // picker's values can be passed to Calendar as they are.
                                    calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                                    String formatedDateTimeReceived = GenericUtility.formateDateMedium(calendar.getTime());
                                    holder.etDefaultValue.setText(formatedDateTimeReceived);
                                    if (!GenericUtility.isStringBlank(formatedDateTimeReceived)) {
                                        holder.etDefaultValue.setError(null);
                                    }
                                    Utility.currentActivity.getApp().touch();
                                    alert.cancel();
                                }
                            });
                            clearDateTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing writes an empty string, which the text watcher then
                                    // stores as the default value.
                                    holder.etDefaultValue.setText("");
                                    Utility.currentActivity.getApp().touch();
                                    alert.cancel();
                                }
                            });
                            cancelDateTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utility.currentActivity.getApp().touch();
                                    alert.cancel();
                                }
                            });
                            alert.show();

                        }
                    }
                });

                holder.tvMaxLength.setVisibility(View.VISIBLE);
                holder.etMaxLengthValue.setVisibility(View.VISIBLE);
                holder.etMaxLengthValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The text is stored exactly as typed, with no numeric check, and becomes
                        // an empty string when the box is cleared.
                        uiSections.get(mSelectedSection).getFieldName().get(mSelectedRow).setLen(s.toString());
                    }
                });

                // Enable or disable max Length, default value controls based on field type
                String fieldType = fieldName.get(mSelectedRow).getType();
                String fieldId = fieldName.get(mSelectedRow).getId();

                //CHAR, "NUM" TEXTAREA - make editable; LOV2LDS LOV1 COMBO PICKER and UDF fields - noneditable.
                if((fieldType.equals("CHAR") || fieldType.equals("NUM") || fieldType.equals("INT") || fieldType.equals("NUM") || fieldType.equals("TEXTAREA") || fieldType.equals("DATE") || fieldType.equals("DATI")) && !fieldId.startsWith("UDF")){
                    holder.etDefaultValue.setEnabled(true);
                    holder.etMaxLengthValue.setEnabled(true);
                }else{
                    holder.etDefaultValue.setEnabled(false);
                    holder.etMaxLengthValue.setEnabled(false);
                }

                // The move handle is hidden on the row under edit, so only collapsed field rows
                // show it.
                holder.imgMove.setVisibility(View.GONE);
            } else {
                // The selected row is a section: show its name in section style and hide every
                // editing control.
                holder.tvFieldName.setTextAppearance(getContext(), R.style.RecordViewSectionText);
                holder.tvFieldName.setText(listKeyDis);
                holder.glFieldProperty.setVisibility(View.GONE);
                holder.tvFieldType.setVisibility(View.GONE);
                holder.spinnerFieldType.setVisibility(View.GONE);
                holder.spinnerFieldType.setVisibility(View.GONE);
                holder.tvDefaultValue.setVisibility(View.GONE);
                holder.etDefaultValue.setVisibility(View.GONE);
                holder.tvMaxLength.setVisibility(View.GONE);
                holder.etMaxLengthValue.setVisibility(View.GONE);
                holder.imgMove.setVisibility(View.GONE);
            }
            return convertView;
        } else {
            // A collapsed row; recordViewLayout must hold an entry for every position drawn.
            ArrayList<String> fn = recordViewLayout.get(position);

            holder.tvFieldName.setText(listKeyDis);

            holder.tvFieldType.setVisibility(View.GONE);
            holder.spinnerFieldType.setVisibility(View.GONE);
            holder.spinnerFieldType.setVisibility(View.GONE);
            holder.tvDefaultValue.setVisibility(View.GONE);
            holder.etDefaultValue.setVisibility(View.GONE);
            holder.tvMaxLength.setVisibility(View.GONE);
            holder.etMaxLengthValue.setVisibility(View.GONE);
            if(fn.get(0).equals("R")){
                holder.tvFieldName.setTextAppearance(getContext(), R.style.RecordViewFieldText);
                // Caps are set explicitly in both branches because a recycled view may have been
                // used for the other kind of row.
                holder.tvFieldName.setAllCaps(false);
                holder.tvFieldName.setText(listKeyDis);
                holder.glFieldProperty.setVisibility(View.VISIBLE);
                // Collapsed field rows show the property group and the move handle; section rows
                // hide both and are drawn bold, upper case and in the section colour.
                holder.imgMove.setVisibility(View.VISIBLE);
            }else{
                holder.glFieldProperty.setVisibility(View.GONE);
                holder.imgMove.setVisibility(View.GONE);
                holder.tvFieldName.setTypeface(null, Typeface.BOLD);
                holder.tvFieldName.setTextColor(Utility.getResources().getColor(R.color.recordViewSection));
                holder.tvFieldName.setAllCaps(true);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views on the row view through setTag so they are looked up once per
     * inflated row.
     */
    protected static class ViewHolder {
        protected TextView  tvFieldName, tvFieldType, tvDefaultValue, tvMaxLength;
        protected Spinner spinnerFieldType;
        protected EditText etDefaultValue, etMaxLengthValue;
        protected ImageView imgMove;
        protected View glFieldProperty;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {

        // Section rows have no field to change, so spinner callbacks are ignored while
        // mSelectedRow is -1.
        if (!(mSelectedRow == -1)) {
            // Calls caused by setSelection in getView or by a restore after rejection repeat
            // mPreviousSelection and are skipped here.
            if (position != mPreviousSelection) {
                UIParams uiParams = uiSections.get(mSelectedSection).getFieldName().get(mSelectedRow);
                UIParams uiSystemParams = null;

                for(int i=0; i<uiSystemSections.size(); i++){
                    for(int j=0; j<uiSystemSections.get(i).getFieldName().size(); j++){
                        // Finds the field with the same ID among the system sections to read its
                        // original required and read-only flags.
                        if(GenericUtility.isStringEqual(uiParams.getId(), uiSystemSections.get(i).getFieldName().get(j).getId())){
                            uiSystemParams = uiSystemSections.get(i).getFieldName().get(j);
                            break;
                        }
                    }
                }

                // fall back to the field itself when it has no system counterpart
                if(uiSystemParams == null){
                    uiSystemParams = uiParams;
                }


                // On approval the choice sets at most one flag to YES: index 0 sets required, 1
                // read only, 3 hidden, and 2 (Optional) clears all three.
                if(validateAccessChanges(position, uiParams, uiSystemParams)){
                    if (position == 0) {//Required
                        uiParams.setRq("YES");
                        uiParams.setRo("NO");
                        uiParams.setHid("NO");
                    }
                    else if (position == 1) {//Read Only
                        uiParams.setRo("YES");
                        uiParams.setHid("NO");
                        uiParams.setRq("NO");
                    }
                    else if (position == 2) {//Optional field
                        uiParams.setRo("NO");
                        uiParams.setHid("NO");
                        uiParams.setRq("NO");
                        if(!uiSystemParams.getRq().equals("YES"))
                            uiParams.setRq("NO");
                    }
                    else if (position == 3) {//Hidden field
                        uiParams.setRo("NO");
                        uiParams.setRq("NO");
                        uiParams.setHid("YES");
                    }
                    // Recorded so the next identical callback is treated as an echo.
                    mPreviousSelection = position;
                    // The field was changed in place, so this stores the same object back at its
                    // own index.
                    uiSections.get(mSelectedSection).getFieldName().set(mSelectedRow, uiParams);
                }else{
                    // Puts the spinner back on the last accepted choice; the callback this causes
                    // equals mPreviousSelection and is ignored.
                    parentView.setSelection(mPreviousSelection);
                }

            }
        }
    }  

    /**
     * Decides whether spinner index position may be applied to modifiedUI given the system flags
     * in originalUI, showing an alert and returning false on rejection.
     */
    private boolean validateAccessChanges(Integer position, UIParams modifiedUI, UIParams originalUI){
        // Any ID containing "UDF" skips every check, so user-defined fields can take any of the
        // four choices.
        if(modifiedUI.getId().contains("UDF")){
            return true;
        }
        // Assigned before any of the alerts below are shown.
        Utility.sharedContext = getContext();
        // This runs before the checks, so a system-required field gets required set to YES even
        // when the change is then rejected.
        if(originalUI.getRq().equals("YES"))
            modifiedUI.setRq("YES");
        // A system-required field that is not system read-only may not become Optional; for
        // example choosing index 2 shows the first alert and returns false.
        if (originalUI.getRq().equals("YES") && !originalUI.getRo().equals("YES")){
            if (position == 2){
                Utility.showAlertBox(GenericUtility.getString("Cannot make this field optional because it is a system required field."));
                return false;
            }
            else if (position == 1 || position == 2 || position == 3){
                // List-style types cannot leave Required, since no free-text default can be given
                // to them.
                if(modifiedUI.getType().equals("LOV2") || modifiedUI.getType().equals("LOV1") || modifiedUI.getType().equals("COMBO") || modifiedUI.getType().equals("PICKER")){
                    Utility.showAlertBox(GenericUtility.getString("Cannot modify the system required field."));
                    return false;
                }
                // Moving a system-required field off Required needs a default value; a CHAR field
                // with an empty default chosen as Read Only is rejected here, and with default "5"
                // it passes.
                if (modifiedUI.getDef().equals("")) {
                    Utility.showAlertBox(GenericUtility.getString("Please provide a default value."));
                    return false;
                }
            }
        }
        // A system read-only field may only stay Read Only or become Hidden; Required (0) and
        // Optional (2) are rejected.
        if (originalUI.getRo().equals("YES")) {
            if (position == 0) {
                Utility.showAlertBox(GenericUtility.getString("Cannot make this required because it is a system read only field."));
                return false;
            }
            else if (position == 2) {
                Utility.showAlertBox(GenericUtility.getString("Cannot make this optional because it is a system read only field."));
                return false;

            }
        }
        return true;
    }

    /**
     * Nothing is changed when the spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
    /**
     * Ids depend on the string at a position rather than the position itself, so they follow a row
     * when rows are reordered.
     */
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns -1 for a position outside the map's size; otherwise it returns the index the row's
     * string had when the adapter was built.
     */
    public long getItemId(int position) {
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        String item = getItem(position);
        return mIdMap.get(item);
    }
}
