/*
 * Form for closing the work order held in the session. A WODataController created with the
 * close-work-order screen code builds the fields and loads the order by its code. Its replies come
 * back through GetWorkOrder, SyncWorkOrder, AddComment, ShowMsg, Failure and AddMarker.
 * GetWorkOrder sets the buttons from the update permission and resolves the order's location,
 * which is kept in mWorkOrderLocation for the save check. Save marks the record as a close and may
 * stop for an electronic signature; eSigOkPressed fills in the signature fields and saves again.
 * It then validates, checks the location when the status is "C", and either saves the close
 * comment or updates the order. SyncWorkOrder reloads the order, or removes a "C" order from the
 * list and leaves edit mode.
 */
package com.branerix.android.eam.tablet.fragments;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.WODataController;

import java.util.HashMap;

public class CloseWOFragment extends EAMBaseFragment implements ESignatureDialogFragment.OkPressedHandler {

    /**
     * The host activity, used to reach the session's current work order.
     */
    private EAMBaseActivity mAct;
    /**
     * Set only in AddMarker when coordinates are known; otherwise it stays null. It is passed as
     * is to validateWorkOrderLocation.
     */
    private Location mWorkOrderLocation;
    /**
     * Set by eSigOkPressed from the dialog fields and cleared by SyncWorkOrder. While true, saves
     * skip the signature check.
     */
    private Boolean isESignatureDone = false;
    /**
     * True while a save waits on the signature dialog. Save clicks reset it so each press checks
     * again.
     */
    private Boolean isESignature = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = (View) inflater
                .inflate(R.layout.close_wo, container, false);

        setupTexts(view);
        setControlEvents(view);

        // Setting appropriate action visibility
        ((ImageButton) view.findViewById(R.id.ibDelete)).setEnabled(false);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to extend EAMBaseActivity.
        mAct = (EAMBaseActivity) getActivity();

        // The screen code picks which config loadScreenConfig reads for this form.
        mDataController = new WODataController(Constants.CFS_CODE_CLOSEWORKORDER, true);
        mDataController.observer = this;

