package com.branerix.android.eam.tablet.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.EAMBaseController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.notificationControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Class Name : Base Fragment 
 * Purpose : Base Fragment for all the fragments having common functionality
 * Description : Super class for all the fragments.
 * MVC : View 
 */
public class EAMBaseFragment extends Fragment implements DialogUtility.RecordChangeAlertDialogListener {
	/* Class member variable */
	protected RecordView mRecordView = null;
	
	// layout listener for detecting size changes
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
	public Object observer;

	public EAMBaseController mDataController = null;
	
	private DialogUtility.RecordChangeAlertDialogListener mListener = null;
	
	/* Function Name : onStart
	 * Description : The system calls this method when the fragment becomes visible to the user. 
	 *               This is generally closely paired with the method onStop().
	 *	Registers a layout listener that detects size changes of the fragment root. 
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	@Override
	public void onStart()
	{
		super.onStart();
		
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				// getView() can be null if a layout pass fires after the view is gone, and this
				// line would then throw.
				View v = getView().findViewById(R.id.fragmentRoot);
					
				if(v != null)
				{
					float height = v.getHeight();
					float width = v.getWidth();
					// A zero height during an early layout pass makes this ratio Infinity or NaN;
					// NaN compares false and keeps the header shown.
					float ratio = width/height;
					Logger.log("Fragment Size change","height:"+height+"/ratio:"+ratio);
					
					// A root more than twice as wide as it is tall and under 720 px high counts as
					// landscape, which hides the header. For example 1600x700 gives a ratio of
					// about 2.29, so the header is hidden; 1600x800 keeps it.
					if( ratio>2.0 && height<720.0f) {
						onFragmentResize(true);
					}
					else {
						onFragmentResize(false);
					}
				}
				
			}
		};
		
		View v = getView().findViewById(R.id.fragmentRoot);
		if(v != null) {
			// Layout may run many times, so onFragmentResize is called again on every pass, not
			// only when the size changes.
			v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}
	
	/* Function Name : onStop
	 * Description : Removes the layout listener registered in onStart.
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	public void onStop()
	{
		super.onStop();
		Logger.log("Fragment", "Fragment Stop");
		View v = getView().findViewById(R.id.fragmentRoot);
		if(v != null && layoutListener != null) {
			// This must stay paired with onStart, because each onStart builds a new listener and
			// an unremoved one would keep calling into a detached view.
			v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
	}
	
	/* Function Name : onFragmentResize
	 * Description : Hides the fragment header when the fragment is wide and short, shows it otherwise.
	 * Input Parameter : Boolean - true to hide the header
	 * Output Parameter : None
	*/
	public void onFragmentResize(Boolean isLandscape)
	{
		// hide the fragment header 
		View header = getView().findViewById(R.id.fragmentHeader);
		if(header != null) {
			
			header.setVisibility(isLandscape?View.GONE:View.VISIBLE);
		}	
	}
	
	/* Function Name : sendDataRVFrgmnt()
	 * Description : Receives data sent from another fragment; subclasses override it.
	 * Input Parameter : String[]
	 * Output Parameter : None
	*/
	public void sendDataRVFrgmnt(String[] barcodeValues)
	{
		
	}

	//View Record Type 
	public void renderRecordView(List<UISection> list, int id)
	{
		RecordView rv = (RecordView)getView().findViewById(id);
		
		if(rv != null)
		{
			mRecordView = rv;
			mRecordView.renderUI(list);
			
			rv.observer = this;
			
		}
	}
	
	//View Record Type 
	public void renderRecordView(List<UISection>data,RecordView rv)
	{
		if(rv != null)
		{
			mRecordView = rv;
			mRecordView.renderUI(data);
			
			rv.observer = this;
			
		}
	}
	
	
	// MODEL
	public void refreshRecordView(NotificationData val) 
	{
		if(mRecordView != null)
		{
			mRecordView.reloadData(mDataController.getRecordData(), mDataController.getScreenConfig(), mDataController.getSpecialFieldMap());		
		}
		
	}
	
	/* Function Name : showRecordViewError
	 * Description : To show the error messages as per required validations.
	 * Input Parameters:  NotificationData
	 * Output Parameter : None
	*/
	// CONTROL 
	public void showRecordViewError(NotificationData val) 
	{
		if(mRecordView != null)
		{
			// only the first invalid view is scrolled into sight
			Boolean invalidViewOnWindow = false;
			for (Map.Entry<String,Object> entry : val.userInfo.entrySet()) 
			{
				View view = mRecordView.showError(entry.getKey(), (String)entry.getValue());
				
				if(view != null && !invalidViewOnWindow)
				{
					int topPosition=view.getTop();
					ScrollView scrollView = null;
					View rootScrollView = (View)view.getParent();
					
					// The walk climbs the parents and adds each offset, so topPosition ends up
					// relative to the enclosing ScrollView. If none is found, the walk runs off
					// the top and nothing scrolls.
					while(rootScrollView != null && !(rootScrollView instanceof ScrollView)) {
						
						topPosition+=rootScrollView.getTop();
						rootScrollView = (rootScrollView.getParent() instanceof View) ? (View)(rootScrollView.getParent()) : null;
					}
					if(rootScrollView != null && rootScrollView instanceof ScrollView) {
						
						scrollView = (ScrollView) rootScrollView;
					}
					
					if(scrollView != null)
					{
						Rect rect = new Rect();
						scrollView.getHitRect(rect);
						// getLocalVisibleRect overwrites rect, so passing in the hit rect only
						// serves as a buffer; false means the field is fully off screen.
						boolean success = view.getLocalVisibleRect(rect);
						if(success == false) {
							
							scrollView.smoothScrollTo(0, topPosition);
						}
					}
					
					// Set even when no scroll was needed, so later errors never move the view.
					invalidViewOnWindow = true;		
				}
				
			}
			
		}
	
	}
	
