/*
 * Builds a data-entry form at run time from a list of UISection descriptions and keeps it in step
 * with a record model. renderUI appends, per section, a title TextView and a vertical container of
 * rows, each holding a label, a required marker and an input widget picked by substring of the
 * field type, all tagged with the field id plus a suffix. reloadData, updateLayout, showError and
 * the read-only and required setters find those widgets again with findViewWithTag and choose
 * their handling from the widget's toString text, so renderUI must run first. User edits, LOV
 * clicks and picker clicks are packed into HashMaps and passed to the observer through
 * Utility.notify, while the shared isRefresh flag mutes the text and checkbox listeners while
 * reloadData writes values in.
 */
package com.branerix.android.eam.tablet.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecordView extends LinearLayout implements QueryEventHandler, RecordViewInputHandler, ScannerInputHandler {
    /**
     * Receiver of every notification; getDate and addCustomFieldSectionToScreenConfigUISections
     * cast it to EAMBaseFragment to reach its mDataController, so it must hold such a fragment
     * before a date dialog opens or custom fields are rendered.
     */
    public Object observer;
    /**
     * Tag set on the title of a custom-field section in place of its name-based tag, so
     * removeExistingCustomFields can find it again.
     */
    private final String TAG_CUSTOMFIELDS_SECTION = "CUSTOMFIELDS_SECTION";
    /**
     * Tag set on the row container of a custom-field section, the second view
     * removeExistingCustomFields removes.
     */
    private final String TAG_CUSTOMFIELDS = "CUSTOMFIELDS";
    /**
     * showLinearSection looks up the views carrying this tag and the next one and toggles both
     * together.
     */
    private final String TAG_LINEAR_REFERENCE_SECTION = "LINEAR_REFERENCE_SECTION";
    private final String TAG_LINEAR_REFERENCE_FIELDS = "LINEAR_REFERENCE_FIELDS";
    /**
     * Suffixes appended to a section name or field id to build the tags of the section title,
     * field label, required marker and row wrapper; the input widget itself is tagged with the
     * bare field id, so GetControl(id) returns the widget and GetControl(id + suffix) its
     * companions.
     */
    private static final String tagSection = "_secTitle";
    private static final String tagLabel = "_label";
    private static final String tagRequired = "_req";
    private static final String tagCell = "_cell";
    /**
     * Flag values compared against what UIParams and UISection return; for field flags any value
     * other than "YES" counts as false.
     */
    private static final String yes = "YES";
    private static final String no = "NO";

    /**
     * Kinds of notification handed to Utility.notify: a field value change, a click on an LOV
     * button or field, and a click on a combobox picker.
     */
    public static enum RecordViewNotificationType {recordViewFieldValueChange, recordViewLOVClick, recordViewPICKERClick};
    /**
     * Popup created by showLOV and filled by QueryOnComplete; QueryOnComplete uses it without a
     * null check, so a query result may only arrive after showLOV has run.
     */
    private LovPopup mPopup = null;
    /**
     * True only while reloadData writes model values into the widgets; the text watchers,
     * DecimalTextWatcher and the checkbox listener return early while it is set, so programmatic
     * loading is not reported as a user edit.
     */
    private Boolean isRefresh = false;

    public RecordView(Context context) {
        super(context);
    }
    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecordView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
    /**
     * Both tagged views must already be in the hierarchy; findViewWithTag returns null for a
     * missing tag and the setVisibility call then fails. GONE also drops the views from layout,
     * unlike INVISIBLE.
     */
    public void showLinearSection(Boolean boolSection) throws Exception
    {
        View view1 = findViewWithTag(TAG_LINEAR_REFERENCE_SECTION);
        View view2 = findViewWithTag(TAG_LINEAR_REFERENCE_FIELDS);
        
        if (boolSection) {
        	view1.setVisibility(View.VISIBLE);
        	view2.setVisibility(View.VISIBLE);
        } else {
        	view1.setVisibility(View.GONE);
        	view2.setVisibility(View.GONE);
        }
    }
    /**
     * Only the title TextView is toggled; the section's row container carries no section tag, so
     * its rows stay visible and are hidden only field by field.
     */
    public void setSectionHidden(TextView tvSec, Boolean isHidden){
    	if(isHidden)
    		tvSec.setVisibility(View.GONE);
    	else
    		tvSec.setVisibility(View.VISIBLE);
    }

    /**
     * Old custom-field views are removed first, so repeated calls replace the section instead of
     * stacking copies. The built sections are appended at the bottom through renderUI and then
     * written into the fragment's screen configuration, which is what lets reloadData later fill
     * their values. With a null or empty list only the views are removed; the screen configuration
     * keeps whatever custom section it held.
     */
    public void renderCustomFields(ArrayList<CustomField> customFields) throws Exception {
    	removeExistingCustomFields();

		if (customFields != null && customFields.size() > 0) {
			List<UISection> customFieldSection = CustomFields.getCustomFieldSection(customFields);
			renderUI(customFieldSection);
			addCustomFieldSectionToScreenConfigUISections(customFieldSection);
		}
	}

    /**
     * Appends to the current children without clearing them, so each call adds another copy of the
     * given sections. uiSections is also captured by the click listeners, which walk it in
     * clearTxtFocus whenever a picker, LOV, date or checkbox is used.
     */
    public void renderUI(List<UISection> uiSections) {
        
    	// Phone builds halve the dip margins by integer division: 40, 30, 20 and 35 become 20, 15,
    	// 10 and 17.
    	int scale = 1;
    	if(Flags.ISPHONEAPP)
    		scale = 2;
    	
    	// applyDimension turns dip into pixels by screen density; on a density-2.0 tablet 40 dip
    	// gives 80 pixels, and with the 20 dip sub-margin added a section title starts 120 pixels
    	// from the left.
    	int sectionsMgnL = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40/scale, getResources().getDisplayMetrics());
        int sectionsMgnR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30/scale, getResources().getDisplayMetrics());
        int sectionsSubMgnL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20/scale, getResources().getDisplayMetrics());
        int fieldSubMgnR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35/scale, getResources().getDisplayMetrics());
        
        for(int i = 0; i < uiSections.size(); i++){

            LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Top 28 and bottom 8 are raw pixels, not dip, so they do not scale with density.
            sectionParams.setMargins(sectionsMgnL+sectionsSubMgnL, 28, sectionsMgnR, 8);
            
            String label = uiSections.get(i).getSecName();
            Boolean isCFSection = uiSections.get(i).getIsCustomFieldSection();
            
            label = getLocalizedLabel(label);

            TextView tvSection = new TextView(getContext());
            tvSection.setText(label);
            // The name-based tag lets setHiddenForSection find the title later; a custom-field
            // section swaps it for TAG_CUSTOMFIELDS_SECTION, so it cannot be hidden by name.
            tvSection.setTag(uiSections.get(i).getSecName() + tagSection);
            if(isCFSection){
                tvSection.setTag(TAG_CUSTOMFIELDS_SECTION);
            }
            tvSection.setTextAppearance(getContext(), R.style.RecordViewSectionText);
            tvSection.setLayoutParams(sectionParams);
            
            // The first regular section shows no title: its text is blanked and it shrinks to a
            // 15-pixel strip with no vertical margins. sectionParams is the same object already
            // set on tvSection, so changing it here still takes effect at layout.
            if(i == 0 && !isCFSection){
            	sectionParams.setMargins(sectionsMgnL+sectionsSubMgnL, 0, sectionsMgnR, 0);
            	sectionParams.height = 15;
            	tvSection.setText("");
          	
            }
            

            addView(tvSection, getChildCount());
            // Repeated on every section; it only paints the whole form white.
            setBackgroundColor(Color.WHITE);
            
            LinearLayout llNewSection = new LinearLayout(getContext());
            llNewSection.setOrientation(LinearLayout.VERTICAL);
            if(isCFSection){
                llNewSection.setTag(TAG_CUSTOMFIELDS);
            }
            llNewSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Each UIParams supplies the id, label, type and the YES/NO flags for hidden, required
            // and read-only that drive one row.
            List<UIParams> fieldNames = uiSections.get(i).getFieldName();

            for(int j = 0; j < fieldNames.size(); j++){

                LinearLayout fieldsCell = new LinearLayout(getContext());
                fieldsCell.setOrientation(LinearLayout.HORIZONTAL);
                fieldsCell.setBackgroundColor(Color.WHITE);
                
                // Row height in dip: 50 for types containing LOV-2 or LOV-3, which show a
                // description line, 200 for MEMO-1 and 38 for the rest; converted to pixels below.
                int minHeight = 38;
                if(fieldNames.get(j).getType().contains("LOV-2") ||
                		fieldNames.get(j).getType().contains("LOV-3")){
                	minHeight = 50;
                }
                else if(fieldNames.get(j).getType().contains("MEMO-1")){
                	minHeight = 200;
                }
                
                minHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeight, getResources().getDisplayMetrics());
                
                LinearLayout.LayoutParams fieldsCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                
                // Memo rows get a 5-pixel top margin instead of 1, spacing the tall box from the
                // row above.
                if(fieldNames.get(j).getType().contains("MEMO-1")){
                	fieldsCellParams.setMargins(sectionsMgnL, 5, fieldSubMgnR, 1);
                }else
                	fieldsCellParams.setMargins(sectionsMgnL, 1, fieldSubMgnR, 1);
                
                fieldsCell.setLayoutParams(fieldsCellParams);               
                fieldsCell.setMinimumHeight(minHeight);

                LinearLayout llLabelAndReq = new LinearLayout(getContext());
                llLabelAndReq.setOrientation(LinearLayout.HORIZONTAL);
                llLabelAndReq.setBackgroundColor(Color.TRANSPARENT);
                
                // Weight 2.0 here against 1.0 on the input widgets shares the row width between
                // the label group and the widget.
                LinearLayout.LayoutParams llLabelAndReqParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
                llLabelAndReq.setLayoutParams(llLabelAndReqParams);
                
                // Uses equals, not contains, so only a type of exactly MEMO-1 keeps the label
                // group at the top.
                if(!fieldNames.get(j).getType().equals("MEMO-1"))
                	llLabelAndReqParams.gravity = Gravity.CENTER_VERTICAL;
               
	        	label = fieldNames.get(j).getLbl();
		        label = getLocalizedLabel(label);
		             
		        TextView tvLabel = new TextView(getContext());
	            tvLabel.setText(label);
	            tvLabel.setLayoutParams(new LinearLayout.LayoutParams
	                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
	            tvLabel.setTextAppearance(getContext(), R.style.RecordViewFieldText);
	            tvLabel.setBackgroundColor(Color.TRANSPARENT);

	            tvLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	            if(fieldNames.get(j).getType().contains("MEMO-1"))
	            	tvLabel.setGravity(Gravity.TOP | Gravity.LEFT);
	            
	            // The label tag lets setReadonlyForField recolour the label later.
	            tvLabel.setTag(fieldNames.get(j).getId() + tagLabel);
	            // The index comes from fieldsCell, which is still empty here, so it is 0.
	            llLabelAndReq.addView(tvLabel, fieldsCell.getChildCount());
	            
	            TextView tvReq = new TextView(getContext());
	            // The marker is half the section sub-margin wide, with the other half as right
	            // margin; on a density-2.0 tablet 20 dip gives 40 pixels, split 20 and 20.
	            LinearLayout.LayoutParams paramsReq = new LinearLayout.LayoutParams(sectionsSubMgnL/2, LinearLayout.LayoutParams.MATCH_PARENT);
	            paramsReq.rightMargin = sectionsSubMgnL/2;
	            tvReq.setLayoutParams(paramsReq);

	            tvReq.setTextAppearance(getContext(), R.style.TextFieldReq);
	            tvReq.setBackgroundColor(Color.TRANSPARENT);
	            tvReq.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
	            
	            // The marker tag lets setRequiredForField and setFieldReadonly change the star
	            // later.
	            tvReq.setTag(fieldNames.get(j).getId() + tagRequired);
	            setFieldRequired(tvReq, fieldNames.get(j).getRq().equals(yes));
	            
	            // fieldsCell is still empty, so the index is 0 and the marker is inserted before
	            // the label, showing the star to its left.
	            llLabelAndReq.addView(tvReq, fieldsCell.getChildCount());

	            fieldsCell.addView(llLabelAndReq, fieldsCell.getChildCount());

	            // Widget choice goes by substring in this order: CHAR, MEMO-1, NUM, INT, COMBOBOX,
	            // LOV or PICKER, DATI, DATE, BOOL; the first match wins, and a type matching none
	            // gets a row with only label and marker.
	            if(fieldNames.get(j).getType().contains("CHAR")){
	                // textbox wraps the EditText etTxt; the wrapper gets the field-id tag, so
	                // later code reaches the text through findViewById.
	                textbox tb = new textbox(getContext());
	                final EditText et = (EditText)tb.findViewById(R.id.etTxt);
	                LinearLayout.LayoutParams paramsTb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsTb.setMargins(5, 0, 0, 0);
	                paramsTb.gravity = Gravity.CENTER_VERTICAL;
	                paramsTb.rightMargin = fieldSubMgnR;
	                tb.setTag(fieldNames.get(j).getId());
	                tb.setLayoutParams(paramsTb);
	                tb.setBackgroundColor(Color.TRANSPARENT);
	                String strLen = fieldNames.get(j).getLen();
	                // Maximum length defaults to 80 characters when the length string is blank or
	                // not a number; "120" allows 120.
	                int maxLen = 80;
	                
	                if(!GenericUtility.isStringBlank(strLen)){
    					try{
    						maxLen = Integer.parseInt(strLen);
    					}
    					catch(NumberFormatException nfe){
    						maxLen = 80;
    					}
    				}
	                
	                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
	                
	                et.setTextAppearance(getContext(), R.style.RecordViewValueText);
	                et.setBackgroundColor(Color.TRANSPARENT);
	                
	                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	                // The row is not yet attached to this view, so the required-marker lookup
	                // inside setFieldReadonly cannot reach this new row's marker; only colours and
	                // enabled state change here.
	                setFieldReadonly(tvLabel, tb, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                // The tag is the field id; it is captured so the watcher reports changes under
	                // that name.
	                final String name = (String)tb.getTag();
	                
	                et.addTextChangedListener(new TextWatcher() {
	                	@Override
	                	public void onTextChanged(CharSequence s, int start, int before, int count) {
	                		
	                	}
	                	@Override
	                	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                		
	                	}
	                	@Override
	                	public void afterTextChanged(Editable s) {
	                		// Edits written by reloadData are not forwarded; only user typing
	                		// reaches notifyValueChange.
	                		if(isRefresh)
	                    		return;
	                		
	                		if(et.getText() != null)
	                			notifyValueChange(name, new String[]{et.getText().toString()});
	                		else
	                			notifyValueChange(name, new String[]{""});
	                	}
	                });
	                
	                // Enter is swallowed on both key down and key up, so it neither inserts a line
	                // break nor triggers the editor action; every other key goes through.
	                et.setOnKeyListener(new View.OnKeyListener(){
	                	public boolean onKey(View v, int keyCode, KeyEvent event) 
	                    { 
		                    if ((keyCode == KeyEvent.KEYCODE_ENTER))
		                        {
		                              return true;
		                        }
		                    return false;

	                   } 
	                 });

	                fieldsCell.addView(tb, fieldsCell.getChildCount());

	            }
	            else if(fieldNames.get(j).getType().contains("MEMO-1")){
	            	
	            	// A plain EditText tagged directly with the field id, so later code handles it
	            	// through the EditText branches rather than the textbox ones.
	            	final EditText tb = new EditText(getContext());
	                LinearLayout.LayoutParams paramsTb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
	                paramsTb.setMargins(-8, 0, 0, 0);
	                paramsTb.gravity = Gravity.CENTER_VERTICAL;
	                paramsTb.rightMargin = fieldSubMgnR-11;
	                tb.setTag(fieldNames.get(j).getId());
	                tb.setLayoutParams(paramsTb);
	                // setHeight takes pixels, so the box is 200 pixels tall while the row minimum
	                // is 200 dip.
	                tb.setHeight(200);
	                
	                tb.setTextAppearance(getContext(), R.style.RecordViewValueText);
	                tb.setBackgroundColor(Color.TRANSPARENT);
	                
	                tb.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                tb.setGravity(Gravity.TOP | Gravity.LEFT);
	                // Memo text is capped at 4000 characters.
	                tb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
	                
	                setFieldReadonly(tvLabel, tb, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                
                	final String name = (String)tb.getTag();
                	
                	tb.addTextChangedListener(new TextWatcher() {
	                	@Override
	                	public void onTextChanged(CharSequence s, int start, int before, int count) {
	                		
	                	}
	                	@Override
	                	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                		
	                	}
	                	@Override
	                	public void afterTextChanged(Editable s) {
	                		if(isRefresh)
	                    		return;
	                		
	                		if(tb.getText() != null)
	                			notifyValueChange(name, new String[]{tb.getText().toString()});
	                		else
	                			notifyValueChange(name, new String[]{""});
	                	}
	                });
	                
	                fieldsCell.addView(tb, fieldsCell.getChildCount());
	            }
	            else if(fieldNames.get(j).getType().contains("NUM")){
	                // NUM is tested before INT, so a type containing both is handled as decimal;
	                // DecimalTextWatcher does both the digit limits and the change notification.
	                final EditText et = new EditText(getContext());
	                LinearLayout.LayoutParams paramsEt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsEt.setMargins(5, 0, 0, 0);
	                paramsEt.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;                
	                paramsEt.rightMargin = fieldSubMgnR-11;
	                et.setTag(fieldNames.get(j).getId());
	                et.setLayoutParams(paramsEt);
	                
	                et.setTextAppearance(getContext(), R.style.RecordViewValueText);
	                et.setBackgroundColor(Color.TRANSPARENT);
	                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                // The keyboard offers digits, a decimal separator and a sign; limits on digit
	                // counts come from DecimalTextWatcher.
	                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
	                et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	                
	                setFieldReadonly(tvLabel, et, (fieldNames.get(j).getRo().equals(yes))?true:false);
                	
                	final String name = (String)et.getTag();
                	et.addTextChangedListener(new DecimalTextWatcher(et, name));
                	
	                fieldsCell.addView(et, fieldsCell.getChildCount());
	            }else if(fieldNames.get(j).getType().contains("INT")){
	                // Whole numbers only, unsigned, at most 8 characters, so values up to 99999999
	                // can be typed.
	                final EditText et = new EditText(getContext());
	                LinearLayout.LayoutParams paramsEt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsEt.setMargins(5, 0, 0, 0);
	                paramsEt.gravity = Gravity.CENTER_VERTICAL;                
	                paramsEt.rightMargin = fieldSubMgnR-11;
	                et.setTag(fieldNames.get(j).getId());
	                et.setLayoutParams(paramsEt);
	                
	                et.setTextAppearance(getContext(), R.style.RecordViewValueText);
	                et.setBackgroundColor(Color.TRANSPARENT);
	                
	                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                et.setInputType(InputType.TYPE_CLASS_NUMBER);
	                et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
	                setFieldReadonly(tvLabel, et, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                final String name = (String)et.getTag();
	                
	                et.addTextChangedListener(new TextWatcher() {
	                	@Override
	                	public void onTextChanged(CharSequence s, int start, int before, int count) {
	                		
	                	}
	                	@Override
	                	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                		
	                	}
	                	@Override
	                	public void afterTextChanged(Editable s) {
	                		if(isRefresh)
	                    		return;
	                		
	                		// notifyValueChange is given the raw text; the catch only covers a
	                		// NumberFormatException raised further down that path.
	                		try{
	                			if(et.getText() != null)
	                				notifyValueChange(name, new String[]{et.getText().toString()});
	                			else
	                				notifyValueChange(name, new String[]{""});
	                		}
	                		catch(NumberFormatException nfe) {
	                        	
	                        }
	                	}
	                });
	                
	                fieldsCell.addView(et, fieldsCell.getChildCount());
	            }else if(fieldNames.get(j).getType().contains("COMBOBOX")){
	                
	                // Picker shows its value in tvPicker; a tap clears text focus and reports a
	                // picker click carrying the view, the field id and the localized label.
	                final Picker pker = new Picker(getContext());
	                
	                LinearLayout.LayoutParams paramsmainmenucmb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsmainmenucmb.setMargins(5, 0, 0, 0);
	                paramsmainmenucmb.gravity = Gravity.CENTER_VERTICAL;
	                paramsmainmenucmb.rightMargin = fieldSubMgnR;
	                
	                pker.setTag(fieldNames.get(j).getId());
	                pker.setLayoutParams(paramsmainmenucmb);
	                pker.setBackgroundColor(Color.TRANSPARENT);
	                setFieldReadonly(tvLabel, pker, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                final TextView tvPkr = (TextView)pker.findViewById(R.id.tvPicker);
	                
	                final String name = (String)pker.getTag();
	                String pickerTitle = fieldNames.get(j).getLbl();
	    	        pickerTitle = getLocalizedLabel(pickerTitle); 
	    	        final String title = pickerTitle;
	    	        
	                tvPkr.setOnClickListener(new OnClickListener() {
	                    @SuppressWarnings("deprecation")
						@Override
	                    public void onClick(View v) {
	                        clearTxtFocus(uiSections);
	                        
	                        notifyPickerClick(v, name, title);
	                    }
	                });

	                fieldsCell.addView(pker, fieldsCell.getChildCount());

	            }else if(fieldNames.get(j).getType().contains("LOV")||
	            		fieldNames.get(j).getType().contains("PICKER")){//LOV, PICKER, LOV-1, LOV-2, LOV-3
	                
	                // Covers LOV, LOV-1, LOV-2, LOV-3 and PICKER types; the image button of every
	                // variant reports a click through LovListener.
	                lov l = new lov(getContext());
	                LinearLayout.LayoutParams paramslst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
	                paramslst.setMargins(5, 0, 0, 0);
	                paramslst.gravity = Gravity.CENTER_VERTICAL;
	                
	                l.setLayoutParams(paramslst);
	                l.setBackgroundColor(Color.TRANSPARENT);
	                l.setTag(fieldNames.get(j).getId());

	                final String name = (String)l.getTag();

	                ((ImageButton)l.findViewById(R.id.btnImageButton)).setOnClickListener(new LovListener(name, uiSections));
	                
	                // tvLOV is the EditText holding the code value inside the lov widget.
	                TextView tvLo = (EditText)l.findViewById(R.id.tvLOV);
	                
	                // In these variants the value cannot be typed: the field is disabled and
	                // unfocusable and carries a LovListener. Plain LOV and LOV-3 keep it editable.
	                if(fieldNames.get(j).getType().contains("LOV-1") ||
	                        fieldNames.get(j).getType().contains("PICKER") ||
	                        fieldNames.get(j).getType().contains("LOV-2")){
	                        tvLo.setFocusable(false);
	                        tvLo.setEnabled(false);
	                        tvLo.setClickable(false);
	                        
	                        // The loop body runs once.
	                        for(int k = 0; k < 1; k++){
	                            tvLo.setOnClickListener(new LovListener(name, uiSections));
	                        }
	                    }
	                // LOV-2 shows the description line, which also reports an LOV click on tap.
	                if(fieldNames.get(j).getType().contains("LOV-2")){
	                    TextView tvLovDesc = (TextView)l.findViewById(R.id.tvLOVDesc);
	                    tvLovDesc.setVisibility(View.VISIBLE);
	                    tvLovDesc.setOnClickListener(new LovListener(name, uiSections));
	                }
	                if(fieldNames.get(j).getType().contains("LOV-3")){
	                	// The raw label, before localization, is compared; a label of "Component
	                	// Location" or an LOV type of CHAR gets a text keyboard, any other LOV-3 a
	                	// signed decimal keyboard.
	                	if(GenericUtility.isStringEqual(fieldNames.get(j).getLbl(), "Component Location") 
	                			|| GenericUtility.isStringEqual(fieldNames.get(j).getLovtype(), "CHAR")){
	                		
	                		tvLo.setInputType(InputType.TYPE_CLASS_TEXT);
	                	}else{
	                		tvLo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
	                	}
	                	
	                	TextView tvLovDesc = (TextView)l.findViewById(R.id.tvLOVDesc);
	                	tvLovDesc.setVisibility(View.VISIBLE);
	                	tvLovDesc.setOnClickListener(new LovListener(name, uiSections));
	                	EditText tvLovT = (EditText)l.findViewById(R.id.tvLOV);
	                	// The watcher is attached whatever the input type, so typed text in every
	                	// LOV-3 field passes its length and separator rules and is reported as a
	                	// value change.
	                	tvLo.addTextChangedListener(new DecimalTextWatcher(tvLovT, name));
	                }
                	// Read-only is applied after all listeners, turning off the code field,
                	// description and button together.
                	setFieldReadonly(tvLabel, l, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                fieldsCell.addView(l, fieldsCell.getChildCount());
	            }else if(fieldNames.get(j).getType().contains("DATI")){
	            	
	                // Date-and-time field; tapping the date text opens a dialog with a DatePicker
	                // and a TimePicker.
	                final Datetime dt = new Datetime(getContext());
	                
	                LinearLayout.LayoutParams paramsmainmenuchk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsmainmenuchk.setMargins(5, 0, 0, 0);
	                paramsmainmenuchk.gravity = Gravity.CENTER_VERTICAL;
	                paramsmainmenuchk.rightMargin = fieldSubMgnR;
	                dt.setTag(fieldNames.get(j).getId());
	                dt.setLayoutParams(paramsmainmenuchk);
	                dt.setBackgroundColor(Color.TRANSPARENT);
	                setFieldReadonly(tvLabel, dt, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                
	                String pickerTitle = fieldNames.get(j).getLbl();
	                pickerTitle = getLocalizedLabel(pickerTitle);
	                final String title = pickerTitle;
	                final String name = (String) dt.getTag();
	                final TextView mTvDate = (TextView) dt.findViewById(R.id.tvdtDate);
	                mTvDate.setOnClickListener(new OnClickListener() {
						@Override
	                    public void onClick(View v) {

	                        clearTxtFocus(uiSections);
	                        
	                        // The layout is inflated anew on each tap, so no picker state is kept
	                        // between openings.
	                        LinearLayout ll = (LinearLayout)View.inflate(getContext(), R.layout.date_time_picker, null);

	                        final Button okBtn = (Button)ll.findViewById(R.id.btnSetDateTime);
	                        okBtn.setText(GenericUtility.getString("Done"));
	                        
	                        final Button resetBtn = (Button)ll.findViewById(R.id.btnClearDateTime);
	                        resetBtn.setText(GenericUtility.getString("Clear"));
	                        
	                        final Button cancelBtn = (Button)ll.findViewById(R.id.btnCancelDateTime);
	                        cancelBtn.setText(GenericUtility.getString("Cancel"));
	                        
	                        final DatePicker dp = (DatePicker)ll.findViewById(R.id.datePicker);
	                        // Each touch calls the app's touch() and returns false, so the picker
	                        // still receives the event.
	                        dp.setOnTouchListener(new OnTouchListener(){
	    						@Override
	    						public boolean onTouch(View v, MotionEvent event) {
	    							Utility.currentActivity.getApp().touch();
	    							return false;
	    						}
	                        });
	                        final TimePicker timePicker = (TimePicker)ll.findViewById(R.id.timePicker);
	                        timePicker.setOnTouchListener(new OnTouchListener(){
	    						@Override
	    						public boolean onTouch(View v, MotionEvent event) {
	    							Utility.currentActivity.getApp().touch();
	    							return false;
	    						}
	                        });
	                        
	                        final AlertDialog alert = new AlertDialog.Builder(getContext()).create();
	                        alert.setTitle(title);
	                        
	                        ll.setOnTouchListener(new OnTouchListener(){
	    						@Override
	    						public boolean onTouch(View v, MotionEvent event) {
	    							Utility.currentActivity.getApp().touch();
	    							return false;
	    						}
	                        });
	                        
	                        alert.setView(ll);
	                        
	                        // Starts from the model's value for this field, or from
	                        // GenericUtility.currentOrgDate() when getDate finds none.
	                        Date dtVal = getDate(name);
	                        Calendar cal = Calendar.getInstance();
	                        if(dtVal != null)
	                        	cal.setTime(dtVal);
	                        else if(dtVal == null)
	                        	cal.setTime(GenericUtility.currentOrgDate());
	                        
	                        int year = cal.get(Calendar.YEAR);
	                        int monthOfYear = cal.get(Calendar.MONTH);
	                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	                        int hour = cal.get(Calendar.HOUR_OF_DAY);
	                        int minute = cal.get(Calendar.MINUTE);
	                        
	                        // Calendar months are zero-based like DatePicker's, so monthOfYear
	                        // passes through unchanged; no change listener is installed.
	                        dp.init(year, monthOfYear, dayOfMonth, null);
	                        timePicker.setCurrentHour(hour);
	                        timePicker.setCurrentMinute(minute);
	                        
	        				okBtn.setOnClickListener(new OnClickListener(){
	                            @Override
	                            public void onClick(View v) {
	                            	// Seconds are set to 0 but milliseconds keep those of the
	                            	// moment the button is pressed, since set() leaves MILLISECOND
	                            	// untouched; the value sent is the formatted string, so only
	                            	// its displayed precision matters.
	                            	Calendar cal = Calendar.getInstance();
	                            	cal.set(dp.getYear(),
	                            			dp.getMonth(),
	                            			dp.getDayOfMonth(),
	                            			timePicker.getCurrentHour(),
	                            			timePicker.getCurrentMinute(),
	                            			0);
	                            	
	                            	Date dt = cal.getTime();
	                            	
	                                // The displayed text and the value reported to the observer
	                                // are the same formatted string.
	                                String selectedDate = GenericUtility.formateDateTimeMedium(dt);
	                                mTvDate.setText(selectedDate);
	                                
	                                // Clears an error marker set by showError once a date is
	                                // chosen.
	                                if(!GenericUtility.isStringBlank(selectedDate))
	                                	mTvDate.setError(null);
	                                
	                                notifyValueChange(name, new String[]{selectedDate});
	                                
	                                Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				
	        				resetBtn.setOnClickListener(new OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                            	// Clear reports an empty value but leaves the displayed text;
	                            	// it changes only when reloadData writes the model value back.
	                            	notifyValueChange(name, new String[]{""});
	                                
	                                Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				
	        				cancelBtn.setOnClickListener(new OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                            	// Cancel closes without reporting anything.
	                            	Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				alert.show();
	                    }
	                });
	                
	                fieldsCell.addView(dt, fieldsCell.getChildCount());
	            }else if(fieldNames.get(j).getType().contains("DATE")){
	            	
	                // Date-only field, built like the date-time one but with the date_picker
	                // layout and no time picker.
	                final date d = new date(getContext());
	                
	                LinearLayout.LayoutParams paramsdtmain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramsdtmain.setMargins(5, 0, 0, 0);
	                paramsdtmain.gravity = Gravity.CENTER_VERTICAL;
	                paramsdtmain.rightMargin = fieldSubMgnR;
	                
	                d.setTag(fieldNames.get(j).getId());
	                d.setLayoutParams(paramsdtmain);
	                d.setBackgroundColor(Color.TRANSPARENT);
	                
	                setFieldReadonly(tvLabel, d, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                final String title = getLocalizedLabel(fieldNames.get(j).getLbl());
	                final String name = (String)d.getTag();
	                TextView abc = (TextView) d.findViewById(R.id.tvdtDate);
	                
	                final TextView mTvDate = abc;

	                mTvDate.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {

	                        clearTxtFocus(uiSections);		                        
	                        
	                        LinearLayout ll = (LinearLayout)View.inflate(getContext(), R.layout.date_picker, null);

	                        final Button okBtn = (Button)ll.findViewById(R.id.btnSetDateTime);
	                        okBtn.setText(GenericUtility.getString("Done"));
	                        
	                        final Button resetBtn = (Button)ll.findViewById(R.id.btnClearDateTime);
	                        resetBtn.setText(GenericUtility.getString("Clear"));

	                        final Button cancelBtn = (Button)ll.findViewById(R.id.btnCancelDateTime);
	                        cancelBtn.setText(GenericUtility.getString("Cancel"));
	                        
	                        final DatePicker dp = (DatePicker)ll.findViewById(R.id.datePicker);
	                        dp.setOnTouchListener(new OnTouchListener(){
	    						@Override
	    						public boolean onTouch(View v, MotionEvent event) {
	    							Utility.currentActivity.getApp().touch();
	    							return false;
	    						}
	                        });
	                        
	                        final AlertDialog alert = new AlertDialog.Builder(getContext()).create();
	                        alert.setTitle(title);
	                        
	                        ll.setOnTouchListener(new OnTouchListener(){
	    						@Override
	    						public boolean onTouch(View v, MotionEvent event) {
	    							Utility.currentActivity.getApp().touch();
	    							return false;
	    						}
	                        });
	                        
	                        alert.setView(ll);
	                        
	                        //set prev selected values to date picker.
	                        Date dtVal = getDate(name);
	                        Calendar cal = Calendar.getInstance();
	                        if(dtVal != null)
	                        	cal.setTime(dtVal);
	                        else if(dtVal == null)//set default date
	                        	cal.setTime(GenericUtility.currentOrgDate());
	                        
	                        dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
	                        
	        				okBtn.setOnClickListener(new OnClickListener(){

	                            @Override
	                            public void onClick(View v) {
	                            	// Only year, month and day are set, so the time of day is that
	                            	// of the button press; the reported value is
	                            	// formateDateMedium's string.
	                            	Calendar cal = Calendar.getInstance();
	                            	cal.set(dp.getYear(),
	                            			dp.getMonth(),
	                            			dp.getDayOfMonth());
	                            	
	                            	Date dt = cal.getTime();
	                            	
	                                final String selectedDate = GenericUtility.formateDateMedium(dt);
	                                mTvDate.setText(selectedDate);
	                              
	                                if(!GenericUtility.isStringBlank(selectedDate))
	                                	mTvDate.setError(null);
	                                	
	                                notifyValueChange(name, new String[]{selectedDate});
	                                
	                                Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				
	        				resetBtn.setOnClickListener(new OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                            	notifyValueChange(name, new String[]{""});
	                                
	                                Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				
	        				cancelBtn.setOnClickListener(new OnClickListener() {

	                            @Override
	                            public void onClick(View v) {
	                            	
	                            	Utility.currentActivity.getApp().touch();
	                                alert.cancel();
	                            }
	                        });
	        				alert.show();
	                    }
	                });
	                fieldsCell.addView(d, fieldsCell.getChildCount());
	            }else if(fieldNames.get(j).getType().contains("BOOL")){
	                
	                // checkBox wraps the CheckBox CheckList; read-only and the listener are
	                // applied to the inner box.
	                final checkBox cb = new checkBox(getContext());
	                
	                LinearLayout.LayoutParams paramscb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	                paramscb.setMargins(5, 0, 0, 0);
	                paramscb.gravity = Gravity.CENTER_VERTICAL;
	                paramscb.rightMargin = fieldSubMgnR - 11;
	                cb.setTag(fieldNames.get(j).getId());
	                cb.setLayoutParams(paramscb);
	                cb.setBackgroundColor(Color.TRANSPARENT);
	                CheckBox theCheckBox = (CheckBox)cb.findViewById(R.id.CheckList);
	                setFieldReadonly(tvLabel, theCheckBox, (fieldNames.get(j).getRo().equals(yes))?true:false);
	                
	                final String name = (String) cb.getTag();
	                theCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
	                    @Override
	                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
	                        // Focus is cleared before the isRefresh check, so it also happens when
	                        // reloadData changes the box.
	                        clearTxtFocus(uiSections);
	                        	
	                        if(isRefresh)
	                    		return;
	                        
	                        // The value is sent as "true" or "false"; reloadData accepts "true" in
	                        // any case or "+" when reading it back.
	                        notifyValueChange(name, new String[]{Boolean.toString(isChecked)});
	                    }
	                });
	                
	                fieldsCell.addView(cb, fieldsCell.getChildCount());
	            }
	            
	            
	            // The wrapper tagged id + _cell holds the row and its divider, so
	            // setHiddenForField hides both at once.
	            LinearLayout llVertical = new LinearLayout(getContext());
	            llVertical.setOrientation(LinearLayout.VERTICAL);
	            llVertical.setBackgroundColor(Color.TRANSPARENT);
	            llVertical.setTag(fieldNames.get(j).getId() + tagCell);
	            llVertical.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	            
	            llVertical.addView(fieldsCell, llVertical.getChildCount());
	            
	            // Inside the loop j is below fieldNames.size(), so every row, the last included,
	            // gets the divider.
	            if(j != fieldNames.size()){
	                View v = new View(getContext());
	                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	                // ARGB with alpha 0x80, a half-transparent grey line one pixel high.
	                v.setBackgroundColor(0x80808080);
	                llVertical.addView(v, llVertical.getChildCount());
	            }

	            // Hidden fields are still created, only set to GONE, so reloadData and
	            // updateLayout can show them again.
	            setFieldHidden(llVertical, (fieldNames.get(j).getHid().equals(yes))?true:false);
	            (llNewSection).addView(llVertical, llNewSection.getChildCount());
	        }
	     
	        // The title was added at the top of this iteration, so the lookup finds it: null or NO
	        // shows it, YES hides it, and any other value leaves it visible as created.
	        String strHidden = uiSections.get(i).getSecHidden();
	        if(strHidden == null){
	            setHiddenForSection(uiSections.get(i).getSecName(), false);
	        }
	        if(GenericUtility.isStringEqual(yes, strHidden)){
	            setHiddenForSection(uiSections.get(i).getSecName(), true);
	        }else if(GenericUtility.isStringEqual(no, strHidden)){
	            setHiddenForSection(uiSections.get(i).getSecName(), false);
	        }
	        // The section container joins the view only now, after all its rows are built.
	        addView(llNewSection, getChildCount());
	    }
    }

    /**
     * Reads the field's current Date to seed a picker: first from the model's additionalFields
     * map, else from a public field of that name found by reflection. A missing field is logged
     * and yields null, which the callers replace with the current date.
     */
    private Date getDate(String name){
    	EAMBaseFragment frag = ((EAMBaseFragment)observer);
    	RecordData recData = frag.mDataController.getRecordData();
		Date dt = null;
    	try {
			if (recData.additionalFields != null && recData.additionalFields.containsKey(name)) {
				dt = (java.util.Date)recData.additionalFields.get(name);
			} else {
				// getField finds only public fields, inherited ones included.
				dt = (java.util.Date)recData.getClass().getField(name).get(recData);
			}
		} catch (IllegalArgumentException e) {
			Logger.printStackTrace(e);
		} catch (IllegalAccessException e) {
			Logger.printStackTrace(e);
		} catch (NoSuchFieldException e) {
			Logger.log("No Such Field in Model:", name);
		}
		
		return dt;
    }
    
    /**
     * Marks the session record as changed and sends a one-entry map of field id to value array;
     * every widget path reaches the observer through here.
     */
    @Override
    public void notifyValueChange(String fieldName, String[] value) {
        Utility.getSession().setisRecordChanged(true);
        HashMap<String,Object> userInfo = new HashMap<String,Object>();
        userInfo.put(fieldName, value);

        notify(userInfo, RecordViewNotificationType.recordViewFieldValueChange);
    }

    /**
     * Scanned values take the same path as typed ones.
     */
    @Override
    public void notifyScannerInput(String fieldName, String[] value) {
        notifyValueChange(fieldName, value);
    }

    /**
     * Unlike picker clicks, an LOV click does not mark the record as changed; the map carries only
     * the field id under LOVNAME.
     */
    public void notifyLOVClick(String lovName) {

        HashMap<String,Object> userInfo = new HashMap<String,Object>();
        userInfo.put("LOVNAME", lovName);

        notify(userInfo, RecordViewNotificationType.recordViewLOVClick);

    }
    
    /**
     * The record is marked as changed on the click itself, before any value is picked.
     */
    public void notifyPickerClick(View view, String name, String title) {

    	Utility.getSession().setisRecordChanged(true);
        HashMap<String,Object> userInfo = new HashMap<String,Object>();
        userInfo.put("VIEW", view);
        userInfo.put("PICKERNAME", name);
        userInfo.put("PICKERTITLE", title);

        notify(userInfo, RecordViewNotificationType.recordViewPICKERClick);

    }

    /**
     * Returns the first view in this hierarchy whose tag equals the name, or null.
     */
    public View GetControl(String name) {

        return findViewWithTag(name);

    }

    /**
     * Hides or shows the row wrapper; unknown ids are ignored.
     */
    private void setHiddenForField(String fieldId, Boolean isHidden) {

        View v = GetControl(fieldId + tagCell);
        if(v == null)
            return;
        setFieldHidden((LinearLayout)v, isHidden);
    }

    private void setHiddenForSection(String fieldId, Boolean isHidden) {

        View v = GetControl(fieldId + tagSection);
        if(v == null)
            return;
        setSectionHidden((TextView)v, isHidden);
    }
    
    /**
     * Sets or clears the star; ignored when the id has no marker.
     */
    public void setRequiredForField(String fieldId, Boolean isRequired) {

        View v = GetControl(fieldId + tagRequired);

        if(v == null)
            return;

        setFieldRequired(v, isRequired);
    }

    /**
     * The Boolean here is the read-only flag; nothing changes unless both label and control are
     * found.
     */
    public void setReadonlyForField(String fieldId, Boolean isRequired) {

        View vLabel = GetControl(fieldId + tagLabel);
        View vControl = GetControl(fieldId);

        if(vLabel == null || vControl == null)
            return;

        setFieldReadonly(vLabel, vControl, isRequired);
    }

    /**
     * Labels are keys resolved through GenericUtility.getString.
     */
    private String getLocalizedLabel(String label){
        return GenericUtility.getString(label);
    }

    private void setFieldHidden(LinearLayout fieldsCell, Boolean isHidden) {

        if(isHidden)
        	fieldsCell.setVisibility(View.GONE);
        else
        	fieldsCell.setVisibility(View.VISIBLE);

    }

    /**
     * A non-required field shows a single space rather than an empty marker.
     */
    private void setFieldRequired(View vReq, Boolean isRequired)
    {
        String reqStar = "*";

        if(isRequired)
            ((TextView) vReq).setText(reqStar);
        else
            ((TextView) vReq).setText(" ");
    }
    
    /**
     * The third argument is the read-only flag. When set, the star of the matching marker is
     * blanked, so read-only fields do not show as required; the label and the inner text view then
     * take the read-only or normal colours and enabled state. The widget is recognized by
     * substrings of its toString in this order, so the first hit picks the branch; a view matching
     * none changes only its label colour.
     */
    private void setFieldReadonly(View vLabel, View vControl, Boolean isRequired)
    {
        if(isRequired){

            View vReq = GetControl((String)vControl.getTag() + tagRequired);

           if(vReq != null)
            ((TextView) vReq).setText(" ");
        }

        // Colours come from the app resources through Utility, not from this view's context.
        int labelColor = (isRequired)?Utility.getResources().getColor(R.color.recordViewFieldReadonly):Utility.getResources().getColor(R.color.recordViewField);
        ((TextView) vLabel).setTextColor(labelColor);
        int controlColor = (isRequired)?Utility.getResources().getColor(R.color.recordViewValueReadonly):Utility.getResources().getColor(R.color.recordViewValue);

        // The lov branch disables the code field, description and list button together, so none of
        // them reports a click.
        if(vControl.toString().contains("lov")){
            TextView tvLov = (TextView)vControl.findViewById(R.id.tvLOV);
            tvLov.setEnabled(!isRequired);
            tvLov.setTextColor(controlColor);
            TextView tvDesc = (TextView)vControl.findViewById(R.id.tvLOVDesc);
            tvDesc.setTextColor(controlColor);
            tvDesc.setEnabled(!isRequired);
            ImageButton ib = (ImageButton)vControl.findViewById(R.id.btnImageButton);
            ib.setEnabled(!isRequired);
            
        }else if(vControl.toString().contains("EditText")){
        	final TextView et = (TextView)vControl;
            et.setEnabled(!isRequired);
            et.setTextColor(controlColor);
            
        }else if(vControl.toString().contains("textbox")){
            textbox tb = (textbox)vControl;
            final EditText et = (EditText) tb.findViewById(R.id.etTxt);
            et.setEnabled(!isRequired);
            et.setTextColor(controlColor);
            
        }else if(vControl.toString().contains("date")){
            TextView tvDate = (TextView)vControl.findViewById(R.id.tvdtDate);
            tvDate.setEnabled(!isRequired);
            tvDate.setTextColor(controlColor);
        }else if(vControl.toString().contains("Picker")){
            TextView tvPicker = (TextView)vControl.findViewById(R.id.tvPicker);
            tvPicker.setEnabled(!isRequired);
            tvPicker.setTextColor(controlColor);
        } else if(vControl.toString().contains("Datetime")){
            TextView tvDt = (TextView)vControl.findViewById(R.id.tvdtDate);
            tvDt.setEnabled(!isRequired);
            tvDt.setTextColor(controlColor);
        } else if(vControl.toString().contains("checkBox")){
            CheckBox cb = (CheckBox)vControl.findViewById(R.id.CheckList);
            cb.setEnabled(!isRequired);
            cb.setTextColor(controlColor);    
        }

    }

    /**
     * Hides the popup's progress bar whatever the outcome; only a success response fills the list,
     * otherwise the popup stays open without results.
     */
    @Override
    public void QueryOnComplete(QueryResponse response){

        mPopup.getProgressBar().setVisibility(View.INVISIBLE);

        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            GridData gridData = (GridData)response.gridData;
            mPopup.ShowLOVList(gridData);
        }
        
        return;
    }

    /**
     * Returns the trimmed text when every character is a digit, else an empty string: " 123 "
     * gives "123", "12a" gives "", blank text gives "". Character.isDigit also accepts non-Latin
     * digits.
     */
    public String isdigit(String pString){
        pString = pString.toString().trim();
        for ( int i = 0; i < pString.length(); i++ ){
            char c = pString.charAt(i);
            if (!Character.isDigit(c)){
                return "";
            }
        }
        return pString;
    }

    /**
     * Clears focus from the text fields of the given sections, covering plain EditText widgets and
     * textbox wrappers; other widgets are skipped.
     */
    public void clearTxtFocus(List<UISection> uiSections){
    	for(int i = 0; i < uiSections.size(); i++){
    		List<UIParams> fieldNames = uiSections.get(i).getFieldName();
    		for(int j = 0; j < fieldNames.size(); j++){
    	    	View v  = (View)GetControl(fieldNames.get(j).getId());
    	    	if(v != null){
    	    	
		    		if(v.toString().contains("EditText")){
		    			TextView tv = (TextView)v;
		    			if(tv.hasFocus())
		    				tv.clearFocus();
		    			
		    		}else if(v.toString().contains("textbox")){
		    			final EditText et = (EditText)((textbox)v).findViewById(R.id.etTxt);
		    			if(et.hasFocus())
		    				et.clearFocus();
		    			
		    		}
    	    	}
    	    }
    	}
    }

    /**
     * Writes model values into the widgets built by renderUI and reapplies section visibility and
     * field flags. isRefresh is raised for the whole pass so the listeners fire without reporting
     * changes. A field's value comes from additionalFields for UDF sections, from the record's
     * custom-field list for custom sections, from labelFields when it holds the id, from
     * additionalFields again for ids starting with UDF, and from a public model field by
     * reflection otherwise. A lookup failure is logged and the field is shown as empty.
     */
    public void reloadData(RecordData recData, List<UISection> uiSections, HashMap<String, String> labelFields) {
    	isRefresh = true;
    	
    	for(int i = 0; i < uiSections.size(); i++){

    		// Same section rule as renderUI: null or NO shows the title, YES hides it.
    		String strHidden = uiSections.get(i).getSecHidden();
    		if(strHidden == null){
    			setHiddenForSection(uiSections.get(i).getSecName(), false);
    		}
    		if(GenericUtility.isStringEqual(yes, strHidden)){
    			setHiddenForSection(uiSections.get(i).getSecName(), true);
    		}else if(GenericUtility.isStringEqual(no, strHidden)){
    			setHiddenForSection(uiSections.get(i).getSecName(), false);
    		}
    		
    		List<UIParams> fieldNames = uiSections.get(i).getFieldName();
    		for(int j = 0; j < fieldNames.size(); j++){
    			String fieldId = fieldNames.get(j).getId();
    			// Hidden fields are only hidden; their flags and values are left as they were.
    			Boolean isHidden = (fieldNames.get(j).getHid().equals(yes))?true:false;
    			setHiddenForField(fieldId, isHidden);

                if(!isHidden){
                    Boolean isRequired = (fieldNames.get(j).getRq().equals(yes))?true:false;
                    // Required is set before read-only because the read-only step blanks the star;
                    // in the other order a read-only required field would show the star again.
                    setRequiredForField(fieldId, isRequired);

                    Boolean isReadonly = (fieldNames.get(j).getRo().equals(yes))?true:false;
                    setReadonlyForField(fieldId, isReadonly);
                    
                    Object fieldValue = null;
                    Object fieldDescValue = null;
                    try {
                    	// Section kinds win over labelFields, so a label entry cannot override a
                    	// UDF or custom-field value.
                    	if(uiSections.get(i).getIsUDFSection()){
                    		if(recData.additionalFields != null && recData.additionalFields.size() > 0 && recData.additionalFields.containsKey(fieldId))
                    			fieldValue = recData.additionalFields.get(fieldId);
                    		else
                    			fieldValue = null;
                    	}
                    	else if(uiSections.get(i).getIsCustomFieldSection()){
                    		fieldValue = getCustomFieldValue(recData, fieldId);
                    	}else if(labelFields != null && labelFields.containsKey(fieldId)){
                    		fieldValue = labelFields.get(fieldId);
                    	}
                    	else{                    		
                    		if(fieldId.startsWith("UDF")){
                    			if(recData.additionalFields != null && recData.additionalFields.size() > 0 && recData.additionalFields.containsKey(fieldId))
                    				fieldValue = recData.additionalFields.get(fieldId);
                    			else
                    				fieldValue = null;
                    		}
                    		else{
                    			// A public model field with the id's exact name; a missing one
                    			// raises NoSuchFieldException, which is logged below and leaves
                    			// the value null.
                    			fieldValue = recData.getClass().getField(fieldId).get(recData);

                    			// descriptions are only looked up for values read from the model
                    			if(fieldNames.get(j).getType().contains("LOV-2"))
                    				fieldDescValue = recData.getClass().getField(fieldId + "_DESC").get(recData);
                    			else if(fieldNames.get(j).getType().contains("LOV-3"))
                    				fieldDescValue = (labelFields != null)?labelFields.get(fieldId + "_DESC"):null;
                    		}
                    	}
                    	
                    } catch (IllegalArgumentException e) {
                        Logger.printStackTrace(e);
                    } catch (IllegalAccessException e) {
                        Logger.printStackTrace(e);
                    } catch (NoSuchFieldException e) {
                       Logger.printStackTrace(e);
                    }

                    View vControl = GetControl(fieldId);

                    // Fields without a widget, such as ones never rendered, are skipped.
                    if(vControl == null)
                        continue;
                    
                    String val = "";
                    
                    if(vControl != null){
                    	// Text is replaced only when it differs, so unchanged fields keep their
                    	// cursor; any error marker from showError is cleared.
                    	if(vControl.toString().contains("lov")){
	                        TextView tvLov = (TextView)vControl.findViewById(R.id.tvLOV);
	                        if(tvLov != null){

	                        	val = (fieldValue == null)?"":String.valueOf(fieldValue);
	                        	tvLov.setError(null);
	                            if(!tvLov.getText().toString().equals(val)){
	                                tvLov.setText(val);
	                            }
	                        }

	                        TextView tvDesc = (TextView)vControl.findViewById(R.id.tvLOVDesc);
	                        if(tvDesc != null && tvDesc.getVisibility() == View.VISIBLE){
	                            // The description is written only when visible, that is for LOV-2
	                            // and LOV-3 rows; its value must be a String.
	                            val = (fieldDescValue != null)?(String)fieldDescValue:"";
	                            tvDesc.setText(val);
	                        }
	                  
	                    }else if(vControl.toString().contains("EditText")){
	                    	// MEMO-1, NUM and INT widgets are plain EditTexts. assigned decides
	                    	// whether to overwrite: a null value clears non-empty text, numbers
	                    	// are compared by value after parsing the current text, and strings by
	                    	// equality, so a value that already matches keeps what the user sees.
	                    	TextView et = (TextView)vControl;
	                        if(et != null){
	                        	String curVal = et.getText().toString();
	                        	Boolean assigned = false;
	                        	if(fieldValue == null){
		                        	if(!curVal.equals(""))
		                        		assigned = true;
	                        	}else if(fieldValue.getClass().getName().contains("Double"))
	                        	{
	                        		// At most six fraction digits with no trailing zeros:
	                        		// 3.14159265 becomes 3.141593 and 2.50 becomes 2.5; the
	                        		// pattern uses the default locale's separator.
	                        		DecimalFormat dformat = new DecimalFormat("#.######");
	                        		Double dObj = null;
	                        		if(fieldValue != null)
	                        			dObj = (Double)fieldValue;

	                        		val = dformat.format(dObj);
	                        		
	                        		if(curVal != null && !curVal.equals("")){
	                        			// The shown text is parsed after swapping the locale
	                        			// separator for a dot, so "2,5" in a comma locale parses
	                        			// to 2.5. Only a gap above 0.000001 counts as different,
	                        			// so rounding to six places does not cause rewrites.
	                        			Double curObj = Double.parseDouble((curVal.replace(getDecimalSeparatorSign(), '.')));

	                        			double diff = Math.abs(dObj.doubleValue() - curObj.doubleValue());
		    							if(diff > 0.000001)
		    								assigned = true;
	                        		}else
	                        			assigned = true;

	                        	}else if(fieldValue.getClass().getName().contains("BigDecimal")){
	                        		BigDecimal bdObj = (BigDecimal)fieldValue;
	                        		// Trailing zeros are dropped and no exponent is used: 12.500
	                        		// becomes 12.5 and 1E+2 becomes 100. compareTo ignores scale,
	                        		// so "12.50" and 12.5 count as equal.
	                        		val = bdObj.stripTrailingZeros().toPlainString();

	                        		if(curVal != null && !curVal.equals(""))
	                        			assigned = new BigDecimal(curVal.replace(getDecimalSeparatorSign(), '.')).compareTo(bdObj) != 0;
	                        		else
	                        			assigned = true;

	                        	}else if(fieldValue.getClass().getName().contains("Integer")){

	                        		// Compared as exact integers; the current text must parse as
	                        		// an int.
	                        		Integer bdObj = (Integer)fieldValue;
	                        		val = Integer.toString(bdObj.intValue());

	                        		if(curVal != null && !curVal.equals(""))
	                        			assigned = bdObj.intValue() != Integer.parseInt(curVal);
	                        		else
	                        			assigned = true;

	                        	}else if(fieldValue.getClass().getName().contains("Float")){
	                        		// Same as the Double case but in float precision.
	                        		DecimalFormat dFormat = new DecimalFormat("#.######");
	                        		Float tensionVal = null;

	                        		if(fieldValue != null)
	                        			tensionVal =(Float) fieldValue;

	                        		val = dFormat.format(tensionVal);

	                        		if(curVal != null && !curVal.equals("")){
	                        			Float fObj = (Float) Float.parseFloat(curVal.replace(getDecimalSeparatorSign(), '.'));

	                        			double diff = Math.abs(tensionVal.floatValue() - fObj.floatValue());
	                        			if(diff > 0.000001)
	                        				assigned = true;
	                        		}else
	                        			assigned = true;

	                        	}else {//String
	                        		// Any other value is treated as a String and rewritten only
	                        		// when it differs.
	                        		val = (String)fieldValue;
	                        		assigned = !curVal.equals(val);
	                        	}
	                        	

	                            if(assigned){
	                                et.setText(val);
	                            }
	                            // Errors are cleared even when the text is kept.
	                            et.setError(null);
	                        }
	                    }else if(vControl.toString().contains("textbox")){
	                        // CHAR fields get the same comparison on the inner etTxt, without a
	                        // BigDecimal case.
	                        textbox tb = (textbox)vControl;
	                        EditText et = (EditText) tb.findViewById(R.id.etTxt);
	                        
	                        if(et != null){
	                        	String curVal = et.getText().toString();
	                        	Boolean assigned = false;
	                        	if(fieldValue == null){
	                        		if(!curVal.equals(""))
	                        			assigned = true;
	                        		
	                        	}else if(fieldValue.getClass().getName().contains("Double")){
	                        		DecimalFormat dformat = new DecimalFormat("#.######");
	                        		Double dObj = null;
	                        		if(fieldValue != null)
	                        			dObj = (Double)fieldValue;

	                        		val = dformat.format(dObj);
	                        		if(curVal != null && !curVal.equals("")){
	                        			Double curObj = Double.parseDouble(curVal.replace(getDecimalSeparatorSign(), '.'));
	                        			double diff = Math.abs(dObj.doubleValue() - curObj.doubleValue());
	                        			if(diff > 0.000001)
	                        				assigned = true;
	                        			
	                        		}else
	                        			assigned = true;
	                        		
	                        	}else if(fieldValue.getClass().getName().contains("Integer")){
	                        	
	                        		Integer bdObj = (Integer)fieldValue;
	                        		val = Integer.toString(bdObj.intValue());
	                        		if(curVal != null && !curVal.equals("")){
	                        			assigned = bdObj.intValue() != Integer.parseInt(curVal);
	                        		}else
	                        			assigned = true;
	                        		
	                        	}else if(fieldValue.getClass().getName().contains("Float")){
	                        		DecimalFormat dFormat = new DecimalFormat("#.######");
	                        		Float tensionVal = null;
	                        		if(fieldValue != null)
	                        			tensionVal =(Float) fieldValue;
	                        		
	                        		val = dFormat.format(tensionVal);
	                        		
	                        		if(curVal != null && !curVal.equals("")){
	                        			Float fObj = (Float) Float.parseFloat(curVal.replace(getDecimalSeparatorSign(), '.'));
	                        			
	                        			double diff = Math.abs(tensionVal.floatValue() - fObj.floatValue());
	                        			if(diff > 0.000001)
	                        				assigned = true;
	                        		}else
	                        			assigned = true;
	                        		
	                        	}else{//String
	                        		val = (String)fieldValue;
	                        		assigned = !curVal.equals(val);
	                        	}
	                        	
	                        	
	                            if(assigned){
	                                et.setText(val);
	                            }
	                            et.setError(null);
	                        }else 
	                        	continue;
	                        
	                    }else if(vControl.toString().contains("date")){
	                        // Only a value whose class is exactly java.util.Date is shown, via
	                        // getDt_Str; anything else, subclasses included, clears the text.
	                        TextView tvDate = (TextView)vControl.findViewById(R.id.tvdtDate);
	                        if(tvDate != null){
	    
	                        	if(fieldValue != null && fieldValue.getClass().getName().equals("java.util.Date"))
	                        	{
	                        		val = ((fieldValue != null)?GenericUtility.getDt_Str((java.util.Date)fieldValue):"");
	                        		
	                        		if(!tvDate.getText().toString().equals(val))
			                            tvDate.setText(val);
	                        	}
	                        	else
	                        		tvDate.setText(null);
	                        	
	                        	tvDate.setError(null);
	                        }
	                    }else if(vControl.toString().contains("Picker")){
	                        // Numbers use their plain toString, so 2.0 shows as "2.0" here while
	                        // an EditText would show "2".
	                        TextView tvPicker = (TextView)vControl.findViewById(R.id.tvPicker);
	                        if(tvPicker != null){
	                        	val = "";
	                        	if(fieldValue != null){
	                        		if(fieldValue.getClass().getName().contains("Double"))
	                        			val = Double.toString((Double)fieldValue);
	                        		else if(fieldValue.getClass().getName().contains("Integer"))
	                        			val = Integer.toString((Integer)fieldValue);
	                        		else if(fieldValue.getClass().getName().contains("Float"))
	                        			val = Float.toString((Float)fieldValue);
	                        		else
	                        			val = (String)fieldValue;
	                        	}
	                        	if(!tvPicker.getText().toString().equals(val))
	                            	tvPicker.setText(val);
	                        }
	                        
	                        tvPicker.setError(null);
	                    } else if(vControl.toString().contains("Datetime")){

	                        // Same rule as the date branch, formatted with getDtTime_Str.
	                        TextView tvDt = (TextView)vControl.findViewById(R.id.tvdtDate);
	                        if(tvDt != null){

	                        	if(fieldValue != null && fieldValue.getClass().getName().equals("java.util.Date"))
	                        	{

	                        		val = ((fieldValue != null)?GenericUtility.getDtTime_Str((java.util.Date)fieldValue):"");
	                        		if(!tvDt.getText().toString().equals(val))
			                            tvDt.setText(val);
	                        	}
	                        	else
	                        		tvDt.setText(null);

	                        	tvDt.setError(null);
	                        }
	                    } else if(vControl.toString().contains("checkBox")){
	                        CheckBox cb = (CheckBox)vControl.findViewById(R.id.CheckList);
	                        if(cb != null){
	                        	// Checked when the value is "+" or "true" in any case, lowercased
	                        	// with Locale.US so the result does not vary by device locale; any
	                        	// other value or null unchecks. The value must be a String.
	                        	Boolean isChecked = false;
	                        	if(fieldValue != null)
	                        		isChecked = ((String)fieldValue).equals("+") || ((String)fieldValue).toLowerCase(Locale.US).equals("true");
	                            
	                        	// setChecked runs only on a real change; its listener then sees
	                        	// isRefresh and reports nothing.
	                        	if(cb.isChecked() != isChecked){
			                        cb.setChecked(isChecked);
	                        	}
	                        }
	                    }
                    }
                }
    		}	        
    	}
    	
    	// Reset only at the end, so every write above is silent.
    	isRefresh = false;
    }

    /**
     * Reapplies the hidden, required and read-only flags from uiSections without touching values
     * or section titles and without raising isRefresh.
     */
    public void updateLayout(List<UISection> uiSections) {
    	for(int i = 0; i < uiSections.size(); i++){

    		List<UIParams> fieldNames = uiSections.get(i).getFieldName();
    		for(int j = 0; j < fieldNames.size(); j++){
    			String fieldId = fieldNames.get(j).getId();
    			Boolean isHidden = (fieldNames.get(j).getHid().equals(yes))?true:false;
    			setHiddenForField(fieldId, isHidden);

                if(!isHidden){
                    Boolean isRequired = (fieldNames.get(j).getRq().equals(yes))?true:false;
                    setRequiredForField(fieldId, isRequired);

                    Boolean isReadonly = (fieldNames.get(j).getRo().equals(yes))?true:false;
                    setReadonlyForField(fieldId, isReadonly);
                }
    		}	        
    	}
    }
    
    /**
     * Puts an error marker on the text part of the named widget and returns the widget, or null
     * when no view has that tag; checkbox widgets get no marker.
     */
    public View showError(String name, String errorMsg) {

        View v = GetControl(name);

        if(v == null)
            return v;

        String sTextControl = v.toString();
        if(sTextControl.contains("lov")){
            TextView tvLov = (TextView)v.findViewById(R.id.tvLOV);
            tvLov.setError(errorMsg);
        }else if(v.toString().contains("EditText")){
            ((TextView)v).setError(errorMsg);
        }else if(v.toString().contains("textbox")){
            textbox tb = (textbox)v;
            final EditText et = (EditText) tb.findViewById(R.id.etTxt);
            
            et.setError(errorMsg);
        }
        else if(v.toString().contains("date")){
            TextView tvDate = (TextView)v.findViewById(R.id.tvdtDate);
            
            tvDate.setError(errorMsg);
        }
        else if(v.toString().contains("Datetime"))
        {
            TextView tvDate = (TextView)v.findViewById(R.id.tvdtDate);
            
            tvDate.setError(errorMsg);
        }
        else if(v.toString().contains("Picker"))
        {
            TextView tvPkr = (TextView)v.findViewById(R.id.tvPicker);
            
            tvPkr.setError(errorMsg);
        }

        return v;
    }
    
    public void showLOV(LOVData lovData){
    	// Sets Variables.REC_POS_LOV to 1 and replaces any previous popup; query results for it
    	// arrive in QueryOnComplete.
    	Variables.REC_POS_LOV = 1;
        mPopup = new LovPopup(getContext(), this, lovData.lovName, lovData);
        mPopup.Show(this);
    }

    public void showPicker(GridData gridData, String name, String title, View view, String[] selectedValues ){
    	

        // A new dialog is made on each call, with this view as handler and the given
        // selectedValues.
        PickerDialog pickerDlg = new PickerDialog(getContext(), this, gridData, name, title, selectedValues);
        pickerDlg.Show(this);
    }

    protected void notify(HashMap<String,Object> userInfo, Enum notificationType) {
        // All notifications go through Utility.notify with the current observer.
        Utility.notify(observer, userInfo, notificationType);
    }

    /**
     * findViewWithTag returns the first match, so one call removes one custom title and one
     * container, the single pair renderCustomFields maintains.
     */
    private void removeExistingCustomFields() {
        View v1, v2;
        v1 = findViewWithTag(TAG_CUSTOMFIELDS_SECTION);
        v2 = findViewWithTag(TAG_CUSTOMFIELDS);
        removeView(v1);
        removeView(v2);
    }

    /**
     * Replaces the custom section in the fragment's screen configuration list in place; that list
     * must accept removal and addAll.
     */
    private void addCustomFieldSectionToScreenConfigUISections(List<UISection> customFieldSection) {
    	EAMBaseFragment view = ((EAMBaseFragment)observer);
        List<UISection> existingScreenConfig = view.mDataController.getScreenConfig();
        removeCustomFieldSection(existingScreenConfig);
        existingScreenConfig.addAll(customFieldSection);
    }

    private void removeCustomFieldSection(List<UISection> existingScreenConfig) {
        int index = 0;
        for (UISection section : existingScreenConfig) {
            if (section.getIsCustomFieldSection()) {
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException; only the first
                // custom section is removed.
                existingScreenConfig.remove(index);
                break;
            } else {
                index++;
            }
        }
    }

    /**
     * Custom fields are held by R5EVENTS and R5OBJECTS records; any other record type, or an id
     * with no matching entry, gives null.
     */
    private Object getCustomFieldValue(RecordData recData, String fieldname) {
        ArrayList<CustomField> customFields = null;
        Object fieldValue = null;
        if (recData instanceof R5EVENTS) {
            customFields = ((R5EVENTS)recData).EVT_CUSTOMFIELDS;
        } else if (recData instanceof R5OBJECTS) {
            customFields = ((R5OBJECTS)recData).OBJ_CUSTOMFIELDS;
        }
        if (customFields != null) {
            CustomField cf = CustomFields.getCustomField(customFields, fieldname);
            if (cf != null) {
            	fieldValue = cf.getCustomFieldValue();
            }
        }
		return fieldValue;
    }
    
    /**
     * The default locale's decimal separator, such as ',' for German or '.' for US English;
     * reloadData swaps it for '.' before parsing shown numbers.
     */
    private char getDecimalSeparatorSign(){
    	DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance();
    	DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
    	return symbols.getDecimalSeparator();
    }

    /**
     * Shared by the list button, the code field and the description line of an LOV row; clears
     * text focus and reports a click under the field id.
     */
    private class LovListener implements OnClickListener {

        private String lovName;
        private List<UISection> uiSections;
        public LovListener(String name, List<UISection> uiSect){
            lovName = name;
            uiSections = uiSect;
        }

        @Override
        public void onClick(View v) {
            clearTxtFocus(uiSections);
            notifyLOVClick(lovName);
        }

    }
    
    /**
     * Keeps a decimal field within 18 integer and 6 fraction digits and reports every user change.
     * beforeTextChanged stores the previous text; afterTextChanged reverts to it when the new text
     * breaks the limits, then puts the cursor at the end and notifies.
     */
    private class DecimalTextWatcher implements TextWatcher{
    	/**
    	 * Uses the default locale, so decimalSeparator becomes that locale's separator when the
    	 * format is a DecimalFormat; otherwise it stays '.'.
    	 */
    	private NumberFormat nf = NumberFormat.getNumberInstance();
        private EditText et;
        private String tmp = "";
        private String cntrName = "";
        private char decimalSeparator = '.';
        private static final int INTEGER_CONSTRAINT = 18;
        private static final int FRACTION_CONSTRAINT = 6;
        /**
         * 18 + 6 + 1 = 25 characters: all digits plus one separator.
         */
        private static final int MAX_LENGTH = INTEGER_CONSTRAINT + FRACTION_CONSTRAINT + 1;
        private int moveCaretTo;
        
        public DecimalTextWatcher(EditText et, String name){
            this.et = et;
            nf.setMaximumIntegerDigits(18);                   
            nf.setMaximumFractionDigits(6);
            nf.setGroupingUsed(false);
            
            if (nf instanceof DecimalFormat) {
        	    DecimalFormat decimalFormat = (DecimalFormat)nf;
        	    DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        	    decimalSeparator = symbols.getDecimalSeparator();
        	}
            
            this.cntrName = name;
        }

        /**
         * Counts occurrences of one character, used here for the decimal separator.
         */
        public int countOccurrences(String haystack, char needle){
            int count = 0;
            for (int i=0; i < haystack.length(); i++){
                if (haystack.charAt(i) == needle){
                     count++;
                }
            }
            return count;
        }

        public void afterTextChanged(Editable s){
        	
        	if(isRefresh)
        		return;
        	// The listener is detached while it rewrites the text, otherwise setText would call
        	// afterTextChanged again.
        	et.removeTextChangedListener(this);

            String editText = s.toString();
            int length = editText.length();
            int noOfOccurences = countOccurrences(editText, decimalSeparator);

            // Reverts to the previous text for a second separator, for exactly 19 characters
            // without a separator, or for more than 25 with one. Typing a 19th digit into
            // "123456789012345678" restores the 18 digits; a leading minus sign counts toward the
            // length.
            if((noOfOccurences > 1) || (noOfOccurences == 0 && length == (INTEGER_CONSTRAINT+1)) || (noOfOccurences > 0 && length > (MAX_LENGTH))){
            	et.setText(tmp);
            }
            else if (length > 1 && editText.lastIndexOf(decimalSeparator) != (length -1)){
                // Text of two or more characters not ending in the separator is parsed; if parsing
                // succeeds the same text is set again, and if it fails the text stays as typed, so
                // nothing is dropped here.
                try{
                    Number n = ((DecimalFormat)nf).parse(editText);
                    if(n != null)
                    	et.setText(editText);
                }catch(NumberFormatException nfe){
                    //Do Nothing...
                }catch(ParseException pe){
                    //Do Nothing...
                }
            }
            et.addTextChangedListener(this);
            
            if(et.getText().toString().length() > 0){
	            if((noOfOccurences == 0 && length >= INTEGER_CONSTRAINT) && (moveCaretTo > INTEGER_CONSTRAINT)){
	            	moveCaretTo = INTEGER_CONSTRAINT;
	            }else if((noOfOccurences > 0 && length >= MAX_LENGTH) && (moveCaretTo > MAX_LENGTH)){
	            	moveCaretTo = MAX_LENGTH;
	            }
	            
	            try{
	           		// The cursor goes to the end of the text after any rewrite; failures to place
	           		// it are ignored.
	           		et.setSelection(et.getText().toString().length());
	            }
	            catch(Exception e){}
            }
            
            // Reports the text as it stands after any revert.
            try{
    			if(et.getText() != null)
    				notifyValueChange(cntrName, new String[]{et.getText().toString()});
    			else
    				notifyValueChange(cntrName, new String[]{""});
    		}
    		catch(NumberFormatException nfe) {
            	
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){
        	
        	// Saves the cursor end and the text before the edit; tmp is what a rejected edit
        	// restores.
        	this.moveCaretTo = et.getSelectionEnd();
        	this.tmp = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count){
        	
        	if(et.getText().toString().length() > 0){
	        	// Cursor position after the change: start 3 with 1 character added and 0 removed
	        	// gives 4.
	        	this.moveCaretTo = start + count - before;
        	}
        }
 }
}