        try {

            // Directly loading screen configuration.
            mDataController.loadScreenConfig(null);

            renderRecordView(mDataController.getScreenConfig(),
                    R.id.llCloseWORecordView);

        } catch (Exception ex) {
            // A failure while loading or rendering is only logged.
            Logger.printStackTrace(ex);
        }
        // Runs even if rendering failed, so the order is still requested.
        getWorkOrder();
    }

    private void setupTexts(View view) {

        // Setting page title
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Close Work Order");
    }

    private void setControlEvents(View view) {

        ((ImageButton) view.findViewById(R.id.ibSave))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared so a fresh press checks the signature again. isEnableCert and a
                        // signature already given are kept.
                        isESignature = false;
                        saveButtonPressed();
                    }

                });

        ((ImageButton) view.findViewById(R.id.ibNew)).setEnabled(false);
        ((ImageButton) view.findViewById(R.id.ibReset))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset reloads the order by its code, replacing the edits on screen.
                        getWorkOrder();
                    }
                });

    }

    private void saveButtonPressed() {

        ((WODataController)mDataController).mRecordValue.isCloseWorkOrder = true;

        // The signature check depends on a status change. If the status is unchanged, no signature
        // is asked for.
        String prevStatusCode = ((WODataController) mDataController).prevStatusCode;
        String statuscode = ((WODataController)mDataController).mRecordValue.EVT_STATUS;
        String workOrder = ((WODataController)mDataController).mRecordValue.EVT_OBJECT;

        // Example: going from prevStatusCode "R" to "C" with no signature asks the controller
        // about "EVNT" from "R" to "C" for this order.
        if(statuscode.equals(prevStatusCode) ||  isESignatureDone) {
            isESignature = false;
        }else {
            if(((WODataController) mDataController).checkESignatureRequired("EVNT",prevStatusCode,statuscode,workOrder)){
                isESignature = true;
                // Certificate fields are shown only when this value is "ON".
                String faamodInstallVal = ((WODataController)mDataController).getFAAMODInstallValue();
                FragmentManager fragmentManager = getFragmentManager();
                ESignatureDialogFragment eSignatureDialog = new ESignatureDialogFragment(CloseWOFragment.this);
                eSignatureDialog.show(fragmentManager, "");
                // isEnableCert is set after show() is called.
                if(faamodInstallVal.equals("ON")){
                    eSignatureDialog.isEnableCert = true;
                }else{
                    eSignatureDialog.isEnableCert = false;
                }
            }else{
                isESignature = false;
            }
        }


        // Skipped while the dialog is open. eSigOkPressed runs this method again when it returns.
        if(!isESignature) {

                if (mDataController.validateFields()) {


                    // A completed work order must pass the location check first.
                    if (((WODataController) mDataController).mRecordValue.EVT_RSTATUS.equals("C")) {
                        // Saving stops here when the location check fails.
                        if (!(((WODataController) mDataController).validateWorkOrderLocation(mWorkOrderLocation, getActivity())))
                            return;
                    }

                    // A non-blank close comment goes through saveComment. Otherwise the order is
                    // updated directly.
                    if (!GenericUtility.isStringBlank(((R5EVENTS) mDataController.getRecordData()).EVT_CLOSECOMMENT)) {
                        ((WODataController) mDataController).saveComment();
                    } else {
                        ((WODataController) mDataController).updateWorkOrder();
                    }
                }
            }


    }

    @Override
    public void sendDataRVFrgmnt(String[] arrValues) {
        // Any values sent by another fragment are ignored. The order is just reloaded.
        getWorkOrder();
    }

    public void getWorkOrder() {
        // The code comes from the session's current R5Events, not from the record on screen.
        String mWOCode = mAct.getApp().getSession().getR5Events().EVT_CODE;
        getWorkOrderwWONum(mWOCode);

        /**
         * Keep the soft keyboard hidden.
         * **/
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public void getWorkOrderwWONum(String mWOCode) {

        WODataController controller = (WODataController) mDataController;
        controller.getWorkOrder(mWOCode);
    }

    /**
     * Both coordinates must be non-null and above 0.000001 in size. Example: X 0, Y 12.5 fails
     * this test, so the address string is used when it is non-blank. X is used as latitude and Y
     * as longitude.
     */
    public void getWorkOrderLocation(R5EVENTS location) {

        // Use the coordinates only when both are set and non-zero.
        if (location.EVT_XCOORDINATE != null
                && location.EVT_YCOORDINATE != null
                && Math.abs(location.EVT_XCOORDINATE.doubleValue()) > 0.000001
                && Math.abs(location.EVT_YCOORDINATE.doubleValue()) > 0.000001) {

            // The Address only carries the coordinates, so AddMarker handles them in the same way
            // as a marker request sent in.
            Address woCoords = new Address(GenericUtility.getDefaultLocale());
            woCoords.setLatitude(location.EVT_XCOORDINATE.doubleValue());
            woCoords.setLongitude(location.EVT_YCOORDINATE.doubleValue());

            HashMap<String, Object> _userinfo = new HashMap<>();
            _userinfo.put("WOLatLon", woCoords);
            _userinfo.put("WOAddr", location.EVT_ADDRESS);

            NotificationData notification_data = new NotificationData();
            notification_data.userInfo = _userinfo;
            AddMarker(notification_data);
        }

        // Otherwise resolve the location from the address string.
        else if (!GenericUtility.isStringBlank(location.EVT_ADDRESS)) {
            ((WODataController) mDataController).setWOMarker(location.EVT_ADDRESS);
        }

    }

    public void AddMarker(NotificationData notification_data) {

        // A missing "WOLatLon" leaves the stored location unchanged.
        Address woCoords = (Address) notification_data.userInfo.get("WOLatLon");

        if (woCoords != null) {
            mWorkOrderLocation = new Location("WorkOrder");
            mWorkOrderLocation.setLatitude(woCoords.getLatitude());
            mWorkOrderLocation.setLongitude(woCoords.getLongitude());
        }
    }

    /**
     * This method is used for refresing the work order values specified in
     * updated object
     *
     * @param mWOObject
     *            are the updated work order values
     */
    private void refreshWOList(R5EVENTS mWOObject) {
        // Requires a WOListFragment with id wolistFragment in the current activity.
        WOListFragment mWOlistFragment = (WOListFragment) Utility.currentActivity
                .getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        mWOlistFragment.refreshWOList(mWOObject);
    }

    private void deleteWOList(String mWOCode) {
        WOListFragment mWOlistFragment = (WOListFragment) Utility.currentActivity
                .getSupportFragmentManager().findFragmentById(R.id.wolistFragment);
        mWOlistFragment.deleteWOList(mWOCode);
    }

    public void SyncWorkOrder(NotificationData notification_data) {
        // Once the save is done, the next status change asks for a signature again.
        isESignatureDone = false;
        Utility.getSession().setisRecordChanged(false);
        // The code is read before the list refresh and the reload that follow.
        String mWOCode = ((R5EVENTS) mDataController.getRecordData()).EVT_CODE;
        ((WODataController) mDataController).mIsSaved = true;

        // The list row is updated first in every case.
        refreshWOList((R5EVENTS) mDataController.getRecordData());
        // With a non-blank status other than "C", the order is reloaded. With "C", it is removed
        // from the list, edit mode ends and the menu is turned off. With a blank status, nothing
        // more happens.
        if (!GenericUtility.isStringBlank(((R5EVENTS) mDataController
                .getRecordData()).EVT_RSTATUS)
                && !((R5EVENTS) mDataController.getRecordData()).EVT_RSTATUS
                .equals("C"))
            getWorkOrderwWONum(mWOCode);

        else if (!GenericUtility.isStringBlank(((R5EVENTS) mDataController
                .getRecordData()).EVT_RSTATUS)
                && ((R5EVENTS) mDataController.getRecordData()).EVT_RSTATUS
                .equals("C")) {
            deleteWOList(mWOCode);
            Flags.WO_EDIT = false;
            ((WOMainActivity) getActivity()).showWorkOrder();

            /** No Workorder Listed so disable Menu Items **/
            Flags.WO_ENAB_MENU = false;
            ((WOMainActivity) getActivity()).invalidateOptionsMenu();

        }

    }

    /**
     * mIsSaved is set by SyncWorkOrder, so the notice shows only on the reload that follows a
     * save, and the flag is cleared at once.
     */
    public void GetWorkOrder(NotificationData notification_data) {

        ((WOMainActivity) getActivity()).hideKeyboard();
        // After a successful save, show a success notice once.
        if (((WODataController) mDataController).mIsSaved) {
            ((WODataController) mDataController).mIsSaved = false;

            String workOrder = ((R5EVENTS) mDataController.getRecordData()).EVT_CODE;

            //Record Success
            String[] params = {GenericUtility.getString("Work Order"), workOrder};

            // :PARAM1 and :PARAM2 are filled in order. Example: code 1001 gives "Work Order 1001
            // was saved successfully."
            String message = GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully."), params);
            showNotification(message);
        }

        ImageButton btnSave = (ImageButton) getView().findViewById(R.id.ibSave);
        ImageButton btnReset = (ImageButton) getView().findViewById(R.id.ibReset);

        // The one permission result enables or disables Save and Reset together.
        Boolean status = ((WODataController) mDataController).canUpdate(null);

        if (!status) {
            btnSave.setEnabled(false);
            btnReset.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
            btnReset.setEnabled(true);
        }

        // The location is taken from the session's work order, and it ends up in
        // mWorkOrderLocation for the next save.
        getWorkOrderLocation(mAct.getApp().getSession().getR5Events());

    }

    @Override
    public void ShowMsg(NotificationData notification_data) {

        String msg = (String) notification_data.userInfo.get("MSG");

        Utility.currentActivity.showAlertBox(msg);
    }

    public void Failure(NotificationData notification_data) {

        // The progress indicator is hidden before the "fault" message is shown.
        Utility.currentActivity.showHideProgress(false);
        String msg = (String) notification_data.userInfo.get("fault");

        Utility.currentActivity.showAlertBox(msg);

    }

    public void AddComment(NotificationData notification_data) {

        String mWOCode;

        // The code comes from the SessionData singleton.
        mWOCode = SessionData.getInstance().getR5Events().EVT_CODE;

        //Record Success
        String[] params = {GenericUtility.getString("Work Order"), mWOCode};

        String message = GenericUtility.parseMessage(GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully."), params);
        showNotification(message);

        // Only the list is refreshed here; the form is not reloaded.
        refreshWOList((R5EVENTS) mDataController.getRecordData());

    }

    @Override
    public void eSigOkPressed(HashMap<String, Object> map) {
        ((WODataController) mDataController).mRecordValue.EVT_ESUSER = map.get("etUser").toString();
        ((WODataController) mDataController).mRecordValue.EVT_ESPASSWORD = map.get("etPassword").toString();
        ((WODataController) mDataController).mRecordValue.EVT_ESTYPE = map.get("etSigType").toString();
        ((WODataController) mDataController).mRecordValue.EVT_EXTERNALDATE = GenericUtility.currentOrgDate();

        // The dialog reports its certificate mode as a string; only "true" takes this branch.
        if(map.get("isEnableCert").toString().equals("true")){
            ((WODataController) mDataController).mRecordValue.EVT_ESCERTNUM = map.get("etCerNum").toString();
            ((WODataController) mDataController).mRecordValue.EVT_ESCERTTYPE = map.get("etCertType").toString();
            // In certificate mode, only the certificate number, certificate type and signature
            // type are checked; user and password are not.
            if(!GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESCERTNUM) &&
                    !GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESCERTTYPE) &&
                    !GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESTYPE)){
                isESignatureDone = true;
            }else{
                isESignatureDone = false;
            }

        }else{
            ((WODataController) mDataController).mRecordValue.EVT_ESCERTNUM = null;
            ((WODataController) mDataController).mRecordValue.EVT_ESCERTTYPE = null;
            // Without a certificate, the certificate fields are cleared, and user, password and
            // type must all be non-blank.
            if(!GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESUSER) &&
                    !GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESPASSWORD) &&
                    !GenericUtility.isStringBlank(((WODataController) mDataController).mRecordValue.EVT_ESTYPE)){
                isESignatureDone = true;
            }else{
                isESignatureDone = false;
            }
        }

        // Saves again. If a field was blank, the signature check runs again and the dialog
        // reopens.
        saveButtonPressed();

    }

}
