package com.branerix.android.eam.tablet.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.WODialogActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.ReportController;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.framelayout.UpdateEquipmentLocationCustomFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The work-order record (screen TCJOBR_IPAD, or TCJOBQ_IPAD for a work request): the fields laid
 * out from the screen configuration, with New, Save, Reset and Delete, the header with the
 * address and position, the work-order report and the location update. It is the record pane of
 * WOMainActivity and the content of WODialogActivity (new work order or work request); the phone
 * record fragments extend it. The controller reports back through the methods named after its
 * notifications.
 */
public class WOFragment extends EAMBaseFragment implements ESignatureDialogFragment.OkPressedHandler {

	protected boolean mIsESignature = false;
	protected boolean mIsESignatureDone = false;
	/** Position of the work order, used by the radius check when the status is completed. */
	protected Location mWorkOrderLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.wo, container, false);
		setControlEvents(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!Flags.WR)
			mDataController = new WODataController();
		else
			mDataController = new WODataController(Constants.CFS_CODE_WORKREQUEST, true);
		mDataController.observer = this;
		try {
			mDataController.loadScreenConfig(UserDefinedFields.UDFEntityType.UDFEntityTypeWorkOrder);
			renderRecordView(mDataController.getScreenConfig(), R.id.llWORecordView);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		// On the work-order screen the list asks for the default record after its first load
		// (bgetWODef); a dialog always starts a new record; other hosts show the current record.
		Activity act = getActivity();
		if (act instanceof WOMainActivity) {
			if (!Boolean.TRUE.equals(((WOMainActivity) act).bgetWODef))
				getWorkOrder();
		} else if (act.getClass().getName().contains("WODialogActivity")) {
			getWorkOrderDef();
		} else {
			getWorkOrder();
		}
	}

	protected void setControlEvents(View view) {
		mIsESignature = false;
		GenericUtility.setLableText(view, R.id.tvPageTitle, Flags.WR ? "Work Request" : "Work Order");
		GenericUtility.setButtonText(view, R.id.btnUpdateLocation, "Update Location");
		view.findViewById(R.id.llHeader).setVisibility(View.GONE);
		view.findViewById(R.id.btnUpdateLocation).setVisibility(View.GONE);
		view.findViewById(R.id.ivWOReport).setVisibility(View.GONE);

		view.findViewById(R.id.ibSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveButtonPressed();
			}
		});
		view.findViewById(R.id.ibReset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onResetClick();
			}
		});

		// New and Delete belong to the work-order screen, where the list shows the result.
		boolean onWOScreen = getActivity() instanceof WOMainActivity;
		ImageButton ibNew = (ImageButton) view.findViewById(R.id.ibNew);
		ImageButton ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
		ibNew.setVisibility(onWOScreen ? View.VISIBLE : View.GONE);
		ibDelete.setVisibility(onWOScreen ? View.VISIBLE : View.GONE);
		ibDelete.setEnabled(false);
		ibNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WODataController controller = (WODataController) mDataController;
				controller.displayMsg = true;
				if (!controller.canInsert(null))
					return;
				Flags.WO_EDIT = false;
				Flags.WO_ENAB_MENU = false;
				((WOMainActivity) getActivity()).refreshWOlist(null);
				getActivity().invalidateOptionsMenu();
				if (Utility.getSession().isRecordChanged)
					showRecordChangeAlertDialog();
				else
					getWorkOrderDef();
			}
		});
		ibDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.getSession().setisRecordChanged(false);
				((WODataController) mDataController).deleteWorkOrder();
			}
		});

		view.findViewById(R.id.ibClose).setVisibility(
				getActivity().getClass().getName().contains("WODialogActivity") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		view.findViewById(R.id.ivWOReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportDialogFragment report = new ReportDialogFragment();
				report.setOpenWOReport(((R5EVENTS) mDataController.getRecordData()).EVT_CODE, ReportController.getReportURL());
				report.show(getParentFragmentManager(), "");
			}
		});

		view.findViewById(R.id.btnUpdateLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WODataController controller = (WODataController) mDataController;
				controller.displayMsg = true;
				if (!controller.canUpdate(null))
					return;
				new UpdateEquipmentLocationCustomFrameLayout(getActivity())
						.initiate(WOFragment.this, controller.mRecordValue.EVT_CODE, true);
			}
		});
	}

	@Override
	public void sendDataRVFrgmnt(String[] item) {
		// A row of the list was selected: it is in the session, load it.
		getWorkOrder();
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onDialogYESClick() {
		onResetClick();
	}

	private void onResetClick() {
		Utility.getSession().setisRecordChanged(false);
		getWorkOrder();
	}

	protected void saveButtonPressed() {
		WODataController controller = (WODataController) mDataController;
		controller.displayMsg = true;
		if (Flags.WO_EDIT ? !controller.canUpdate(null) : !controller.canInsert(null))
			return;
		if (!controller.validateFields())
			return;

		controller.mRecordValue.isCloseWorkOrder = false;
		String prevStatusCode = Flags.WO_EDIT ? controller.prevStatusCode : "-";
		String newStatusCode = controller.mRecordValue.EVT_STATUS;
		mIsESignature = false;
		// A status change that the electronic-record rules sign asks for a signature first;
		// eSigOkPressed comes back here with mIsESignatureDone set.
		if (!GenericUtility.isStringEqual(newStatusCode, prevStatusCode) && !mIsESignatureDone
				&& controller.checkESignatureRequired("EVNT", prevStatusCode, newStatusCode, controller.mRecordValue.EVT_OBJECT)) {
			mIsESignature = true;
			ESignatureDialogFragment signatureDialog = new ESignatureDialogFragment(this);
			signatureDialog.isEnableCert = GenericUtility.isStringEqual(controller.getFAAMODInstallValue(), "ON");
			signatureDialog.show(getParentFragmentManager(), "");
			return;
		}

		if (Flags.WO_EDIT) {
			// A completed status is saved only at the work order's location.
			if (!GenericUtility.isStringEqual(controller.mRecordValue.EVT_RSTATUS, "C")
					|| controller.validateWorkOrderLocation(mWorkOrderLocation, getActivity()))
				controller.updateWorkOrder();
		} else {
			controller.addWorkOrder();
		}
	}

	public void getWorkOrderwWONum(String woNum) {
		((WODataController) mDataController).getWorkOrder(woNum);
	}

	public void getWorkOrderDef() {
		Flags.WO_EDIT = false;
		View view = getView();
		if (view != null) {
			GenericUtility.setLableText(view, R.id.tvPageTitle, Flags.WR ? "Work Request" : "New Work Order");
			view.findViewById(R.id.llHeader).setVisibility(View.GONE);
			view.findViewById(R.id.btnUpdateLocation).setVisibility(View.GONE);
			view.findViewById(R.id.ivWOReport).setVisibility(View.GONE);
			view.findViewById(R.id.ibDelete).setEnabled(false);
		}
		((WODataController) mDataController).getWorkOrderDefault();
	}

	public void getWorkOrder() {
		if (Flags.WO_EDIT) {
			R5EVENTS current = Utility.getSession().getR5Events();
			getWorkOrderwWONum(current.EVT_CODE);
		} else {
			getWorkOrderDef();
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Header of a loaded record: number, description, address and position. A position comes
	 * from the coordinates; without them a usable address is geocoded (AddMarker follows).
	 */
	public void setHeader() {
		LinearLayout llHeader = (LinearLayout) getView().findViewById(R.id.llHeader);
		llHeader.setVisibility(View.VISIBLE);
		R5EVENTS record = (R5EVENTS) mDataController.getRecordData();
		((TextView) llHeader.findViewById(R.id.tvWONum)).setText(record.EVT_CODE);
		((TextView) llHeader.findViewById(R.id.tvWODesc)).setText(record.EVT_DESC);
		GenericUtility.setLableText(llHeader, R.id.tvAddr, "Address");
		boolean hasAddress = !GenericUtility.isStringBlank(record.EVT_ADDRESS) && !record.EVT_ADDRESS.contains("anyType{}");
		((TextView) llHeader.findViewById(R.id.tvAddrDesc)).setText(hasAddress ? record.EVT_ADDRESS : "");

		mWorkOrderLocation = null;
		Double x = WODataController.mEvt_XCoordinate;
		Double y = WODataController.mEvt_YCoordinate;
		TextView tvLatitude = (TextView) llHeader.findViewById(R.id.tvLatitude);
		TextView tvLongitude = (TextView) llHeader.findViewById(R.id.tvLongitude);
		if (x != null && y != null && x != 0 && y != 0) {
			llHeader.findViewById(R.id.tvAddr).setVisibility(View.VISIBLE);
			tvLatitude.setVisibility(View.VISIBLE);
			tvLatitude.setText(GenericUtility.getString("Latitude") + " : " + x);
			tvLongitude.setVisibility(View.VISIBLE);
			tvLongitude.setText(GenericUtility.getString("Longitude") + " : " + y);
			// The x coordinate is the latitude, as in the other work-order screens.
			Address position = new Address(GenericUtility.getDefaultLocale());
			position.setLatitude(x);
			position.setLongitude(y);
			HashMap<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("WOLatLon", position);
			userInfo.put("WOAddr", record.EVT_ADDRESS);
			NotificationData notificationData = new NotificationData();
			notificationData.userInfo = userInfo;
			AddMarker(notificationData);
		} else {
			tvLatitude.setVisibility(View.GONE);
			tvLongitude.setVisibility(View.GONE);
			llHeader.findViewById(R.id.tvAddr).setVisibility(hasAddress ? View.VISIBLE : View.GONE);
			if (hasAddress)
				((WODataController) mDataController).setWOMarker(record.EVT_ADDRESS);
		}
	}

	/** The fields show the record; a saved record also its header. */
	@Override
	public void refreshRecordView(NotificationData notificationData) {
		super.refreshRecordView(notificationData);
		if (Flags.WO_EDIT && getView() != null)
			setHeader();
	}

	public void AddMarker(NotificationData notificationData) {
		Address position = (Address) notificationData.userInfo.get("WOLatLon");
		if (position != null) {
			mWorkOrderLocation = new Location("WorkOrder");
			mWorkOrderLocation.setLatitude(position.getLatitude());
			mWorkOrderLocation.setLongitude(position.getLongitude());
		}
	}

	/** Submit of the Update Location popup: the device position becomes the work order's. */
	public void updateWorkOrderLocation(Location location) {
		if (location != null && mDataController.validateFields()) {
			WODataController controller = (WODataController) mDataController;
			controller.mRecordValue.EVT_LATITUDE = location.getLatitude();
			controller.mRecordValue.EVT_LONGITUDE = location.getLongitude();
			controller.updateWorkOrder();
		}
	}

	public void enforceSecurityInAddMode() {
		Boolean canInsert = ((WODataController) mDataController).canInsert(null);
		((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(canInsert);
		((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(canInsert);
	}

	private void enforceSecurityInUpdateMode() {
		WODataController controller = (WODataController) mDataController;
		Boolean canUpdate = controller.canUpdate(null);
		((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(canUpdate);
		((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(canUpdate);
		// Only records made on the device can be deleted, so Delete is offered offline only.
		((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(
				Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode && controller.mbJTAuthIsDelete
						&& controller.canDelete(null));
	}

	/** The work-order list of the work-order screen, when this record is shown there. */
	private WOListFragment getWOList() {
		if (!(getActivity() instanceof WOMainActivity))
			return null;
		return (WOListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
	}

	public void AddWorkOrder(NotificationData notificationData) {
		mIsESignatureDone = false;
		Utility.getSession().setisRecordChanged(false);
		((WODataController) mDataController).mIsSaved = true;
		Flags.IS_REFRESH_LIST = true;
		Flags.WO_EDIT = true;
		Flags.WO_ENAB_MENU = true;
		R5EVENTS record = (R5EVENTS) mDataController.getRecordData();
		WOListFragment list = getWOList();
		if (list != null)
			list.refreshWOList(record);
		getWorkOrderwWONum(record.EVT_CODE);
	}

	public void SyncWorkOrder(NotificationData notificationData) {
		mIsESignatureDone = false;
		Utility.getSession().setisRecordChanged(false);
		((WODataController) mDataController).mIsSaved = true;
		Flags.IS_REFRESH_LIST = true;
		R5EVENTS record = (R5EVENTS) mDataController.getRecordData();
		WOListFragment list = getWOList();
		if (list != null)
			list.refreshWOList(record);
		getWorkOrderwWONum(record.EVT_CODE);
	}

	public void DeleteWorkOrder(NotificationData notificationData) {
		Utility.currentActivity.showHideProgress(false);
		showNotification(GenericUtility.getString("Record was successfully deleted."));
		Flags.WO_EDIT = false;
		Flags.WO_ENAB_MENU = false;
		WOListFragment list = getWOList();
		if (list != null) {
			// In delete mode the list drops the selected row and asks this record for defaults.
			list.isDeleteMode = true;
			list.refreshWOList((R5EVENTS) mDataController.getRecordData());
			list.isDeleteMode = false;
			getActivity().invalidateOptionsMenu();
		} else {
			getWorkOrderDef();
		}
	}

	public void GetDefWorkOrder(NotificationData notificationData) {
		if (getActivity() instanceof WOMainActivity)
			((WOMainActivity) getActivity()).hideKeyboard();
		if (Flags.WO_EDIT)
			enforceSecurityInUpdateMode();
		else
			enforceSecurityInAddMode();
		try {
			mRecordView.renderCustomFields(((R5EVENTS) mDataController.getRecordData()).EVT_CUSTOMFIELDS);
			refreshRecordView(notificationData);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	public void GetWorkOrder(NotificationData notificationData) {
		Utility.getSession().setisRecordChanged(false);
		WODataController controller = (WODataController) mDataController;
		R5EVENTS record = controller.mRecordValue;
		View view = getView();
		GenericUtility.setLableText(view, R.id.tvPageTitle, Flags.WR ? "Work Request" : "Work Order");
		view.findViewById(R.id.btnUpdateLocation).setVisibility(
				GenericUtility.isWOLocationSupported() ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.ivWOReport).setVisibility(
				GenericUtility.isStringBlank(ReportController.getReportURL()) ? View.GONE : View.VISIBLE);
		try {
			mRecordView.renderCustomFields(record.EVT_CUSTOMFIELDS);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		enforceSecurityInUpdateMode();
		refreshRecordView(notificationData);

		// The saved message is shown once, after the save that reloaded the record.
		if (controller.mIsSaved) {
			controller.mIsSaved = false;
			if (!Flags.WR) {
				String[] args = {GenericUtility.getString("Work Order"), record.EVT_CODE};
				showNotification(GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully."), args));
			} else {
				ShowCustomAlert(record.EVT_CODE, false);
			}
		}
		if (getActivity() instanceof WOMainActivity) {
			Flags.WO_ENAB_MENU = true;
			((WOMainActivity) getActivity()).hideKeyboard();
			getActivity().invalidateOptionsMenu();
		}
	}

	public void GetWarranty(NotificationData notificationData) {
		Utility.currentActivity.showAlertBox((String) notificationData.userInfo.get("Warning"));
	}

	/** A work request with a comment is saved: tell so and offer to attach a picture. */
	public void AddComment(NotificationData notificationData) {
		Flags.WO_EDIT = true;
		Flags.WO_ENAB_MENU = true;
		ShowCustomAlert(Utility.getSession().getR5Events().EVT_CODE, true);
	}

	public void ShowCustomAlert(final String code, final Boolean vAddComment) {
		String[] args = {GenericUtility.getString("Work Request"), code};
		showNotification(GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully."), args));

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(GenericUtility.getString("EAM Mobile"));
		alertDialog.setMessage(GenericUtility.getString("Work Request") + " " + code + " "
				+ GenericUtility.getString("Would you like to upload the picture?"));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (!GenericUtility.isStringBlank(code))
					showDocuments(code);
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (vAddComment)
					getWorkOrderwWONum(code);
			}
		});
		alertDialog.show();
	}

	/** The documents of the saved work request, in place of the record. */
	protected void showDocuments(String woNum) {
		DocumentsFragment documents = new DocumentsFragment();
		documents.mWONum = woNum;
		((WODialogActivity) getActivity()).showFragment(documents);
	}

	public void Failure(NotificationData notificationData) {
		mIsESignatureDone = false;
		Utility.currentActivity.showHideProgress(false);
		Utility.currentActivity.showAlertBox((String) notificationData.userInfo.get("fault"));
	}

	/** The equipment changed on a work order that lists it among several: replace it there too? */
	public void showConfirmationMSG(NotificationData notificationData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		builder.setMessage(GenericUtility.getString("The previous equipment exists on the Equipment page for the selected work order. Do you want to replace the equipment on this page as well?"));
		builder.setCancelable(false);
		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				replaceMEC(true);
			}
		});
		builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				replaceMEC(false);
			}
		});
		builder.setNeutralButton(GenericUtility.getString("Cancel"), null);
		builder.create().show();
	}

	private void replaceMEC(boolean replace) {
		WODataController controller = (WODataController) mDataController;
		controller.mbSkpeqpMEC = true;
		controller.mRecordValue.EVT_REPLACE_MEC = String.valueOf(replace);
		controller.updateWorkOrder();
	}

	public void showCustomFieldConfirmationMessage(final NotificationData notificationData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		builder.setMessage(GenericUtility.getString("Modifying or clearing the class will delete class specific custom fields. Continue?"));
		builder.setCancelable(false);
		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((R5EVENTS) mDataController.getRecordData()).EVT_CUSTOMFIELDS = (ArrayList) notificationData.userInfo.get("NEW_CUSTOMFIELDS");
				GetDefWorkOrder(notificationData);
			}
		});
		builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				R5EVENTS record = (R5EVENTS) mDataController.getRecordData();
				record.EVT_CLASS = (String) record.additionalFields.get("OLDCLASS");
				dialog.dismiss();
				refreshRecordView(notificationData);
				record.additionalFields.remove("OLDCLASS");
			}
		});
		builder.create().show();
	}

	/** Open checklist items still exist: save anyway? */
	public void CheckConfirm(NotificationData notificationData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		builder.setMessage((String) notificationData.userInfo.get("fault"));
		builder.setCancelable(false);
		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((R5EVENTS) mDataController.getRecordData()).EVT_CONFIRMCHECKLIST = "confirmed";
				dialog.dismiss();
				saveButtonPressed();
			}
		});
		builder.setNegativeButton(GenericUtility.getString("No"), null);
		builder.create().show();
	}

	/** The standard work order changed and the activities may be replaced: replace them? */
	public void confirmStandardChangetoReplace(NotificationData notificationData) {
		confirmStandardWO((String) notificationData.userInfo.get("fault"), true);
	}

	/** The standard work order changed but the activities are in use: save without replacing? */
	public void confirmStandardWOChange(NotificationData notificationData) {
		confirmStandardWO((String) notificationData.userInfo.get("fault"), false);
	}

	private void confirmStandardWO(String message, boolean canReplace) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
		builder.setTitle(GenericUtility.getString("EAM Mobile"));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(GenericUtility.getString("Yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveStandardWOChange(canReplace);
			}
		});
		if (canReplace) {
			builder.setNegativeButton(GenericUtility.getString("No"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					saveStandardWOChange(false);
				}
			});
		}
		builder.setNeutralButton(GenericUtility.getString("Cancel"), null);
		builder.create().show();
	}

	private void saveStandardWOChange(boolean replaceActivities) {
		WODataController controller = (WODataController) mDataController;
		controller.mRecordValue.EVT_CONFIRMDELETE = String.valueOf(replaceActivities);
		controller.setIsStandardWOChanged(false);
		controller.updateWorkOrder();
	}

	@Override
	public void eSigOkPressed(HashMap<String, Object> values) {
		R5EVENTS record = (R5EVENTS) mDataController.getRecordData();
		record.EVT_ESUSER = values.get("etUser").toString();
		record.EVT_ESPASSWORD = values.get("etPassword").toString();
		record.EVT_ESTYPE = values.get("etSigType").toString();
		record.EVT_EXTERNALDATE = GenericUtility.currentOrgDate();
		if (GenericUtility.isStringEqual(values.get("isEnableCert").toString(), "true")) {
			record.EVT_ESCERTNUM = values.get("etCerNum").toString();
			record.EVT_ESCERTTYPE = values.get("etCertType").toString();
			mIsESignatureDone = !GenericUtility.isStringBlank(record.EVT_ESCERTNUM)
					&& !GenericUtility.isStringBlank(record.EVT_ESCERTTYPE) && !GenericUtility.isStringBlank(record.EVT_ESTYPE);
		} else {
			record.EVT_ESCERTNUM = null;
			record.EVT_ESCERTTYPE = null;
			mIsESignatureDone = !GenericUtility.isStringBlank(record.EVT_ESUSER)
					&& !GenericUtility.isStringBlank(record.EVT_ESPASSWORD) && !GenericUtility.isStringBlank(record.EVT_ESTYPE);
		}
		saveButtonPressed();
	}
}
