/*
 * Drives a labor-booking screen for one work order. It lists the order's activities and the labor
 * booked against the selected activity, and it edits one booking record that the
 * BookLaborDataController holds in mRecordValue. Button and list clicks call into the controller,
 * which is given this fragment as its observer; the methods that take NotificationData hide the
 * progress indicator, redraw the lists, then build a blank record or apply add/update permissions.
 * selectedActivity, selectedIndex, isAddMode and the session's record-changed flag carry state
 * between these steps, and pendingDialogLoad records which navigation to resume once the
 * discard-changes dialog is answered.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5BOOKEDLABOR;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.BookLaborDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.custom.SummaryListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookLaborFragment extends EAMBaseFragment{
	//@formatter:off	

	private ImageButton ibSave,ibCancel,ibNew;
	/**
	 * Summary list of booked labor; it is only assigned in setEvents, so it stays null until
	 * onViewCreated has run.
	 */
	private SummaryListView lvBLSummary;
	/**
	 * Row of the booked-labor grid being edited; it is passed to the controller on update and used
	 * to read that row's hours and to write the saved row back.
	 */
	private int selectedIndex;
	/**
	 * Index restored by onDialogNOClick when the user keeps unsaved edits; -1 means there was no
	 * earlier row to return to.
	 */
	private int backupRecordIndex;
	private boolean backupAddMode;
	/**
	 * Pending navigation behind the discard dialog: 0 loads booking defaults (New button), 1
	 * reloads labor for a newly clicked activity, 2 loads a clicked summary row.
	 */
	private int pendingDialogLoad;
	/**
	 * Activity code taken from the first column of an activity grid row; it becomes BOO_ACT of new
	 * records.
	 */
	private String selectedActivity;
	public Boolean isAddMode = true;  
	public String woNum;
	/**
	 * startdate, enddate and actselected are only read when stopActivitySelected is true; the
	 * dates are parsed as yyyy-MM-dd for the date part and also given to converttoSeconds for the
	 * time part.
	 */
	public  String startdate;
	public  String enddate;
	public  String actselected;
	public  Boolean stopActivitySelected = false;
	/**
	 * Key copied from the last loaded record in GetBookLaborSuccessful; delete does nothing while
	 * it is blank.
	 */
	private String BOO_ACD;
	private SessionData mSession;
	public EAMBaseActivity mIR;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// setEvents is not called here because it looks up views through getView(), which returns
		// null until onCreateView has returned.
		View fragmentView = inflater.inflate(R.layout.booklabor, container, false);
		setupTexts(fragmentView);
		setupControl(fragmentView);
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//load Screenconfig		
		mIR = (EAMBaseActivity)getActivity();		
		// A new controller is built on every view creation with the current woNum, and it gets
		// this fragment as observer so its notifications reach the callback methods below.
		mDataController = new BookLaborDataController(woNum);
		((BookLaborDataController)mDataController).observer = this;
		this.backupRecordIndex = -1;
		this.selectedIndex =0;	
		mSession = Utility.getSession();
		// An activity already stored in the session is carried into both the fragment and the
		// controller, so returning to the screen keeps the earlier activity.
		if(!GenericUtility.isStringBlank(mSession.activitySelected))
		{
			selectedActivity = mSession.activitySelected;
			((BookLaborDataController)mDataController).activitySelected = selectedActivity;
		}
		// A screen-config failure is only logged; renderRecordView still runs with whatever
		// getScreenConfig returns.
		try{
			mDataController.loadScreenConfig(null);	
		}catch (Exception e) {
			Logger.printStackTrace(e);
		}

		renderRecordView(mDataController.getScreenConfig(),R.id.llbooklaborrecordview);			
		/** Fetch Activities **/
		try{
			// The progress indicator shown here is hidden by GetActivities or by Failure.
			Utility.currentActivity.showHideProgress(true);
			((BookLaborDataController)mDataController).getActivities();	
		}catch (Exception e) {
			Logger.printStackTrace(e);
		}

		setEvents();
	}
	
	@Override
	public void sendDataRVFrgmnt(String dataFrmLctnFrgmnt[]) {
		// Called when a different work order is chosen: both grids and the record are cleared, the
		// indexes reset, and the controller's activity cleared before activities are fetched again
		// for the new order.
		woNum = dataFrmLctnFrgmnt[0];
		try{
			((BookLaborDataController)mDataController).resetGridData();
			((BookLaborDataController)mDataController).resetRecord();		
			((BookLaborDataController)mDataController).workorderNumber = woNum;
			this.backupRecordIndex = -1;
			this.selectedIndex =0;
			Utility.currentActivity.showHideProgress(true);
			((BookLaborDataController)mDataController).activitySelected=null;
			((BookLaborDataController)mDataController).getActivities();			
		}
		catch(Exception e){
			Logger.printStackTrace(e);
		}
	}

	public void setupTexts(View fragment) {
		GenericUtility.setLableText(fragment, R.id.tvPageTitle, "Book Labor");    	
		GenericUtility.setLableText(fragment, R.id.tvPageTitle1, "Book Labor");

	}

	public void setupControl(View fragment){		
		/** Initialize button **/
		ibSave = (ImageButton) fragment.findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save runs only after validation; bNextDayHrs is cleared and
				// calculateNextDayHours run first so the controller's nextDayHrs is current when a
				// success callback checks it for an overnight split.
				Boolean recordval = ((BookLaborDataController)mDataController).validateFields();
				if(recordval){
					
				    ((BookLaborDataController)mDataController).bNextDayHrs = false;
					((BookLaborDataController)mDataController).calculateNextDayHours();
					Utility.currentActivity.showHideProgress(true);
					// In disconnected mode add or update follows isAddMode, and an update targets
					// selectedIndex; in any other mode every save is an add, stamped with the work
					// order in BOO_EVENT.
					if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
					{
						if(isAddMode)
						{							
							((BookLaborDataController)mDataController).addBookLabor();
						}
						else
						{								
							((BookLaborDataController)mDataController).booklaborGridRowSelected = selectedIndex;
							((BookLaborDataController)mDataController).updateBookLabor();
						}
					}
					else
					{
						((BookLaborDataController)mDataController).mRecordValue.BOO_EVENT = woNum;
						((BookLaborDataController)mDataController).addBookLabor();
					}
				}
			}
		});

		ibCancel = (ImageButton) fragment.findViewById(R.id.ibReset);
		ibCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset builds a new blank record through addBookLabor; in disconnected edit mode
				// it first asks the controller for the selected grid row, which clears the
				// record-changed flag and shows progress.
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
				{
					if(isAddMode)
					{
						addBookLabor();
					}
					else{							
						getBookLaborRecord(selectedIndex);
						addBookLabor();
					}
				}
				else{
					addBookLabor();
				}
			}
		});

		ibNew = (ImageButton) fragment.findViewById(R.id.ibNew);
		ibNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With unsaved edits, New shows the discard dialog with pendingDialogLoad 0, so
				// YES requests booking defaults; otherwise it switches to add mode and builds a
				// record only if inserts are allowed.
				Boolean isRecordChanged = Utility.getSession().isRecordChanged;
				pendingDialogLoad = 0;
				if(isRecordChanged)
				{
					showRecordChangeAlertDialog();	
				}
				else{
					((BookLaborDataController)mDataController).displayMsg = true;
					isAddMode = true;
					Boolean canInsert = ((BookLaborDataController)mDataController).canInsert(null);
					if(!canInsert){
						return;
					}
					else{
						addBookLabor();
						enableDisableDelete(false);
					}
				}
			}
		});		

		ImageButton ibDelete = (ImageButton)fragment.findViewById(R.id.ibDelete);
		ibDelete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Delete needs the controller's delete authorisation and a non-blank BOO_ACD from
				// the loaded record, which is written into the record before the call; the result
				// arrives in DeleteBookLaborSuccessful.
				if(((BookLaborDataController)mDataController).mbJTAuthIsDelete){
					if(!GenericUtility.isStringBlank(BOO_ACD)){
						Utility.currentActivity.showHideProgress(true);
						
						((R5BOOKEDLABOR)mDataController.getRecordData()).BOO_ACD = BOO_ACD; 
						((BookLaborDataController)mDataController).deleteBookLabor();
					}
				}else{
					Utility.currentActivity.showAlertBox(GenericUtility.getString("You don't have permission to perform this function"));
				}
			}
		});
	}

	/**
	 * Replaces the controller's record with a new one in three cases: a running activity stamps
	 * the current organisation time as both start and end, a stopped activity derives times and
	 * hours from startdate/enddate, and otherwise only event and person are set; in add mode it
	 * also requests defaults, answered by GetLaborBookingDefault.
	 */
	private void addBookLabor(){
		R5BOOKEDLABOR bookedlabor = new R5BOOKEDLABOR();
		User usr = mSession.getLogInUser();
		
		if(!stopActivitySelected && selectedActivity != null )
		{	
			SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			bookedlabor.BOO_DATE =GenericUtility.parseDate(simpleDate.format(GenericUtility.currentOrgDate()));
			bookedlabor.BOO_END_DATE =GenericUtility.parseDate(simpleDate.format(GenericUtility.currentOrgDate()));
			bookedlabor.BOO_ACT = selectedActivity;
		}
		else if(stopActivitySelected) //Reset in case of stop activity selected
		{		
			// Cleared at once so the stop-activity values fill only one record.
			stopActivitySelected = false;
			try{
				SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
					bookedlabor.BOO_DATE =simpleDate.parse(startdate);
					bookedlabor.BOO_END_DATE =simpleDate.parse(enddate);			
			}catch (ParseException e) {
				Logger.printStackTrace(e);
			}
			bookedlabor.BOO_ACT = actselected;
			
			Boolean nextDayHr = false;
			// Differing start and end dates mean the booking crosses midnight.
			if(bookedlabor.BOO_DATE != null && bookedlabor.BOO_END_DATE != null && bookedlabor.BOO_DATE.compareTo(bookedlabor.BOO_END_DATE) !=0)
			{
				nextDayHr =true;
			}
			// If the converter yields seconds within the day, start 22:00 gives 79200 and end
			// 02:00 gives 7200; the raw duration is -72000, and adding 86400 below gives 14400
			// seconds, i.e. four hours.
			double istart = ((BookLaborDataController)mDataController).converttoSeconds(startdate);
			bookedlabor.BOO_STARTTIME= ((BookLaborDataController)mDataController).converttoHoursMinutes((long)istart);
			double iend = ((BookLaborDataController)mDataController).converttoSeconds(enddate);
			bookedlabor.BOO_ENDTIME =((BookLaborDataController)mDataController).converttoHoursMinutes((long)iend);			
			double duration = iend - istart;
			if(nextDayHr)
			{
				// add one day in seconds
				duration = duration + 86400.0;
			}
			
			// BOO_DIS_HOURS holds the hours-and-minutes display text and BOO_HOURS the numeric
			// value derived from that text.
			bookedlabor.BOO_DIS_HOURS = ((BookLaborDataController)mDataController).converttoHoursMinutesOnly((long) duration);
			bookedlabor.BOO_HOURS =((BookLaborDataController)mDataController).getRealHours(bookedlabor.BOO_DIS_HOURS);
			if(nextDayHr)
			{
				// For overnight bookings the end time is shown in parentheses followed by the
				// translated Next Day label.
				bookedlabor.BOO_ENDTIME = String.format("(%s) %s",((BookLaborDataController)mDataController).converttoHoursMinutes((long)iend), GenericUtility.getString("Next Day"));
			}
			bookedlabor.BOO_EVENT = woNum;
		}
		// Work order and logged-in employee are set on every path, including when no activity is
		// selected.
		bookedlabor.BOO_EVENT = woNum;
		bookedlabor.BOO_PERSON = usr.getEmployee();
		((BookLaborDataController)mDataController).mRecordValue = bookedlabor;
		if(isAddMode){
			Utility.currentActivity.showHideProgress(true);
			((BookLaborDataController)mDataController).getLaborBookingDefault();
		}
	}	

	/**
	 * Defaults are not user edits, so the changed flag is cleared before add-mode permissions are
	 * applied.
	 */
	public  void GetLaborBookingDefault(NotificationData notification)
	{		
		Utility.currentActivity.showHideProgress(false);
		Utility.getSession().setisRecordChanged(false);
		EnforceSecurityInAddMode();
	}	 

	@Override
	public void ShowMsg(NotificationData aContxtData){
		Utility.currentActivity.showHideProgress(false);
		String mMessage = (String)aContxtData.userInfo.get("MSG"); 			
		Utility.currentActivity.showAlertBox(mMessage);
	}

	/**
	 * The dialog cannot be cancelled, so exactly one of the two controller paths runs: Yes calls
	 * saveSplitData and No calls checkCompletedChildWO.
	 */
	public void ShowConfirmation(NotificationData aContxtData){
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);  
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		String mMessage = (String)aContxtData.userInfo.get("MSG"); 
		builder.setMessage(mMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((BookLaborDataController)mDataController).saveSplitData();				
			}
		});
		builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((BookLaborDataController)mDataController).checkCompletedChildWO();
			}
		});

		builder.create().show();
	}

	/**
	 * Activities are drawn whether or not the grid has rows; delete is disabled because no booked
	 * row is selected yet.
	 */
	public void GetActivities(NotificationData notification){
		Utility.currentActivity.showHideProgress(false);

		if(((BookLaborDataController)mDataController).actvityGridData != null
				&&((BookLaborDataController)mDataController).actvityGridData.fieldValues != null)
		{
			ShowActivitiesList(((BookLaborDataController)mDataController).activityListviewLabels,
					((BookLaborDataController)mDataController).actvityGridData);
		}
		else//If no activities exists
		{
			ShowActivitiesList(((BookLaborDataController)mDataController).activityListviewLabels,
					((BookLaborDataController)mDataController).actvityGridData);	
		}
		enableDisableDelete(false);
	}	

	/**
	 * After one booked row is loaded: its key is kept for delete, the display hours are taken from
	 * the grid's hours column at selectedIndex, and the screen switches to update-mode
	 * permissions.
	 */
	public void GetBookLaborSuccessful(NotificationData notification)
	{		
		Utility.currentActivity.showHideProgress(false);
		BOO_ACD = ((BookLaborDataController)mDataController).mRecordValue.BOO_ACD;		
		((BookLaborDataController)mDataController).mRecordValue.BOO_DIS_HOURS =((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData.getFieldAsString("hours", selectedIndex);
		Utility.getSession().setisRecordChanged(false);
		enforceSecurityInUpdateMode();

	}

	/**
	 * After the labor list for the selected activity arrives it is redrawn, and the activity's
	 * hire flag decides whether a new record may be booked.
	 */
	public void GetBookLabors(NotificationData notification)
	{		
		Utility.getSession().setisRecordChanged(false);
		if(((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData.fieldValues != null)
		{
			ShowBookLaborList(((BookLaborDataController)mDataController).booklaborListviewLabels,
					((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData);			
		}
		else{//book labor list is empty
			ShowBookLaborList(null, null);
		}

		// A selectedIndex of -1, which onDialogNOClick can restore, skips the hire check and goes
		// straight to a blank record.
		if(selectedIndex != -1)
		{
			GridData grid =((BookLaborDataController)mDataController).actvityGridData;

			// Each activity row matching selectedActivity is checked; a blank act_hire counts as
			// "-", and "+" locks the fields and save/reset/new buttons with the hired-labor
			// message, while any other value re-enables them and starts a new record in add mode.
			for (int iRowCount = 0; iRowCount < grid.fieldValues.size(); iRowCount++) {
				String sAct = grid.getFieldAsString("act_act",iRowCount);	
				if(sAct.compareTo(selectedActivity) == 0)
				{
					String hire = grid.getFieldAsString("act_hire",iRowCount);
					hire = GenericUtility.isStringBlank(hire) ? "-" : hire;
					if(hire.compareTo("+") == 0 )
					{
						((BookLaborDataController)mDataController).enableFields(false);
						ibSave.setEnabled(false) ;
						ibCancel.setEnabled(false);
						ibNew.setEnabled(false);
						String msg = GenericUtility.getString("Employee time cannot be booked for the activity because it is flagged for hired labor.");
						Utility.currentActivity.showAlertBox(msg);
					}
					else{
						lvBLSummary.clearSelection();
						ibSave.setEnabled(true) ;
						ibCancel.setEnabled(true);
						ibNew.setEnabled(true);
						isAddMode = true;
						addBookLabor();
					}
				}
			}
			// With no activities at all a blank record is still built so the form is not left
			// holding the previous work order's record.
			if(grid.fieldValues.size() == 0)
			{				
				addBookLabor();
			}
		}else
		{
			addBookLabor();
		}
		enableDisableDelete(false);
	}	

	/**
	 * After an update: the grid row at selectedIndex is overwritten in the column order activity,
	 * trade, date, person, hours, hours totals are recalculated and both lists redrawn.
	 */
	public void SaveBookLaborSuccessful(NotificationData notification)
	{		
		Utility.getSession().setisRecordChanged(false);
		String msg = GenericUtility.getString("Record was successfully saved.");
		String BookLabor_Act = ((BookLaborDataController)mDataController).mRecordValue.BOO_ACT;
		String Trade = ((BookLaborDataController)mDataController).mRecordValue.BOO_MRC;
		String Date = GenericUtility.date_SimpleFormat(((BookLaborDataController)mDataController).mRecordValue.BOO_DATE);
		String Person = ((BookLaborDataController)mDataController).mRecordValue.BOO_PERSON;
		String hours = ((BookLaborDataController)mDataController).mRecordValue.BOO_DIS_HOURS;

		((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData.updateRowInGrid(
						new String[]{BookLabor_Act,Trade,Date,Person,hours},selectedIndex);
		
		((BookLaborDataController)mDataController).calculateHoursSummary();		
		String []booklaborListviewLabels = ((BookLaborDataController)mDataController).booklaborListviewLabels;
		GridData booklaborForCurrentActivityGridData = ((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData;
		ShowActivitiesList(((BookLaborDataController)mDataController).activityListviewLabels,
				((BookLaborDataController)mDataController).actvityGridData);
		
		ShowBookLaborList(booklaborListviewLabels,booklaborForCurrentActivityGridData);
		
		/*If hours run into the next day, book them on the next date*/	
		if(((BookLaborDataController)mDataController).nextDayHrs>0.00)
		{
			((BookLaborDataController)mDataController).bNextDayHrs  = true;
			Date date1 = ((BookLaborDataController)mDataController).mRecordValue.BOO_DATE;
			((BookLaborDataController)mDataController).mRecordValue.BOO_DATE = GenericUtility.addDate(date1,String.valueOf(1));
			((BookLaborDataController)mDataController).addBookLabor();	
			((BookLaborDataController)mDataController).nextDayHrs = 0.00;
			((BookLaborDataController)mDataController).bNextDayHrs = false;
		}
		else
			{
				Utility.currentActivity.showHideProgress(false);
				showNotification(msg);
			}
		
		((BookLaborDataController)mDataController).enableFields(true);
		enableDisableDelete(true);
	}	

	/**
	 * After an insert: the stored start time is dropped, both lists redrawn, and in disconnected
	 * mode the screen leaves add mode so the new row can be edited.
	 */
	public void AddBookedLabor(NotificationData notification)
	{		
		Utility.getSession().setisRecordChanged(false);
		
		/*Delete the stored start time once the record is booked*/		
		((BookLaborDataController)mDataController).deleteStartTime();
	
		String []booklaborListviewLabels = ((BookLaborDataController)mDataController).booklaborListviewLabels;
		GridData booklaborForCurrentActivityGridData = ((BookLaborDataController)mDataController).booklaborForCurrentActivityGridData;
		ShowActivitiesList(((BookLaborDataController)mDataController).activityListviewLabels,
				((BookLaborDataController)mDataController).actvityGridData);
		ShowBookLaborList(booklaborListviewLabels,
				booklaborForCurrentActivityGridData);	

		// Because isAddMode becomes false here in disconnected mode, the addBookLabor call below
		// does not request defaults in that mode.
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			isAddMode = false;	
		}
		/*If hours run into the next day, book them on the next date*/	
		if(((BookLaborDataController)mDataController).nextDayHrs>0.00)
		{
			((BookLaborDataController)mDataController).bNextDayHrs  = true;
			// Overnight remainder, as in SaveBookLaborSuccessful, but the controller's flag is set
			// and BOO_EVENT restamped before the extra add.
			Date date1 = ((BookLaborDataController)mDataController).mRecordValue.BOO_DATE;
			((BookLaborDataController)mDataController).mRecordValue.BOO_DATE = GenericUtility.addDate(date1,String.valueOf(1));
			((BookLaborDataController)mDataController).flag = true;
			((BookLaborDataController)mDataController).mRecordValue.BOO_EVENT = woNum;
			((BookLaborDataController)mDataController).addBookLabor();
			((BookLaborDataController)mDataController).nextDayHrs = 0.00;
			((BookLaborDataController)mDataController).bNextDayHrs = false;
		}
		else
			{
				// Without a remainder the save is announced, a fresh record built, then the
				// controller record reset and the record view refreshed.
				Utility.currentActivity.showHideProgress(false);
				String strMessage = GenericUtility.getString("Record was successfully saved.");
				showNotification(strMessage);
				addBookLabor();
				((BookLaborDataController)mDataController).resetRecord();
				((BookLaborDataController)mDataController).refreshRecordView();
			}
		
	}

	/**
	 * After delete the button is disabled, summary selection cleared, and grids and record reset
	 * before activities are fetched, so both lists are rebuilt through GetActivities.
	 */
	public void DeleteBookLaborSuccessful(NotificationData notification)
	{
		Utility.getSession().setisRecordChanged(false);
		Utility.currentActivity.showHideProgress(false);	
		String aMessage = GenericUtility.getString("The record was deleted successfully.");
		ImageButton ibDelete = (ImageButton)getView().findViewById(R.id.ibDelete);
		ibDelete.setEnabled(false);
		lvBLSummary.setSelection(-1);
		showNotification(aMessage);

		((BookLaborDataController)mDataController).resetGridData();
		((BookLaborDataController)mDataController).resetRecord();
		
		
		((BookLaborDataController)mDataController).getActivities();		
		
	}	

	/**
	 * Failure notifications carry their text under the fault key, unlike ShowMsg which reads MSG.
	 */
	public void Failure(NotificationData notification){
		Utility.currentActivity.showHideProgress(false);
		String mMessage = (String)notification.userInfo.get("fault");		
		Utility.currentActivity.showAlertBox(mMessage);

	}

	/*To display Activities List*/
	public void ShowActivitiesList(String []activityListviewLabels,GridData actvityGridData){		
		// Draws the activity list and chooses its highlighted row.
		ChildCardListView lvActivityList = (ChildCardListView)getView().findViewById(R.id.lvChildListView);
		List<String[]> actvityItems = null;

		if(actvityGridData != null)
		{
			String title = GenericUtility.getString("Activity");
			actvityItems = actvityGridData.fieldValues;
			lvActivityList.setTitle(title + "  :  ");
			lvActivityList.setFieldLabels(activityListviewLabels, 3);
			lvActivityList.setListItems(actvityItems);
		}
		else{
			lvActivityList.setListItems(null);
		}

		lvActivityList.showList();

		// The first row is the default; when the session holds an activity, the loop highlights
		// the row equal to it or to selectedActivity and stops. Example: rows A, B, C with session
		// B highlight row 0, then row 1, and break.
		if(actvityGridData != null && actvityGridData.fieldValues != null)
		{
			String selectedActivityTemp="";
			for (int iRowCount = 0; iRowCount < actvityGridData.fieldValues.size(); iRowCount++) {
				String []rowItems = actvityGridData.fieldValues.get(iRowCount);
				
				//select 1st row activity as default.
				if(iRowCount==0)
				{
					selectedActivityTemp = rowItems[0];
				}
				String activity = rowItems[0];
				if(!GenericUtility.isStringBlank(mSession.activitySelected)){
					if(activity.equals(mSession.activitySelected) || activity.equals(selectedActivity))
					{
						lvActivityList.setSelection(iRowCount);
						selectedActivityTemp = activity;
						break;
					}
					lvActivityList.setSelection(0);
				}
				else{
					lvActivityList.setSelection(0);
				}
			}	
			
			// selectedActivity falls back to the first row only when the session has no activity;
			// otherwise it keeps its earlier value even if no row matched.
			if(GenericUtility.isStringBlank(mSession.activitySelected))
			{
				selectedActivity = selectedActivityTemp;
			}
		}
	}

	/**
	 * Only disconnected mode honours the argument; connected mode always disables delete, and any
	 * other mode leaves the button as it is.
	 */
	private void enableDisableDelete(Boolean isEnabled){
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			ImageButton ibDelete = (ImageButton)getView().findViewById(R.id.ibDelete);
			ibDelete.setEnabled(isEnabled);	
		}
		else if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
		{
			ImageButton ibDelete = (ImageButton)getView().findViewById(R.id.ibDelete);
			ibDelete.setEnabled(false);
		}
	}

	private void setEvents(){		
		// An activity click records the current index as backup and stores the activity in the
		// fragment, session and controller before checking for unsaved edits.
		final ChildCardListView lvActivityList= (ChildCardListView)getView().findViewById(R.id.lvChildListView);
		lvActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {			
				backupRecordIndex = selectedIndex;//store the last selected Index
				String[] stringArray = (String[])parent.getItemAtPosition(position);
				selectedActivity = stringArray[0];
				mSession.activitySelected = selectedActivity;
				((BookLaborDataController)mDataController).activitySelected = selectedActivity;
				Boolean isRecordChanged = Utility.getSession().isRecordChanged;
				if(isRecordChanged)
				{
					// With unsaved edits the load is deferred behind the dialog as pending load 1;
					// otherwise the labor list for the new activity is requested at once.
					selectedIndex = position;
					pendingDialogLoad = 1;
					showRecordChangeAlertDialog();	
				}
				else{
					((BookLaborDataController)mDataController).mRecordValue.BOO_ACT = selectedActivity;
					((BookLaborDataController)mDataController).getBookLabor();
				}
			}
		});

		lvBLSummary = (SummaryListView)getView().findViewById(R.id.summarylistview);
		// Summary rows react only in disconnected mode.
		lvBLSummary.lvActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewclicked, int position,long element) {						
				
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
				{
					Boolean isRecordChanged = Utility.getSession().isRecordChanged;
					if(isRecordChanged)
					{
						// Before the dialog, add mode is saved; with no row selected in add mode
						// the backup index is -1, otherwise the current row is kept and edit mode
						// forced, then the clicked position becomes selectedIndex for YES to load.
						backupAddMode = isAddMode;
						pendingDialogLoad = 2;
						if(isAddMode && selectedIndex < 0)
							backupRecordIndex  = -1;
						else{
							isAddMode = false;
							backupRecordIndex = selectedIndex;
						}						
						selectedIndex = position;
						showRecordChangeAlertDialog();	
					}
					else{
						// When a different row than the highlighted one is clicked, both the list
						// and the clicked view are painted white before the new row is selected
						// and loaded from the grid.
						if(lvBLSummary.getSelectionIndex() >= 0)
						{
							if(position != lvBLSummary.getSelectionIndex())
							{
								parent.setBackgroundColor(Color.WHITE);
								viewclicked.setBackgroundColor(Color.WHITE);
							}
						}
						selectedIndex = position;
						
						lvBLSummary.setSelection(selectedIndex);
						isAddMode = false;
						((BookLaborDataController)mDataController).getBookLaborRecordFromGrid(position);
					}
				}
			}
		});

		// The selected summary row is painted blue; losing the selection resets the global
		// LIST_SEL_INDX to -1.
		lvBLSummary.lvActivityList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				 view.setBackgroundColor(Color.BLUE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Variables.LIST_SEL_INDX = -1;					
			}
		});	
	}

	/*To Build Labels based on Connection Mode*/
	private String[] buildLabels(){
		// Column labels are translated; disconnected mode appends three extra columns, giving nine
		// labels against six in other modes.
		String[] buildLabel;

		String labelActivity = GenericUtility.getString("Activity");
		String labelDepartment = GenericUtility.getString("Department");
		String labelDate = GenericUtility.getString("Date");
		String labelPerson = GenericUtility.getString("Person");
		String labelHours = GenericUtility.getString("Hours");
		String labelEquipment = GenericUtility.getString("Equipment");

		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {			
			String mExtraINfo = "ACD";

			String labelWorkOrder = GenericUtility.getString("Work Order");
			String labelTrade = GenericUtility.getString("Trade");
			buildLabel = new String[] { labelActivity, labelDepartment, labelDate, labelPerson, labelHours,labelEquipment,mExtraINfo,labelWorkOrder,labelTrade };
		} else {
			buildLabel = new String[] { labelActivity, labelDepartment,labelDate, labelPerson, labelHours,labelEquipment };
		}
		return buildLabel;
	}

	/**
	 * With a null grid only the labels are applied, and the list's items, column count and title
	 * keep their previous values.
	 */
	public void ShowBookLaborList(String []booklaborListviewLabels,GridData booklaborGridData){		

		buildLabels();

		String[] labels = buildLabels();

		lvBLSummary.setfieldLabels(labels);
		ArrayList<HashMap> items = new ArrayList<HashMap>();

		if(booklaborGridData != null)
		{
			BuildListItems(booklaborGridData, labels,items);
			lvBLSummary.setListItems(items);

			if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
				// In disconnected mode 9 - 3 = 6 columns are visible, so the ACD, Work Order and
				// Trade columns are carried in each item but not shown.
				lvBLSummary.setColumnVisibilityCount(labels.length - 3);
			} else {
				lvBLSummary.setColumnVisibilityCount(labels.length);
			}

			lvBLSummary.loadListViewData();

			String mTitle = "Book Labor Summary";
			lvBLSummary.setTitle(mTitle);		
		}		
	}

	/**
	 * Clears the changed flag and shows progress before asking the controller to load the given
	 * grid row.
	 */
	public void getBookLaborRecord(int index) {
		Utility.getSession().setisRecordChanged(false);
		Utility.currentActivity.showHideProgress(true);
		((BookLaborDataController)mDataController).getBookLaborRecordFromGrid(index);
	}   

	/**
	 * Rebuilds a record from a summary item keyed by translated column labels; the date text is
	 * normalised with getDateFormat before conversion and the hours text parsed as a double.
	 */
	public void getData(HashMap<String, Object> items) {
		R5BOOKEDLABOR recordValue = new R5BOOKEDLABOR();

		recordValue.BOO_ACT = (String)items.get(GenericUtility.getString("Activity"));
		recordValue.BOO_MRC = (String)items.get(GenericUtility.getString("Department"));
		recordValue.BOO_PERSON = (String)items.get(GenericUtility.getString("Person"));
		String strDate = (String)items.get(GenericUtility.getString("Date"));
		String strDateFormat = GenericUtility.getDateFormat(strDate);
		recordValue.BOO_DATE = GenericUtility.getStr_Dt(strDateFormat);

		recordValue.BOO_HOURS = Double.valueOf((String)items.get(GenericUtility.getString("Hours")));
	}

	/**
	 * Each grid row becomes a map from label to value by column position, so labels must have at
	 * least as many entries as each row; Quantity and Cost values are reformatted to two decimals,
	 * e.g. "3.5" becomes "3.50".
	 */
	private void BuildListItems(GridData grid,String []labels,ArrayList<HashMap> items){
		for (int iRowCount = 0; iRowCount < grid.fieldValues.size(); iRowCount++) {
			HashMap itemsmap = new HashMap();
			String []rowitems = grid.fieldValues.get(iRowCount);
			String data ="";
			for(int rowValueCount = 0; rowValueCount<rowitems.length; rowValueCount++){
				if(labels[rowValueCount].equals(GenericUtility.getString("Quantity"))){
					data = String.format("%.2f",Double.parseDouble(rowitems[rowValueCount]));	
					itemsmap.put(labels[rowValueCount], data);
				}
				else if(labels[rowValueCount].equals(GenericUtility.getString("Cost")))
				{
					data = String.format("%.2f", Double.parseDouble(rowitems[rowValueCount]));
					itemsmap.put(labels[rowValueCount], data);
				}
				else{
					itemsmap.put(labels[rowValueCount], rowitems[rowValueCount]);	
				}


			}
			items.add(itemsmap);
		}		
	}  

	/**
	 * Add mode: fields and the save/reset buttons follow canInsert.
	 */
	private void EnforceSecurityInAddMode() {
		isAddMode = true;
		Boolean canInsert = ((BookLaborDataController)mDataController).canInsert(null);		
		if (!canInsert) {
			((BookLaborDataController)mDataController).enableFields(false);			
		} else {
			((BookLaborDataController)mDataController).enableFields(true);
		}
		ibSave.setEnabled(canInsert) ;
		ibCancel.setEnabled(canInsert);
		GridData grid =((BookLaborDataController)mDataController).actvityGridData;
		// When the activity grid exists but has no rows, save, reset and new are disabled whatever
		// canInsert returned.
		if(grid != null && grid.fieldValues.size()<=0){
			((BookLaborDataController)mDataController).enableDisableAllFields(true);
			ibSave.setEnabled(false) ;
			ibCancel.setEnabled(false);
			ibNew.setEnabled(false);
		}
	}

	/**
	 * Update mode: without update rights the fields are disabled; with them, fields are enabled
	 * only when the record has an activity.
	 */
	public void enforceSecurityInUpdateMode() {
		isAddMode = false;
		Boolean canUpdate = ((BookLaborDataController)mDataController).canUpdate(null);
		if(!canUpdate){			
			((BookLaborDataController)mDataController).enableFields(false);
		}
		else{
			if(!GenericUtility.isStringBlank(((BookLaborDataController)mDataController).mRecordValue.BOO_ACT))
			{
				((BookLaborDataController)mDataController).enableFields(true);		
			}
		}

		ImageButton resetButton = (ImageButton)getView().findViewById(R.id.ibReset);
		ImageButton saveButton = (ImageButton)getView().findViewById(R.id.ibSave);
		ImageButton ibDelete = (ImageButton)getView().findViewById(R.id.ibDelete);
		// Disconnected mode enables delete and reset, and save follows the controller's static
		// recordViewDisabled; other modes disable save and reset and leave delete unchanged.
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			ibDelete.setEnabled(true);
			resetButton.setEnabled(true);

			if(!BookLaborDataController.recordViewDisabled)
			{
				saveButton.setEnabled(true);
			}
			else{
				saveButton.setEnabled(false);
			}
		}
		else{
			saveButton.setEnabled(false);
			resetButton.setEnabled(false);
		}
	}

	/**
	 * YES discards edits: the record is reset but keeps the selected activity, then
	 * pendingDialogLoad picks the action and is set back to 0; the default case requests booking
	 * defaults.
	 */
	@Override
	public void onDialogYESClick() {			
		Utility.getSession().setisRecordChanged(false);
		((BookLaborDataController)mDataController).resetRecord();
		((BookLaborDataController)mDataController).mRecordValue.BOO_ACT = selectedActivity;
		if(pendingDialogLoad == 1){
			pendingDialogLoad = 0;
			((BookLaborDataController)mDataController).getBookLabor();
			return;
		}
		if(pendingDialogLoad == 2){
			pendingDialogLoad = 0;
			lvBLSummary.setSelection(selectedIndex);
			isAddMode = false;
			((BookLaborDataController)mDataController).getBookLaborRecordFromGrid(selectedIndex);
			return;
		}
		((BookLaborDataController)mDataController).getLaborBookingDefault();

	}

	@Override
	public void onDialogNOClick() {
		// NO keeps the edits: the activity list highlight returns to backupRecordIndex, and for a
		// summary click the earlier row and add mode are restored.
		ChildCardListView lvActivityList= (ChildCardListView)getView().findViewById(R.id.lvChildListView);
		lvActivityList.setSelection(backupRecordIndex);
		if(pendingDialogLoad == 2){
			selectedIndex = backupRecordIndex;
			isAddMode = backupAddMode;
		}
		pendingDialogLoad = 0;
	}	
}