	/* Function Name : recordViewFieldValueChange
	 * Description : When Field value changes then it is updated properly in the Data Controller Class.
	 * Runtime update/validations of field value will be handled
	 * Input Parameters:  NotificationData
	 * Output Parameter : None
	*/
	// CONTROL
	public void recordViewFieldValueChange(NotificationData val) 
	{
		for (Map.Entry<String,Object> entry : val.userInfo.entrySet()) 
		{
			 mDataController.updateFieldValue(entry.getKey(), (String[])entry.getValue());
		}
		
	}
	
	
	//Show LOV
	public void recordViewLOVClick(NotificationData val) {
		LOVData data;
		for (Map.Entry<String,Object> entry : val.userInfo.entrySet()) 
		{
			// for lovname get data source
			if(entry.getKey().equals("LOVNAME"))
			{
				String lovName = (String)entry.getValue();
				data = mDataController.getLOVDataSource(lovName);
				
				// Show LOV
				if(mRecordView != null) {
					
					mRecordView.showLOV(data);
				}
				// Only the first LOVNAME entry is used; other keys are ignored.
				break;
				
			}
		} 
	}
	
	//Show PICKER
	public void recordViewPICKERClick(NotificationData val) {
		
		String pickerName = (String)val.userInfo.get("PICKERNAME");
		String id = (String)val.userInfo.get("PICKERTITLE");
		// gets view passed from record view
		View v = (View)val.userInfo.get("VIEW");
		
		HashMap<String ,Object> pickerData = mDataController.getPickerData(pickerName);
		
		// The picker map must hold both entries, and mRecordView must have been set by
		// renderRecordView, or the call below throws.
		GridData data = (GridData) pickerData.get("GridData");
		String[] selectedValue = (String[]) pickerData.get("SelectedValue");
		
		//Show Picker
		mRecordView.showPicker(data, pickerName, id, v, selectedValue);	
		
	}
	
	/* Function Name : showRecordChangeAlertDialog()
	 * Description :  Shows the dialog to ask yes or no if the user has changed data.
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	public void showRecordChangeAlertDialog() {
		
		String msg = GenericUtility
				.getString("Record has been changed. Select Yes to continue and the changes will be lost. Select No to stay on the screen.");
		String title = GenericUtility.getString("EAM Mobile");
		String positiveButtonText = GenericUtility.getString("Yes");
		String negativeButtonText = GenericUtility.getString("No");
		
		
		
		//Set the EAMBaseFragment as mListner for the RecordChange event
		mListener = EAMBaseFragment.this;
		
		
		showAlertDialogForRecordChange(Utility.currentActivity, msg, positiveButtonText, negativeButtonText, title);
	}

	/* Function Name : showAlertDialogForRecordChange
	 * Description : Shows an alert dialog on the screen with positive and negative options.
	 * Input Parameters: Activity - The activity on which dialog is to be shown
	 *					String - The message to be displayed as alert
	 *					String - Positive Button Text
	 *					String - Negative Button Text
	 *					String - Dialog Title
	 * Output Parameter : None
	*/
	public void showAlertDialogForRecordChange(Activity activity, String message, String positiveButtonText, String negativeButtonText, String title )
	{
	     final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
	     alertDialog.setMessage(message);
	     alertDialog.setTitle(title);
	     alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
	     
	     //set positive button handler
	     alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,positiveButtonText,new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                mListener.onDialogYESClick();
	            }
	        });
	     
	   //set negative button handler
	     alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,negativeButtonText,new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                mListener.onDialogNOClick();
	            } 
	        });

	     alertDialog.show(); 
	}

	@Override
	public void onDialogYESClick() {
		
	}

	@Override
	public void onDialogNOClick() {
		
	}
	
	////////////---> CONTROL REMOTE COMMUNICATION  (MODEL) 
	
	/* Function Name : notify
	 * Description : Notifies the observer to perform as defined action.
	 * Input Parameter : - HashMap - Any values required in notification to be passed to the observer
	 * 					Enum - Event also needs to be passed for observer to decide the course of action.
	 * Output Parameter : None
	*/
	public void notify(HashMap<String, Object> val, Enum eEvent)
	{
		// Events go to the observer field, which must be set before notify is used.
		Utility.notify(observer,val, eEvent);
	}
	
	public void showNotification(String title)
	{
		notificationControl nc = new notificationControl();
		nc.showNotification(this, title);
	}
	
	/* Function Name : ShowMsg
	 * Description : To display the message(Alert Box).
	 * Input Parameter : NotificationData
	 * Output Parameter : None
	*/
	public void ShowMsg(NotificationData val)
	{
		
				String msg = (String) val.userInfo.get("MSG");
				Utility.currentActivity.showAlertBox(msg);
		
	}


}
