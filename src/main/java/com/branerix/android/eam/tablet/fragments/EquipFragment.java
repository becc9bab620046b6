/*
 * Shows one equipment record as a form built from screen configuration, with a header of code,
 * description and address, and with a map marker when Google Play services are present. The Save,
 * New, Delete, Reset and Update Location buttons send requests to an EquipDataController whose
 * observer is this fragment. The public methods that take a NotificationData read their input from
 * its userInfo map and redraw the screen. After a save, SyncEquipment or AddEquipment sets isSaved
 * and reloads the record, and GetEquipment then shows the saved message once. The global Flags,
 * the session's record-changed flag and EquipDataController's static coordinates and type are
 * shared with the rest of the app.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.UserConsentActivity;
import com.branerix.android.eam.tablet.controller.EquipDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.framelayout.UpdateEquipmentLocationCustomFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The map arrives asynchronously through onMapReady, so mMap stays null until that callback has
 * run.
 */
public class EquipFragment extends EAMBaseFragment implements OnMapReadyCallback {

    /**
     * This field is set only in onMapReady, and AddMarker and setHeader use it only when Play
     * services are available.
     */
    private GoogleMap mMap;
    /**
     * Only one equipment marker exists at a time, and each new marker or empty location removes
     * the previous one first.
     */
    private Marker mEquipMarker;
    /**
     * This holds a location picked through updateEquipmentLocation. SyncEquipment copies it onto
     * the session record, and GetEquipment clears it once the record has been reloaded.
     */
    private Location mNewLocation;
    /**
     * This is a copy of EquipDataController.objOBRType taken on each load. It picks the UDF entity
     * type and the hierarchy label texts.
     */
    private String OBRType;
    /**
     * This is set by SyncEquipment and AddEquipment and consumed by GetEquipment, which shows the
     * saved message and resets the flag, so the message appears once per save.
     */
    private Boolean isSaved = false;
    /**
     * This is true only while the unsaved-changes dialog opened by the New button is showing. It
     * tells onDialogNOClick to restore the three saved mode flags.
     */
    private boolean mNewPending = false;
    /**
     * These three fields keep the values of Flags.isAddMode, EQUIP_EDIT and EQUIP_ENAB_MENU from
     * before New was pressed, for a "No" answer to restore.
     */
    private Boolean mPrevAddMode;
    private Boolean mPrevEquipEdit;
    private Boolean mPrevEquipEnabMenu;
    /**
     * This starts false because isSaved is false when fields are initialised. It goes true on a
     * delete click and back to false in DeleteEquipment.
     */
    public Boolean isDeleteButtonPressed = isSaved;
    /**
     * The button is looked up in setControlEvents when Play services are available, and otherwise
     * in the else branch of onViewCreated, where it is hidden.
     */
    private Button mBtnUpdateLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        final View v = inflater.inflate(R.layout.equip, container, false);
        setupTexts(v);
        // The click handlers read mDataController only when clicked, so they still work even
        // though the controller is created later, in onViewCreated.
        setControlEvents(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is created per view and given this fragment as its observer, so its
        // replies come back to the handler methods below.
        mDataController = new EquipDataController();
        mDataController.observer = this;

        if (Utility.googlePlayServiceAvailable(getActivity())) {
            // The progress indicator shown here is hidden again in onMapReady.
            Utility.currentActivity.showHideProgress(true);
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map));
            mapFragment.getMapAsync(this);
            // The Update Location button starts enabled only if the user may update records.
            mBtnUpdateLocation.setEnabled(((EquipDataController) mDataController).canUpdate(null));

        } else {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                    R.id.map)).getView().setVisibility(View.GONE);
            // Without Play services, setControlEvents never looked up this button, so it is
            // fetched here just to hide it.
            mBtnUpdateLocation = (Button) view.findViewById(R.id.btnUpdateLocation);
            mBtnUpdateLocation.setVisibility(View.GONE);
        }
        try {
            // A failure while loading or rendering the screen config is only logged, and the rest
            // of the setup still runs.
            mDataController.loadScreenConfig(null);
            renderRecordView(mDataController.getScreenConfig(), R.id.llEquipRecView);

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // With EQUIP_EDIT set, an existing record is selected, so it is requested right away.
        // Otherwise the form stays as rendered from the config.
        if (Flags.EQUIP_EDIT) {
            ((EquipDataController) mDataController).getEquipment();
        }
        // The soft keyboard stays hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupTexts(View v) {
        // The label texts are passed as keys to GenericUtility, which fills in the displayed
        // strings.
        GenericUtility.setLableText(v, R.id.tvPageTitle, "Equipment");
        GenericUtility.setLableText(v, R.id.tvAddr, "Address");
        GenericUtility.setButtonText(v, R.id.btnUpdateLocation, "Update Location");
    }

    private void setControlEvents(View v) {
        // The header stays hidden until setHeader fills it for a loaded record.
        v.findViewById(R.id.llHeader).setVisibility(View.GONE);
        ((ImageButton) v.findViewById(R.id.ibSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EquipDataController) mDataController).displayMsg = true;
                // Without update permission the save stops here, before validation.
                if (!((EquipDataController) mDataController).canUpdate(null)) {
                    return;
                }
                // The record is saved only if it validates. Add mode inserts a new record, and any
                // other mode updates the current one.
                if (mDataController.validateFields()) {
                    if (Flags.isAddMode) {
                        ((EquipDataController) mDataController).addEquipment();
                    } else {
                        ((EquipDataController) mDataController).updateEquipment();
                    }
                }
            }
        });

        ((ImageButton) v.findViewById(R.id.ibNew)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EquipDataController) mDataController).displayMsg = true;
                // Save and Reset are enabled only if the user may insert, and Delete is switched
                // off when disconnected.
                Boolean canIns = ((EquipDataController) mDataController).canInsert(null);
                ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(canIns);
                ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(canIns);
                if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
                }
                // The add-mode flags are set before the list refresh and the dirty-record check,
                // so both see the screen as being in add mode. The previous values are kept so a
                // "No" answer can restore them.
                mPrevAddMode = Flags.isAddMode;
                mPrevEquipEdit = Flags.EQUIP_EDIT;
                mPrevEquipEnabMenu = Flags.EQUIP_ENAB_MENU;
                Flags.isAddMode = Boolean.TRUE;
                Flags.EQUIP_EDIT = false;
                Flags.EQUIP_ENAB_MENU = false;
                ((EquipMainActivity) getActivity()).refreshEquiplist(null);

                // With unsaved changes, the defaults load only after the user confirms the dialog,
                // which leads to onDialogYESClick and then onResetClick. A "No" answer restores
                // the previous mode flags.
                if (Utility.getSession().isRecordChanged) {
                    mNewPending = true;
                    showRecordChangeAlertDialog();
                } else {
                    getEquipmentDefault();
                }
            }
        });

        ImageButton ibDelete = ((ImageButton) v.findViewById(R.id.ibDelete));
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            ibDelete.setEnabled(true);
        } else {
            ibDelete.setEnabled(false);
        }
        ibDelete.setEnabled(false);
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record-changed flag is cleared before deleting. DeleteEquipment later clicks
                // New, and with this flag cleared that click goes straight to the default record
                // instead of the unsaved-changes dialog.
                Utility.getSession().setisRecordChanged(false);
                // The list fragment's isDeleteMode is given the same value. refreshEquipList sets
                // it back to false after the delete.
                isDeleteButtonPressed = true;
                ((EquipListFragment) Utility.currentActivity.getSupportFragmentManager().findFragmentById(
                        R.id.equiplistFragment)).isDeleteMode = isDeleteButtonPressed;
                ((EquipDataController) mDataController).deleteEquipment();
            }
        });

        ((ImageButton) v.findViewById(R.id.ibReset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClick();
            }
        });

        // The Update Location handler is attached only when Play services are available, which
        // matches where the button stays visible.
        if (Utility.googlePlayServiceAvailable(getActivity())) {
            mBtnUpdateLocation = (Button) v.findViewById(R.id.btnUpdateLocation);
            mBtnUpdateLocation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((EquipDataController) mDataController).displayMsg = true;
                    if (!((EquipDataController) mDataController).canUpdate(null)) {
                        return;
                    }
                    ((EquipDataController) mDataController).displayMsg = false;
                    UpdateEquipmentLocationCustomFrameLayout customFL;
                    customFL = new UpdateEquipmentLocationCustomFrameLayout(getActivity());
                    // The picker receives this fragment as its owner and the OBJ_CODE of the
                    // record currently shown.
                    customFL.initiate(EquipFragment.this, ((R5OBJECTS) mDataController.getRecordData()).OBJ_CODE, false);
                }
            });
        }
    }

    /**
     * The parameters are ignored. The current record is reloaded and the activity's options menu
     * is rebuilt.
     */
    @Override
    public void sendDataRVFrgmnt(String[] parameters) {
        ((EquipDataController) mDataController).getEquipment();
        ((EquipMainActivity) getActivity()).invalidateOptionsMenu();
    }

    @Override
    public void onDialogYESClick() {
        // The pending state is cleared first. Because New already set add mode, onResetClick then
        // loads the default record.
        mNewPending = false;
        onResetClick();
    }

    @Override
    public void onDialogNOClick() {
        // Only a dialog opened by New restores the saved flags. Any other "No" answer leaves the
        // mode unchanged.
        if (mNewPending) {
            mNewPending = false;
            Flags.isAddMode = mPrevAddMode;
            Flags.EQUIP_EDIT = mPrevEquipEdit;
            Flags.EQUIP_ENAB_MENU = mPrevEquipEnabMenu;
        }
    }

    private void onResetClick() {
        // Pending edits are discarded. Add mode reloads the defaults, and any other mode reloads
        // the stored record.
        Utility.getSession().setisRecordChanged(false);
        if (Flags.isAddMode) {
            getEquipmentDefault();
        } else {
            ((EquipDataController) mDataController).getEquipment();
        }
    }

    /**
     * Fills the header from the session record and chooses the map state. Non-zero static
     * coordinates win over the address. For example, x = 12.5 and y = 0.0 fails the first test,
     * and a blank address then leads to the branch that hides the coordinate labels and removes
     * the marker.
     */
    public void setHeader() {
        View v = getView();
        View ll = v.findViewById(R.id.llHeader);
        ll.setVisibility(View.VISIBLE);
        R5OBJECTS objEquip = Utility.getSession().getR5objects();
        ((TextView) ll.findViewById(R.id.tvEquipCode)).setText(objEquip.OBJ_CODE);
        ((TextView) ll.findViewById(R.id.tvEquipDesc)).setText(objEquip.OBJ_DESC);
        ((TextView) ll.findViewById(R.id.tvAddrDesc)).setText(objEquip.OBJ_ADDRESS);
        // Both coordinates must be non-null and non-zero, because 0.0 counts as "no coordinate"
        // here and in isShowMap.
        if (EquipDataController.obj_xcoordinate != null && EquipDataController.obj_ycoordinate != null && (EquipDataController.obj_xcoordinate != 0.0) && (EquipDataController.obj_ycoordinate != 0.0)) {
            if (ll.findViewById(R.id.tvAddr) != null) {
                ll.findViewById(R.id.tvAddr).setVisibility(View.VISIBLE);
            }

            // The Address object only carries latitude and longitude into AddMarker, in the same
            // userInfo form that a controller notification uses.
            Address addr = new Address(GenericUtility.getDefaultLocale());
            // The X coordinate is used as the latitude and the Y coordinate as the longitude, the
            // same mapping that updateEquipmentLocation writes.
            addr.setLatitude(EquipDataController.obj_xcoordinate);
            addr.setLongitude(EquipDataController.obj_ycoordinate);
            TextView tvLatitude = (TextView) ll.findViewById(R.id.tvLatitude);
            tvLatitude.setVisibility(View.VISIBLE);
            tvLatitude.setText(GenericUtility.getString("Latitude") + " : " + EquipDataController.obj_xcoordinate);
            TextView tvLongitude = (TextView) ll.findViewById(R.id.tvLongitude);
            tvLongitude.setVisibility(View.VISIBLE);
            tvLongitude.setText(GenericUtility.getString("Longitude") + " : " + EquipDataController.obj_ycoordinate);
            HashMap<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put("EquipLatLon", addr);
            userInfo.put("EquipAddr", objEquip.OBJ_ADDRESS);
            NotificationData nData = new NotificationData();
            nData.userInfo = userInfo;
            AddMarker(nData);

        } else if (!GenericUtility.isStringBlank(objEquip.OBJ_ADDRESS)
                && !objEquip.OBJ_ADDRESS.contains("anyType{}")) {

            if (ll.findViewById(R.id.tvAddr) != null) {
                ll.findViewById(R.id.tvAddr).setVisibility(View.VISIBLE);
            }
            ((EquipDataController) mDataController).setEquipMarker(objEquip.OBJ_ADDRESS);
        } else if ((EquipDataController.obj_xcoordinate == null || EquipDataController.obj_ycoordinate == null) || ((EquipDataController.obj_xcoordinate == 0.0) || (EquipDataController.obj_ycoordinate == 0.0))) {

            // This branch handles missing or zero coordinates with a blank or "anyType{}" address.
            // It hides the address and coordinate labels that an earlier record may have shown.
            if (ll.findViewById(R.id.tvAddr) != null) {
                ll.findViewById(R.id.tvAddr).setVisibility(View.GONE);
            }
            if (ll.findViewById(R.id.tvLatitude) != null) {
                ll.findViewById(R.id.tvLatitude).setVisibility(View.GONE);
            }
            if (ll.findViewById(R.id.tvLongitude) != null) {
                ll.findViewById(R.id.tvLongitude).setVisibility(View.GONE);
            }
            // An old marker is removed and the camera zooms out to level 10 over 2000 ms. Without
            // a marker, the map is left as it is.
            if (Utility.googlePlayServiceAvailable(getActivity()) && (mEquipMarker != null)) {
                mEquipMarker.remove();

                if (Utility.googlePlayServiceAvailable(getActivity())) {
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                }
            }
        } else if (GenericUtility.isStringBlank(objEquip.OBJ_ADDRESS) || objEquip.OBJ_ADDRESS.contains("anyType{}")) {
            if (ll.findViewById(R.id.tvAddr) != null) {
                ll.findViewById(R.id.tvAddr).setVisibility(View.GONE);
            }
            if (ll.findViewById(R.id.tvLatitude) != null) {
                ll.findViewById(R.id.tvLatitude).setVisibility(View.GONE);
            }
            if (ll.findViewById(R.id.tvLongitude) != null) {
                ll.findViewById(R.id.tvLongitude).setVisibility(View.GONE);
            }
            if (Utility.googlePlayServiceAvailable(getActivity()) && (mEquipMarker != null)) {
                mEquipMarker.remove();
                if (Utility.googlePlayServiceAvailable(getActivity())) {
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                }
            }
        }
    }

    /**
     * Reads the Address stored under "EquipLatLon" and does nothing if it is absent. The camera
     * first jumps to zoom 15 on the point and then animates to zoom 10 over 2000 ms, so it ends
     * centred on the marker at level 10.
     */
    public void AddMarker(NotificationData pData) {
        Address addr = (Address) pData.userInfo.get("EquipLatLon");
        if (addr != null) {
            if (mEquipMarker != null) {
                mEquipMarker.remove();
            }
            if (Utility.googlePlayServiceAvailable(getActivity())) {
                LatLng latLng = new LatLng(addr.getLatitude(), addr
                        .getLongitude());
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_address_pin);
                mEquipMarker = mMap.addMarker(new MarkerOptions()
                        .position(latLng).icon(markerIcon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000,
                        null);
            }
        }
    }

    /**
     * Redraws the form for a freshly loaded record. It fills the header, rebuilds the record view
     * for the object type, applies permissions, refreshes the list and shows a pending saved
     * message.
     */
    public void GetEquipment(NotificationData pData) {
        setHeader();
        changeTitleName(false);
        Utility.getSession().setisRecordChanged(false);
        EquipDataController mDataController = (EquipDataController) this.mDataController;
        // The type comes from the controller's static field. A blank type skips rebuilding the
        // record view, but the permission, list and message steps below still run.
        OBRType = (String) EquipDataController.objOBRType;

        if (!GenericUtility.isStringBlank(OBRType)) {
            try {
                // Equipment is the fallback type. For example, "P" selects Position, and an
                // unknown code keeps Equipment.
                UserDefinedFields.UDFEntityType udfEntityType = getUdfEntityType(UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment);
                this.mDataController.loadScreenConfig(udfEntityType);
                RecordView recordView = (RecordView) getActivity().findViewById(R.id.llEquipRecView);
                recordView.observer = this;

                //reseting child view of recordview
                recordView.removeViews(0, recordView.getChildCount());
                R5OBJECTS equip = (R5OBJECTS) this.mDataController.getRecordData();
                renderRecordView(this.mDataController.getScreenConfig(), recordView);

                // Custom fields are rendered after the base fields and before ShowHideFields, so
                // visibility rules also apply to them.
                mRecordView.renderCustomFields(equip.OBJ_CUSTOMFIELDS);
                ((EquipDataController) this.mDataController).ShowHideFields();
                setHierarchyFieldLabels(OBRType);

                // The picked location is dropped once the record has been reloaded, so a later
                // SyncEquipment without a new pick keeps the stored coordinates.
                mNewLocation = null;
                Boolean isGPAvailable = Utility.googlePlayServiceAvailable(getActivity());

                if (GenericUtility.enableFeatureForVersion("10.1.2") && isGPAvailable) {
                    // Records of type "L" never get the Update Location button, and it is also
                    // hidden when Google Maps is not installed.
                    if (Utility.isGoogleMapsInstalled() && EquipDataController.objOBRType != null && !EquipDataController.objOBRType.equals("L")) {
                        mBtnUpdateLocation.setVisibility(View.VISIBLE);
                    } else {
                        mBtnUpdateLocation.setVisibility(View.GONE);
                    }
                }

                if (isGPAvailable) {
                    Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.map);
                    // The map is shown only when Google Maps is installed and isShowMap finds
                    // coordinates or an address with consent given.
                    if (Utility.isGoogleMapsInstalled() && isShowMap(equip)) {
                        mapFragment.getView().setVisibility(View.VISIBLE);
                    } else {
                        mapFragment.getView().setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        // Permissions are applied after the fields exist, so the enable and disable calls reach
        // the newly rendered views.
        enforceSecurityInUpdateMode();
        ((EquipMainActivity) getActivity()).hideKeyboard();

        refreshRecordView(null);
        ((EquipMainActivity) getActivity()).refreshList();
        if (isSaved) {
            String msg = GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully.");
            String[] parameters = new String[2];
            parameters[0] = GenericUtility.getString("Equipment");
            parameters[1] = ((R5OBJECTS) mDataController.getRecordData()).OBJ_CODE;
            msg = GenericUtility.parseMessage(msg, parameters);
            showNotification(msg);
            isSaved = false;
        }
        // Delete is re-enabled only for an existing record in disconnected mode.
        if (Flags.EQUIP_EDIT && (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)) {
            ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(true);
        }
    }

    /**
     * Returns false whenever consent has not been given. Otherwise, non-zero coordinates count as
     * a location, and so does an address that is neither blank nor "anyType{}". For example, X =
     * 0.0 with address "Main St" gives true.
     */
    private Boolean isShowMap(R5OBJECTS equip) {
        if (Flags.IS_CONSENT_AGREED == false) {
            return false;
        }
        Boolean isCoordinate;
        isCoordinate = (equip.OBJ_XCOORDINATE != null && equip.OBJ_YCOORDINATE != null && equip.OBJ_XCOORDINATE.doubleValue() != 0.0 && equip.OBJ_YCOORDINATE.doubleValue() != 0.0);

        if (isCoordinate == false) {
            String adrs = equip.OBJ_ADDRESS;
            isCoordinate = !GenericUtility.isStringBlank(adrs) && !GenericUtility.isStringEqual("anyType{}", adrs);
        }
        return isCoordinate;
    }

    /**
     * Maps "A", "P", "S" and "L" to their entity types and returns the argument unchanged for any
     * other code. OBRType must be non-null, which both callers ensure by checking it is not blank.
     */
    private UserDefinedFields.UDFEntityType getUdfEntityType(UserDefinedFields.UDFEntityType udfEntityType) {
        if (OBRType.equals("A")) {
            udfEntityType = UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment;
        } else if (OBRType.equals("P")) {
            udfEntityType = UserDefinedFields.UDFEntityType.UDFEntityTypePosition;
        } else if (OBRType.equals("S")) {
            udfEntityType = UserDefinedFields.UDFEntityType.UDFEntityTypeSystem;
        } else if (OBRType.equals("L")) {
            udfEntityType = UserDefinedFields.UDFEntityType.UDFEntityTypeLocation;
        }
        return udfEntityType;
    }

    /**
     * A null location is ignored. The coordinates are written only after the form validates, with
     * latitude into OBJ_XCOORDINATE and longitude into OBJ_YCOORDINATE, and the location is kept
     * for SyncEquipment.
     */
    public void updateEquipmentLocation(Location location) {
        if (location != null) {
            if (mDataController.validateFields()) {
                mNewLocation = location;
                ((R5OBJECTS) ((EquipDataController) mDataController).getRecordData()).OBJ_XCOORDINATE = location.getLatitude();
                ((R5OBJECTS) ((EquipDataController) mDataController).getRecordData()).OBJ_YCOORDINATE = location.getLongitude();
                ((EquipDataController) mDataController).updateEquipment();
            }
        }
    }

    /**
     * Runs after an update has been saved. The session copy gets the new coordinates before the
     * list refresh, so the list row shows them without waiting for the reload.
     */
    public void SyncEquipment(NotificationData pData) {
        Utility.getSession().setisRecordChanged(false);
        R5OBJECTS objEquip = Utility.getSession().getR5objects();
        if (mNewLocation != null) {
            objEquip.OBJ_XCOORDINATE = mNewLocation.getLatitude();
            objEquip.OBJ_YCOORDINATE = mNewLocation.getLongitude();
        }
        refreshEquipmentList(objEquip);
        // isSaved must be set before the reload, because GetEquipment reads it to show the success
        // message.
        isSaved = true;
        ((EquipDataController) mDataController).getEquipment();
    }

    /**
     * After an insert, the screen switches from add mode to edit mode for the new record. The list
     * receives the controller's record value, and the record is reloaded, which triggers the saved
     * message.
     */
    public void AddEquipment(NotificationData pData) {
        Utility.getSession().setisRecordChanged(false);
        Flags.EQUIP_EDIT = true;
        Flags.EQUIP_ENAB_MENU = true;
        Flags.isAddMode = false;
        isSaved = true;
        refreshEquipmentList(((EquipDataController) mDataController).mRecordValue);
        ((EquipDataController) mDataController).getEquipment();
    }

    /**
     * Runs after a delete. The list drops the record, the counter goes down by one and edit mode
     * ends. Clicking New then moves the screen to a default record.
     */
    public void DeleteEquipment(NotificationData pData) {
        refreshEquipList();
        Utility.currentActivity.showHideProgress(false);
        Flags.EQUIP_EDIT = false;
        Variables.REC_POS_WO_EQUIP = Variables.REC_POS_WO_EQUIP - 1;
        showNotification(GenericUtility.getString("Record was successfully deleted."));
        ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
        isDeleteButtonPressed = false;
        ((ImageButton) getView().findViewById(R.id.ibNew)).performClick();
    }

    /**
     * Each field helper gets !canUpdate, while Save and Reset get canUpdate itself, so both follow
     * the same permission.
     */
    private void enforceSecurityInUpdateMode() {
        Boolean canUpdate = ((EquipDataController) mDataController).canUpdate(null);
        ((EquipDataController) mDataController).enableFields(!canUpdate);
        mDataController.enableDisableCustomFields(!canUpdate);
        mDataController.enableDisableUDFFields(!canUpdate);
        ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(canUpdate);
        ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(canUpdate);
    }

    /**
     * A null record refreshes the whole list, and a record refreshes the list for that entry.
     */
    private void refreshEquipmentList(R5OBJECTS objEquipRef) {
        EquipListFragment equipList = (EquipListFragment) Utility.currentActivity.getSupportFragmentManager().findFragmentById(
                R.id.equiplistFragment);
        if (objEquipRef == null) equipList.refrshEquiplist();
        else equipList.refrshEquiplist(objEquipRef);
    }

    //Added to remove record from list after delete - and delete mode.
    protected void refreshEquipList() {
        // The list is refreshed with the record that was just deleted, and its delete mode is then
        // switched off.
        EquipListFragment equipList = (EquipListFragment) Utility.currentActivity.getSupportFragmentManager().findFragmentById(
                R.id.equiplistFragment);
        equipList.refrshEquiplist((R5OBJECTS) mDataController.getRecordData());
        equipList.isDeleteMode = false;
    }

    @Override
    public void ShowMsg(NotificationData pData) {
        // The message text is read from the "MSG" key.
        String msg = (String) pData.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The child map fragment is removed with the view. commitAllowingStateLoss lets this run
        // even after the activity has saved its state.
        if (Utility.googlePlayServiceAvailable(getActivity())) {
            SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hides the progress indicator and shows the text stored under "fault".
     */
    public void Failure(NotificationData pData) {
        Utility.currentActivity.showHideProgress(false);
        String error = (String) pData.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(error);
    }

    /**
     * true shows "New Equipment", and false shows "Equipment".
     */
    private void changeTitleName(Boolean isNew) {
        TextView tvPageTitle = (TextView) getView().findViewById(R.id.tvPageTitle);
        if (isNew) {
            tvPageTitle.setText(GenericUtility.getString("New Equipment"));
        } else {
            tvPageTitle.setText(GenericUtility.getString("Equipment"));
        }

    }

    /**
     * Enters add mode and hides the header. The static type is cleared before the defaults are
     * requested, so GetEquipmentDefault rebuilds fields only if the controller sets a type again.
     */
    public void getEquipmentDefault() {
        changeTitleName(true);
        Flags.isAddMode = Boolean.TRUE;
        ((View) getView().findViewById(R.id.llHeader)).setVisibility(View.GONE);
        EquipDataController.objOBRType = "";
        ((EquipDataController) mDataController).getEquipmentDefault();
    }

    /**
     * Asks before changing the class. "Yes" adopts the custom fields stored under
     * "NEW_CUSTOMFIELDS", and "No" restores the class saved under "OLDCLASS".
     */
    public void showCustomFieldConfirmationMessage(final NotificationData pData) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
        builder.setTitle(GenericUtility.getString("EAM Mobile"));
        builder.setMessage(GenericUtility.getString("Modifying or clearing the class will delete class specific custom fields. Continue?"));
        // The dialog cannot be cancelled, so one of the two buttons always decides.
        builder.setCancelable(false);
        builder.setPositiveButton(GenericUtility.getString("Yes"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((R5OBJECTS) ((EquipDataController) mDataController).getRecordData()).OBJ_CUSTOMFIELDS = (ArrayList) pData.userInfo.get("NEW_CUSTOMFIELDS");
                        renderCustomFieldsForGetDefault(pData);
                    }
                });
        builder.setNegativeButton(GenericUtility.getString("No"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        R5OBJECTS objEquip = (R5OBJECTS) ((EquipDataController) mDataController).getRecordData();
                        objEquip.OBJ_CLASS = (String) objEquip.additionalFields.get("OLDCLASS");
                        dialog.dismiss();
                        refreshRecordView(pData);
                        // The saved old class is removed after the refresh, so it serves only this
                        // one prompt.
                        objEquip.additionalFields.remove("OLDCLASS");
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Applies add-mode permissions, renders the record's current custom fields and enables them
     * only if inserting is allowed. Errors are only logged.
     */
    public void renderCustomFieldsForGetDefault(NotificationData pData) {
        enforceSecurityInAddMode();
        try {
            mRecordView.renderCustomFields(((R5OBJECTS) mDataController.getRecordData()).OBJ_CUSTOMFIELDS);
            mDataController.enableDisableCustomFields(!(mDataController.canInsert(null)));
            refreshRecordView(pData);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void enforceSecurityInAddMode() {
        // Save and Reset follow the insert permission in add mode, as canUpdate does in edit mode.
        Boolean canInsert = ((EquipDataController) mDataController).canInsert(null);
        ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(canInsert);
        ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(canInsert);
    }

    /**
     * Builds the form for a new record in the same way as GetEquipment. It also forces the code
     * field to upper case, makes it required when no auto number exists, and then asks for map
     * consent.
     */
    public void GetEquipmentDefault(NotificationData pData) {
        EquipDataController mDataController = (EquipDataController) this.mDataController;
        OBRType = (String) EquipDataController.objOBRType;
        if (!GenericUtility.isStringBlank(OBRType)) {
            try {
                UserDefinedFields.UDFEntityType udfEntityType = getUdfEntityType(UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment);
                this.mDataController.loadScreenConfig(udfEntityType);
                RecordView recordView = (RecordView) getActivity().findViewById(R.id.llEquipRecView);
                recordView.observer = this;
                //reseting child view of recordview
                recordView.removeViews(0, recordView.getChildCount());
                R5OBJECTS recordValue = (R5OBJECTS) this.mDataController.getRecordData();
                renderRecordView(this.mDataController.getScreenConfig(), recordView);

                //equipment code is typed in upper case
                View childView = getView().findViewWithTag("OBJ_CODE");
                // setFilters replaces the whole filter array, so AllCaps becomes the only input
                // filter on the code field.
                EditText etFiledValue = (EditText) childView.findViewById(R.id.etTxt);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.AllCaps();
                etFiledValue.setFilters(filterArray);
                EquipDataController equipController = (EquipDataController) mDataController;
                // OBJ_CODE is required only when codes are not numbered automatically.
                if (!equipController.isAutoNumber()) {
                    equipController.setFieldRequired("OBJ_CODE", true);
                }

                setHierarchyFieldLabels(OBRType);
                mRecordView.renderCustomFields(recordValue.OBJ_CUSTOMFIELDS);
                equipController.enableFields(!((EquipDataController) mDataController).canInsert(null));
                equipController.ShowHideFields();
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        enforceSecurityInAddMode();
        ((EquipMainActivity) getActivity()).hideKeyboard();
        refreshRecordView(null);

        showConsentDialog();
    }

    /**
     * Finds labels by the "<field>_label" tag. "P" renames the parent and position labels, "L"
     * renames the location label, and other types keep the configured texts.
     */
    private void setHierarchyFieldLabels(String OBRType) {
        View v = getView();
        TextView tvWotype = (TextView) v.findViewWithTag("OBJ_PARENT_label");
        TextView tvWosubType = (TextView) v.findViewWithTag("OBJ_POSITION_label");
        TextView tvWoClass = (TextView) v.findViewWithTag("OBJ_LOCATION_label");

        if (GenericUtility.isStringEqual("P", OBRType)) {
            tvWotype.setText(GenericUtility.getString("Asset"));
            tvWosubType.setText(GenericUtility.getString("Parent Position"));
        } else if (GenericUtility.isStringEqual("L", OBRType)) {
            tvWoClass.setText(GenericUtility.getString("Parent Location"));
        }
    }

    private void showConsentDialog() {
        //If Google Play Service available and Is Consent Agreed is false Show Consent check Activity
        Boolean isBool = Utility.googlePlayServiceAvailable(getActivity());
        // The consent screen opens only if consent is missing, Play services are available and the
        // consent web service exists.
        if (Flags.IS_CONSENT_AGREED == false && isBool && GenericUtility.isMapsConsentWebserviceExists()) {
            Intent intent = new Intent(getActivity(), UserConsentActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing consent activity instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Hides the progress shown in onViewCreated and stores the map. Map clicks and marker clicks
     * both ask the controller for directions.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Utility.currentActivity.showHideProgress(false);
        this.mMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        //Set GoogleMap OnMapClick Listener
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                ((EquipDataController) mDataController).getDirection_SelEquip_woLatLon();
            }
        });

        //Set GoogleMap OnMarker Listener
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ((EquipDataController) mDataController).getDirection_SelEquip_woLatLon();
                // Returning false keeps the map's default marker behaviour, which centres the
                // camera on the marker and shows its info window.
                return false;
            }
        });
    }
}
