/*
 * Hosts the transaction log as two fragments: a list fragment in llTrnscLoglist and a record-view
 * fragment in llRecordView, in a window 40 px smaller than the screen in each direction. List
 * selections come back through launchRecordView, which passes the grid data and position on to the
 * record fragment, and refreshListView asks the list fragment to reload. Closing with the close
 * button or the back key first checks the session's isRecordChanged flag and asks before
 * discarding changes. onDestroy clears the work-order menu and edit flags and resets the session's
 * R5 events, and every user interaction is passed to the app's touch().
 */
package com.branerix.android.eam.tablet.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.fragments.TrnscLogListFragment;
import com.branerix.android.eam.tablet.fragments.TrnscLogRVFragment;

public class TranscLogActivity  extends EAMBaseActivity{
	private TrnscLogListFragment transListFrgmt;
	private TrnscLogRVFragment transRecFrgmt;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trnsclog_main);
		((TextView)findViewById(R.id.tvPageTitle)).setText(GenericUtility.getString("Transaction Log"));
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size); 
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a 1280 x 800 display gives a 1240 x 760 window.
		int width= 40,height=40; 
		params.width =size.x - width;
		params.height =size.y - height;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		
		transRecFrgmt = new TrnscLogRVFragment();
		// showRecordFragment adds the new instance only when the container is empty or holds
		// another class; the lookup on the next line makes the field refer to whichever fragment
		// actually sits in the container.
		showRecordFragment(transRecFrgmt);
		// This lookup returns the added fragment only because showRecordFragment runs
		// executePendingTransactions before returning.
		transRecFrgmt = (TrnscLogRVFragment) getSupportFragmentManager().findFragmentById(R.id.llRecordView);
		transListFrgmt = new TrnscLogListFragment();
		showListFragment(transListFrgmt);
		transListFrgmt = (TrnscLogListFragment) getSupportFragmentManager().findFragmentById(R.id.llTrnscLoglist);
		setControl();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both work-order flags are reset together when this screen is destroyed.
		Flags.WO_ENAB_MENU = Flags.WO_EDIT = false;
		Utility.getSession().setR5Events(null);
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}
	
	private void setControl() {
		ImageButton ibClose = ((ImageButton) findViewById(R.id.ibClose));
		ibClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With unsaved changes, the record fragment's own dialog is used, with mDialogFlag
				// set to "CLOSE"; the back key instead uses this activity's
				// showAlertDialogForRecordChange.
				if(Utility.getSession().isRecordChanged)
				{
					TrnscLogRVFragment fragment = (TrnscLogRVFragment)getSupportFragmentManager().findFragmentById(R.id.llRecordView);
					fragment.mDialogFlag = "CLOSE";
					fragment.showRecordChangeAlertDialog();
				}
				else
				{
					finish();
				}
			}
		});
	}

	public void showRecordFragment(Fragment mFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.llRecordView);
		// Fragments are compared by class name, so calling this again with the same fragment class
		// adds nothing and leaves the existing fragment in place.
		if (f == null
				|| (f != null && !f.getClass().toString()
						.equals(mFragment.getClass().toString()))) {
			mFragmentTransaction.add(R.id.llRecordView, mFragment);
			// commitAllowingStateLoss lets the add go through even after the activity state has
			// been saved, at the cost of the change possibly being lost if the state is restored.
			mFragmentTransaction.commitAllowingStateLoss();
		}
		// Runs any pending transaction now, so findFragmentById sees the fragment as soon as this
		// method returns.
		fragmentManager.executePendingTransactions();
	}
	
	public void showListFragment(Fragment mFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.llTrnscLoglist);
		if (f == null
				|| (f != null && !f.getClass().toString()
						.equals(mFragment.getClass().toString()))) {
			mFragmentTransaction.add(R.id.llTrnscLoglist, mFragment);
			mFragmentTransaction.commitAllowingStateLoss();
		}
		fragmentManager.executePendingTransactions();
	}
	
	public void launchRecordView(GridData grdData, int pPos)
	{
		// The record fragment is given true when the grid has no field values and false otherwise,
		// then receives the grid data and the selected position.
		if(grdData.fieldValues.size() > 0 )
		{
			transRecFrgmt.hideShowNoRecordsLabel(false);
		}
		else{
			transRecFrgmt.hideShowNoRecordsLabel(true);
		}
		transRecFrgmt.grdData = grdData;
		transRecFrgmt.launchRecordView(grdData, pPos);
	}
	public void refreshListView(){
		transListFrgmt.GetTrnscLogList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key is consumed (returns true), so the default finish never runs; exitByBackKey
	    // decides whether to close.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) { //Back key pressed
	    	exitByBackKey();
	        return true;
	    } else{
	    	 return super.onKeyDown(keyCode, event);
	    }
	}
	protected void   exitByBackKey() {
		if(Utility.getSession().isRecordChanged)
		{
			showAlertDialogForRecordChange();
		}
		else
		{
			finish();
		}
 }
	
	/**
	 * Yes clears the session's record-changed flag and closes the screen; No only dismisses the
	 * dialog and stays on the screen.
	 */
	public void showAlertDialogForRecordChange() {
		String message = GenericUtility.getString("Record has been changed. Select Yes to continue and the changes will be lost. Select No to stay on the screen.");
		String appName = GenericUtility.getString("EAM Mobile");
		String YEStitle = GenericUtility.getString("Yes");
		String NOtitle = GenericUtility.getString("No");

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setTitle(appName);
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, YEStitle,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						onDialogYESClick();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, NOtitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onDialogNOClick();
					}
				});
		alertDialog.show();
	}
	
	public void onDialogYESClick() {
		// The flag is cleared before finishing, so screens opened later do not treat the dropped
		// changes as still pending.
		Utility.getSession().setisRecordChanged(false);
		finish();
	}

	public void onDialogNOClick() {
	}
}
