/*
 * Form for creating an asset. onViewCreated creates an AssetPopupDataController, builds the fields
 * from its screen config, and asks it for default values. GetDefaultAsset then forces upper case
 * on the asset number and applies insert permission. Save validates the fields. It may then stop
 * for an electronic signature: the dialog's answer arrives in eSigOkPressed, which copies the
 * credentials into the record and runs save again. AddAsset ends the screen after the insert.
 * Close asks first when the session's record-changed flag is set, and a yes lands in
 * onDialogYESClick.
 */
package com.branerix.android.eam.tablet.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.AssetPopupDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.util.HashMap;

public class AssetPopupFragment extends EAMBaseFragment implements ESignatureDialogFragment.OkPressedHandler{

    /**
     * Set by eSigOkPressed only when user, password and type are all non-blank. The next save then
     * skips the signature check.
     */
    private Boolean mIsESignatureDone = false;
    /**
     * True while save is waiting on the signature dialog. It keeps addAsset from running.
     */
    private Boolean mIsESignature = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = (View) inflater.inflate(R.layout.create_asset_popup, container, false);

        // Title and listeners are set before the view is returned; the record fields are added
        // later in onViewCreated.
        setupTexts(view);
        setControlEvents(view);

        // Setting appropriate action visibility
        ((ImageButton) view.findViewById(R.id.ibDelete)).setEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The controller is created once the view exists, because renderRecordView needs the
        // llAssetPopupRecordView container.
        mDataController = new AssetPopupDataController();
        mDataController.observer = this;

