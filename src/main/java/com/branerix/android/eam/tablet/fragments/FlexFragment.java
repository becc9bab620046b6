/*
 * Drives the edit form for one flex SQL rule held in a FlexDataController, whose observer is this
 * fragment; the methods taking NotificationData read the controller's results from its userInfo
 * map. Save, new, delete, reset and test buttons call the controller, and Flags.FLEX_EDIT chooses
 * between updating the loaded rule and inserting a new one. Permission checks (canInsert,
 * canUpdate, canDelete) enable or disable the buttons. After an add, update or delete, the sibling
 * FlexListFragment is found by R.id.flexlistFragment and updated. Variables.REC_POS_WO_EQUIP and
 * the session's isRecordChanged flag are shared with that list.
 */
package com.branerix.android.eam.tablet.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5FLEXSQL;
import com.branerix.android.eam.common.queries.services.FlexBusinessRulesService;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.FlexMainActivity;
import com.branerix.android.eam.tablet.controller.FlexDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.PermissionsController;

import java.util.HashMap;

public class FlexFragment extends EAMBaseFragment{

	private EAMBaseActivity mAct;
	protected Location mWorkOrderLocation;
	/**
	 * Set by AddFlexSQL and UpdateFlexSQL; GetFlexData reads it, shows the saved message and
	 * clears it, so the message appears once per save.
	 */
	private Boolean isSaved = false;
	protected Boolean isCloseButtonPressed = false;
	public Boolean isDeleteButtonPressed = false;
	private PermissionsController mPermissionsController = new PermissionsController();
	/**
	 * Snapshot of the controller's record, taken in GetDefaultFlexSQL.
	 */
	private R5FLEXSQL mRecordValue = null;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(layoutInflater, container, savedInstanceState);
		View rootView = layoutInflater.inflate(R.layout.flex, container, false);
		setControlEvents(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView)getView().findViewById(R.id.tvPageTitle)).setText(GenericUtility.getString("Flex Business Rules"));
		// The controller must be created and given this observer before enforceSecurityInAddMode,
		// because that method calls canInsert on mDataController.
		mAct= (EAMBaseActivity)getActivity();
		mDataController = new FlexDataController();
		mDataController.observer = this;
		enforceSecurityInAddMode();
		// A failure while loading the screen config is only logged, and the record view is then
		// left without its rendered fields.
		try {
			mDataController.loadScreenConfig(null);	
			renderRecordView(mDataController.getScreenConfig(),R.id.llFlexRecordView);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
	public void getDefaultFlex(){
		((FlexDataController)mDataController).getDefaultFlexModel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected void setControlEvents(View rootView) {
		((ImageButton)rootView.findViewById(R.id.ibSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no record in the controller, a save click does nothing.
				if (((FlexDataController)	mDataController).mRecordValue != null) {
					Boolean isValid = true;
					String errorMessage = null;
					// Only an active rule ("+") has its SQL checked; for any other value isValid
					// stays true and the save goes ahead unchecked.
					if (GenericUtility.isStringEqual(((FlexDataController)	mDataController).mRecordValue.FLX_ACTIVE, "+")) {
						HashMap<String,Object> results = FlexBusinessRulesService.ValidateFlexSQL(((FlexDataController)	mDataController).mRecordValue.FLX_STMT, null);
						isValid =((Boolean)results.get("IS_VALID_FLEX_SQL"));
						errorMessage = (String)results.get("ERROR_MESSAGE");
					}
					if (!isValid) {
						ShowMsg(errorMessage);
					} else {
						saveButtonPressed();
					}
				}
			}
		});
		((ImageButton)rootView.findViewById(R.id.ibNew)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((FlexDataController)mDataController).displayMsg = true;
				// Save and reset follow the insert right before the unsaved-changes check, so they
				// are updated even when the dialog interrupts.
				Boolean isAllowed=((FlexDataController)mDataController).canInsert(null);
				((ImageButton)getView().findViewById(R.id.ibSave)).setEnabled(isAllowed);
				((ImageButton)getView().findViewById(R.id.ibReset)).setEnabled(isAllowed);
				Flags.FLEX_EDIT = false;
				if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
					((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(false);
				// With unsaved changes the dialog is shown and the handler stops; onDialogYESClick
				// clears the flag and clicks New again, so the second pass runs to the end.
				if (Utility.getSession().isRecordChanged){
					showRecordChangeAlertDialog();
					return;
				}
				Utility.getSession().setisRecordChanged(false);
				((FlexMainActivity)getActivity()).refreshFlexlist(null);
				if (!((FlexDataController)mDataController).canInsert(null))
					return;
				((FlexDataController)mDataController).clearflex();
			}
		});

		ImageButton ibDelete=((ImageButton)rootView.findViewById(R.id.ibDelete));
		// Delete starts disabled and is only enabled by enforceSecurityInUpdateMode, which
		// GetFlexData reaches in edit mode while disconnected.
		ibDelete.setEnabled(false);
		ibDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.getSession().setisRecordChanged(false);
				// Both flags make the list update in DeleteFlex take the list fragment's delete
				// path; refreshFlexList sets isDeleteMode back to false afterwards.
				isDeleteButtonPressed =true;
				((FlexListFragment)Utility.currentActivity.getSupportFragmentManager().findFragmentById(R.id.flexlistFragment)).isDeleteMode =true;
				((FlexDataController)mDataController).deleteFlex();				
			}
		});

		((ImageButton)rootView.findViewById(R.id.ibReset)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.getSession().setisRecordChanged(false);
				((FlexDataController)mDataController).refershFlex();
			}
		});

		((Button)rootView.findViewById(R.id.ibtestflexrules)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike save, the test button checks the SQL whatever FLX_ACTIVE holds, and it
				// only reports the result.
				if (((FlexDataController)	mDataController).mRecordValue != null) {
					HashMap<String,Object> results = FlexBusinessRulesService.ValidateFlexSQL(((FlexDataController)	mDataController).mRecordValue.FLX_STMT, null);
					Boolean isValid =((Boolean)results.get("IS_VALID_FLEX_SQL"));
					String errorMessage = (String)results.get("ERROR_MESSAGE");
					if (!isValid) {
						ShowMsg(errorMessage);
					} else {
						ShowMsg("Flex SQL is valid");
					}
				}
			}
		});

	}

	/**
	 * Table, sequence and trigger together select the rule to load; with no rule in the session
	 * this is a no-op.
	 */
	public void getFlex(){
		R5FLEXSQL r5flextsql=Utility.getSession().getR5flexSql();
		if (r5flextsql!=null)
			((FlexDataController)mDataController).getFlexModel(r5flextsql.FLX_TABLE,r5flextsql.FLX_SEQ,r5flextsql.FLX_TRIGGER);
	}

	protected void saveButtonPressed() {
		((FlexDataController)mDataController).displayMsg = true;
		// Permission is checked before field validation, so a user without update or insert rights
		// for the current mode gets no validation messages.
		if (!(Flags.FLEX_EDIT ? ((FlexDataController)mDataController).canUpdate(null) : ((FlexDataController)mDataController).canInsert(null))) {
			return;
		}
		// When validateFields fails nothing is sent; otherwise FLEX_EDIT picks update for a loaded
		// rule or add for a new one.
		if(((FlexDataController)mDataController).validateFields())
		{
			if(Flags.FLEX_EDIT){
				((FlexDataController)mDataController).updateFlexModel();
			}else{
				((FlexDataController)mDataController).addFlexModel();
			}
		}
	}

	protected void refreshFlexList() {
		FlexListFragment flexListFragment=(FlexListFragment) Utility.currentActivity.getSupportFragmentManager().findFragmentById(R.id.flexlistFragment);
		// The list receives the controller's current record, and isDeleteMode is reset right after
		// so a delete affects only one refresh.
		flexListFragment.refrshFlexList((R5FLEXSQL)mDataController.getRecordData());
		flexListFragment.isDeleteMode =false;
	}

	@Override
	public void sendDataRVFrgmnt(String[] data) {
		getFlex();
	}

	public void GetDefaultFlexSQL(NotificationData data){
		Utility.currentActivity.showHideProgress(false);
		mRecordValue= ((FlexDataController)mDataController).mRecordValue;
		enforceSecurityInAddMode();
	}

	public void AddFlexSQL(NotificationData data){
		Utility.getSession().setisRecordChanged(false);
		R5FLEXSQL objflex=(R5FLEXSQL)data.userInfo.get("FlexData");
		isSaved = true;
		// Incremented on add and decremented in DeleteFlex; the list fragment resets it to 1 when
		// it reloads.
		Variables.REC_POS_WO_EQUIP += 1;
		// The list is updated before the rule is reloaded; with no row selected, the list fragment
		// inserts the saved rule as a new top row.
		refreshFlexList();
		((FlexDataController)mDataController).getFlexModel(objflex.FLX_TABLE, objflex.FLX_SEQ, objflex.FLX_TRIGGER);
		((FlexDataController)mDataController).refreshRecordView();
	}

	public void UpdateFlexSQL(NotificationData data){
		Utility.getSession().setisRecordChanged(false);
		R5FLEXSQL objflex=(R5FLEXSQL)data.userInfo.get("FlexData");
		isSaved = true;
		refreshFlexList();
		((FlexDataController)mDataController).getFlexModel(objflex.FLX_TABLE, objflex.FLX_SEQ, objflex.FLX_TRIGGER);
	}

	public void GetFlexData(NotificationData data){
		Utility.getSession().setisRecordChanged(false);
		// Without update rights, save and reset are turned off for the loaded rule.
		if (!((FlexDataController)mDataController).canUpdate(null)) {
			((ImageButton)getView().findViewById(R.id.ibSave)).setEnabled(false);
			((ImageButton)getView().findViewById(R.id.ibReset)).setEnabled(false);
		}
		// Delete is enabled only in edit mode while disconnected, and only with delete rights; in
		// every other case it is disabled.
		if (Flags.FLEX_EDIT&&Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
			enforceSecurityInUpdateMode();
		}
		else	((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(false);

		if(isSaved)
		{
			String args[]={GenericUtility.getString("Flex")};
			String notificationText = GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 was saved successfully."), args);
			showNotification(notificationText);
			isSaved = false;
		}
	}

	public void DeleteFlex(NotificationData data){
		// The list must be updated first, while isDeleteMode is still true, so that the row is
		// removed instead of edited.
		refreshFlexList();
		Utility.currentActivity.showHideProgress(false);	
		Flags.FLEX_EDIT = false;
		Variables.REC_POS_WO_EQUIP -= 1;
		((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(false);
		isDeleteButtonPressed = false;
		((ImageButton) getView().findViewById(R.id.ibNew)).performClick();
		((FlexDataController)mDataController).getDefaultFlexModel();
		mDataController.refreshRecordView();
		showNotification(GenericUtility.getString("Record was successfully deleted."));

	}

	@Override
	public void ShowMsg(NotificationData data) {
		Utility.currentActivity.showHideProgress(false);
		// The message text travels under the "MSG" key.
		String ErrMsg=(String) data.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(ErrMsg);
	}

	public void ShowMsg(String ErrMsg) {		
		Utility.currentActivity.showAlertBox(ErrMsg);
	}

	@Override
	public void onDialogYESClick() {
		// Clearing the flag first lets the repeated New click pass its unsaved-changes check.
		Utility.getSession().setisRecordChanged(false);
		((ImageButton) getView().findViewById(R.id.ibNew)).performClick();
	}

	@Override
	public void onDialogNOClick() {

	}

	private void refreshFlexList(R5FLEXSQL r5flexsql) {
		FlexListFragment flexListFragment=(FlexListFragment) Utility.currentActivity.getSupportFragmentManager().findFragmentById(R.id.flexlistFragment);
		if(r5flexsql==null){
			flexListFragment.refrshFlexList();	
		}else
			flexListFragment.refrshFlexList(r5flexsql);
	}

	public void enforceSecurityInAddMode() {
		Boolean isAllowed=((FlexDataController)mDataController).canInsert(null);
		((ImageButton)getView().findViewById(R.id.ibSave)).setEnabled(isAllowed);
	}

	private void enforceSecurityInUpdateMode() {
		// The update right governs the fields, save and reset, while delete depends on the
		// separate delete right.
		Boolean isAllowed=((FlexDataController)mDataController).canUpdate(null);
		((FlexDataController)mDataController).enableFields(isAllowed,false);
		Boolean isDeleteAllowed=((FlexDataController)mDataController).canDelete(null);
		((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(isDeleteAllowed);

		((ImageButton)getView().findViewById(R.id.ibSave)).setEnabled(isAllowed);
		((ImageButton)getView().findViewById(R.id.ibReset)).setEnabled(isAllowed);
	}

}
