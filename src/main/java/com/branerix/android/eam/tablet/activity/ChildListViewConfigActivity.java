/*
 * Dialog-sized screen, 66% of the display in each direction, for choosing which fields the
 * activity list view shows: two headers and four fields. An EAMListDesignerDataController built
 * with key GCJACT_IPAD holds the current choices in mRecordValue, and loadData shows their labels.
 * Each LOV button opens a LovPopup, which reports the selection back through notifyValueChange;
 * that replaces the matching item and its label. Save checks the required entries, then writes
 * mRecordValue as JSON through ScreenConfig under the controller's mListConfigKey for the groups
 * passed in the TO_GROUPS extra.
 */
package com.branerix.android.eam.tablet.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.EAMListDesigner;
import com.branerix.android.eam.common.model.EAMListDesignerItem;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.EAMListDesignerDataController;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;

import java.util.Locale;

public class ChildListViewConfigActivity extends EAMBaseActivity implements RecordViewInputHandler {
	private static String ScreenConfig_Key = "GCJACT_IPAD";
	/**
	 * Holds mRecordValue, which the LOV callbacks change and Save serialises.
	 */
	public EAMListDesignerDataController mEAMListDesignerDataController = null; 
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.child_list_view_config);
		mEAMListDesignerDataController = new EAMListDesignerDataController(ScreenConfig_Key);
		setupTexts();
		setupControls();
		loadData();
		
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // On a 1920x1200 display the window becomes 1267x792, since 1920 * 0.66 = 1267.2 and 1200
        // * 0.66 = 792, both truncated by the cast.
        params.width = (int) (size.x * 0.66);
        params.height = (int) (size.y * 0.66);
        this.getWindow().setAttributes(params);
	}

	private void setupTexts(){
		TextView tv = (TextView)findViewById(R.id.tvActivityListView);
		StringBuilder sb = new StringBuilder(GenericUtility.getString("Activities"));
		sb.append(" - ").append(GenericUtility.getString("List View"));
		tv.setText(sb.toString());
		// Four asterisks match the four entries isRequiredFieldsHasData checks; the fifth marker
		// is left blank.
		tv = (TextView)findViewById(R.id.tvRequiredField1);tv.setText("*");
		tv = (TextView)findViewById(R.id.tvRequiredField2);tv.setText("*");
		tv = (TextView)findViewById(R.id.tvRequiredField3);tv.setText("*");
		tv = (TextView)findViewById(R.id.tvRequiredField4);tv.setText("*");
		tv = (TextView)findViewById(R.id.tvRequiredField5);tv.setText(" ");
		
		
	}
	
	private void loadData(){
		// An unset item shows as an empty label.
		TextView tv = (TextView)findViewById(R.id.tvHeader1);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.HEADER1));
		tv = (TextView)findViewById(R.id.tvHeader2);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.HEADER2));
		tv = (TextView)findViewById(R.id.tvField1);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.FIELD1));
		tv = (TextView)findViewById(R.id.tvField2);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.FIELD2));
		tv = (TextView)findViewById(R.id.tvField3);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.FIELD3));
		tv = (TextView)findViewById(R.id.tvField4);tv.setText(getLocalizedLabel(mEAMListDesignerDataController.mRecordValue.FIELD4));
	}
	
	/**
	 * Null gives "". Codes starting with act_udf keep their stored label untranslated, so code
	 * ACT_UDF01 with label "Priority" shows "Priority". Other labels go through
	 * GenericUtility.getString. Locale.US keeps lowercasing independent of the device language.
	 */
	private String getLocalizedLabel(EAMListDesignerItem item){
		String str = "";
		if(item != null){
			str = item.mLabel;
			if(!item.mCode.toLowerCase(Locale.US).startsWith("act_udf")){
				str = GenericUtility.getString(str);
			}
		}
		return str;
	}
	
	private void setupControls(){
		Button btn = (Button)findViewById(R.id.btnCancel);
		btn.setText(GenericUtility.getString("Cancel"));
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on Utility.currentActivity being this screen.
				Utility.currentActivity.finish();
			}
		});
		btn = (Button)findViewById(R.id.btnSave);
		btn.setText(GenericUtility.getString("Save"));
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isRequiredFieldsHasData()){
					ScreenConfig mScreenConfig = new ScreenConfig(Utility.currentActivity);
					// Null when the caller did not put a TO_GROUPS extra.
					String mToGroups = getIntent().getStringExtra("TO_GROUPS");
					// Nothing is saved and the screen stays open when validation fails, since
					// isRequiredFieldsHasData has already shown the alert.
					mScreenConfig.saveScreenConfig(mEAMListDesignerDataController.mRecordValue.toJSON(),mEAMListDesignerDataController.mListConfigKey,mToGroups);
					Utility.currentActivity.finish();
				}
			}
		});
		
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibLOV1);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "HEADER1");	
			}
		});
		
		ibtn = (ImageButton)findViewById(R.id.ibLOV2);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "HEADER2");	
			}
		});
		
		ibtn = (ImageButton)findViewById(R.id.ibField1LOV);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "FIELD1");	
			}
		});
		
		ibtn = (ImageButton)findViewById(R.id.ibField2LOV);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "FIELD2");	
			}
		});
		
		ibtn = (ImageButton)findViewById(R.id.ibField3LOV);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "FIELD3");	
			}
		});
		
		ibtn = (ImageButton)findViewById(R.id.ibField4LOV);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLOV(v, "FIELD4");	
			}
		});
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen; other items are reported as unhandled.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		
		return false;
	}
	
	private Boolean isRequiredFieldsHasData(){
		Boolean valid = true;
		EAMListDesigner mRecordValue = mEAMListDesignerDataController.mRecordValue;
		
		String mMsg = GenericUtility.getString("Please fill out all required fields.");
		// HEADER2 and FIELD4 are optional. Each null check comes before its mCode read, so a
		// missing item fails validation instead of throwing.
		if(mRecordValue.HEADER1 == null || GenericUtility.isStringBlank(mRecordValue.HEADER1.mCode)
				||mRecordValue.FIELD1 == null || GenericUtility.isStringBlank(mRecordValue.FIELD1.mCode)
				||mRecordValue.FIELD2 == null || GenericUtility.isStringBlank(mRecordValue.FIELD2.mCode)
				||mRecordValue.FIELD3 == null || GenericUtility.isStringBlank(mRecordValue.FIELD3.mCode)
				){
			valid = false;
		}
		
		if (!valid) {
			showAlertBox(mMsg);
		}
		return valid;
	}
	
	private void showLOV(View v, String lovName){
		Variables.REC_POS_LOV = 1; 
		LOVData mValuesList = mEAMListDesignerDataController.getLOVDataSource(lovName);
		// This activity is the RecordViewInputHandler, so the chosen value comes back to
		// notifyValueChange with lovName as the key.
		new LovPopup(getBaseContext(), this, lovName, mValuesList).Show(v);
	}


	@Override
	public void notifyValueChange(String key, String[] value) {
		EAMListDesigner mRecordValue = mEAMListDesignerDataController.mRecordValue;
		
		// value must hold at least four entries: [0] is the text shown, and [1] to [3] build the
		// stored item. A key matching none of the six names changes nothing.
		EAMListDesignerItem item = new EAMListDesignerItem(value[1],value[2],value[3]);
		if("HEADER1".equalsIgnoreCase(key)){
			mRecordValue.HEADER1 = item;
			TextView tv = (TextView)findViewById(R.id.tvHeader1);
			tv.setText(value[0]);
		} else if("HEADER2".equalsIgnoreCase(key)){
			mRecordValue.HEADER2 = item;
			TextView tv = (TextView)findViewById(R.id.tvHeader2);tv.setText(value[0]);
		} else if("FIELD1".equalsIgnoreCase(key)){
			mRecordValue.FIELD1 = item;
			TextView tv = (TextView)findViewById(R.id.tvField1);tv.setText(value[0]);
		} else if("FIELD2".equalsIgnoreCase(key)){
			mRecordValue.FIELD2 = item;
			TextView tv = (TextView)findViewById(R.id.tvField2);tv.setText(value[0]);
		} else if("FIELD3".equalsIgnoreCase(key)){
			mRecordValue.FIELD3 = item;
			TextView tv = (TextView)findViewById(R.id.tvField3);tv.setText(value[0]);
		} else if("FIELD4".equalsIgnoreCase(key)){
			mRecordValue.FIELD4 = item;
			TextView tv = (TextView)findViewById(R.id.tvField4);tv.setText(value[0]);
		}
	}
	
}