        try {

            // Directly loading screen configuration.
            mDataController.loadScreenConfig(null);

            // Must follow loadScreenConfig, because the fields are built from the config it loads.
            renderRecordView(mDataController.getScreenConfig(),
                    R.id.llAssetPopupRecordView);

            // Defaults are requested only after the fields exist. GetDefaultAsset looks up the
            // AIR_OBJ field by its tag.
            getAssetDefault();

        } catch (Exception ex) {
            // A failure while loading or rendering is only logged. The screen stays open, perhaps
            // with no fields.
            Logger.printStackTrace(ex);
        }


    }

    /*******************************************
     * Function : getAssetDefault
     *******************************************/
    public void getAssetDefault() {
        AssetPopupDataController controller = (AssetPopupDataController) mDataController;

        // The same request serves the New and Reset buttons.
        controller.getAssetInventoryResultAssetDefault();
    }

    @Override
    public void ShowMsg(NotificationData notification_data) {

        // The controller sends its text under the key "MSG".
        String fault = (String) notification_data.userInfo.get("MSG");

        Utility.currentActivity.showAlertBox(fault);
    }

    private void setupTexts(View view) {
        // Setting page title
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Create New Asset");
    }

    private void setControlEvents(View view) {

        ((ImageButton) view.findViewById(R.id.ibSave))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveButtonPressed();
                    }
                });

        ((ImageButton) view.findViewById(R.id.ibNew))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AssetPopupDataController controller = (AssetPopupDataController) mDataController;

                        // New reloads the defaults but leaves the record-changed flag as it is,
                        // unlike Reset.
                        controller.getAssetInventoryResultAssetDefault();
                    }
                });

        ((ImageButton) view.findViewById(R.id.ibReset))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reset clears the changed flag first, so Close afterwards ends the screen
                        // without asking.
                        Utility.getSession().setisRecordChanged(false);
                        AssetPopupDataController controller = (AssetPopupDataController) mDataController;
                        controller.getAssetInventoryResultAssetDefault();

                    }
                });

        ((ImageButton) view.findViewById(R.id.ibClose))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With unsaved changes, the user is asked before leaving. A yes goes to
                        // onDialogYESClick, which clears the flag and finishes.
                        if (Utility.getSession().isRecordChanged) {
                            showRecordChangeAlertDialog();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
    }

    public void GetDefaultAsset(NotificationData notification_data) {

        // The asset number field is found by its tag "AIR_OBJ" and then its inner etTxt.
        // setFilters replaces any existing filters with AllCaps, so typed letters become upper
        // case.
        View viewTemp = getView().findViewWithTag("AIR_OBJ");
        EditText etAssetNum = (EditText) viewTemp.findViewById(R.id.etTxt);
        etAssetNum.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        enforceSecurityInAddMode();
    }

    public void enforceSecurityInAddMode() {
        AssetPopupDataController controller = (AssetPopupDataController) mDataController;

        controller.displayMsg = true;
        // displayMsg is set just before canInsert. The one result then enables or disables the
        // fields, Save and Reset together.
        Boolean status = controller.canInsert(null);

        controller.enableFields(status);
        ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(status);
        ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(status);
    }

    public void AddAsset(NotificationData notification_data) {
        Utility.getSession().setisRecordChanged(false);
        getActivity().finish();
    }

    private void saveButtonPressed() {

        // When validation fails, nothing is saved and no signature is asked for.
        if (mDataController.validateFields()) {

            String objStatus =  ((AssetPopupDataController) mDataController).mRecordValue.AIR_OBJ_STATUS;
            String objectId =  ((AssetPopupDataController) mDataController).mRecordValue.AIR_OBJ;

            // Status "-" or a signature already given skips the check. Any other status asks the
            // controller whether going from "-" to that status for this asset needs a signature.
            if (objStatus.equals("-") || mIsESignatureDone) {
                mIsESignature = false;
            } else {

                Boolean isESignRequired = ((AssetPopupDataController) mDataController).checkESignatureRequired("OBJ", "-",
                        objStatus, objectId);
                // Opens the dialog and stops here. eSigOkPressed later runs this method again.
                if (isESignRequired) {
                    mIsESignature = true;
                    FragmentManager fragmentManager = getParentFragmentManager();
                    ESignatureDialogFragment eSignatureDialog = new ESignatureDialogFragment(AssetPopupFragment.this);
                    eSignatureDialog.show(fragmentManager, "");
                    // Certificate fields are always off for assets. The flag is set after show()
                    // is called.
                    eSignatureDialog.isEnableCert = false;
                } else {
                    mIsESignature = false;
                }
            }

            // Reached directly when no signature is needed, or on the second pass once the
            // signature is done.
            if(!mIsESignature){
                ((AssetPopupDataController) mDataController).addAsset();
            }
        }
    }

    @Override
    public void onDialogYESClick() {
        // A yes to the discard prompt clears the changed flag, so the next screen does not see
        // unsaved changes.
        Utility.getSession().setisRecordChanged(false);
        getActivity().finish();
    }

    @Override
    public void onDialogNOClick() {

    }

    @Override
    public void eSigOkPressed(HashMap<String, Object> map) {
        ((AssetPopupDataController) mDataController).mRecordValue.AIR_ESUSER = map.get("etUser").toString();
        ((AssetPopupDataController) mDataController).mRecordValue.AIR_ESPASSWORD = map.get("etPassword").toString();
        ((AssetPopupDataController) mDataController).mRecordValue.AIR_ESTYPE = map.get("etSigType").toString();

        // Example: if the password comes back blank, the flag stays false. Save then checks again
        // and opens the dialog again.
        if(!GenericUtility.isStringBlank(((AssetPopupDataController) mDataController).mRecordValue.AIR_ESUSER) &&
                !GenericUtility.isStringBlank(((AssetPopupDataController) mDataController).mRecordValue.AIR_ESPASSWORD) &&
                !GenericUtility.isStringBlank(((AssetPopupDataController) mDataController).mRecordValue.AIR_ESTYPE)){
            mIsESignatureDone = true;
        }else{
            mIsESignatureDone = false;
        }

        // Re-runs save, which now either adds the asset or asks again.
        saveButtonPressed();


    }
}
