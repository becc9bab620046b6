/*
 * Opens a popup that shows the device's current coordinates for a work order or equipment record
 * and sends them back to the owning fragment on submit. Only the one-argument constructor exists,
 * and initiate must follow it: initiate stores the fragment, record number and screen kind, then
 * builds and shows the popup. setupView fills in the labels first, and setupControl then writes
 * the record number and coordinates and wires up the close and submit buttons. The location is
 * read once when the popup opens, and that same value is what gets submitted.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.EAMLocationServices;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.EquipFragment;
import com.branerix.android.eam.tablet.fragments.WOFragment;

public class UpdateEquipmentLocationCustomFrameLayout extends FrameLayout {
    private EAMBaseFragment mBaseFrgmnt;
    private PopupWindow mUpdateLocationPopUp = null;
    private String mEquipmentNumber = null;
    /**
     * Chooses both the first label's text and which fragment type receives the location on submit.
     */
    private Boolean mIsWorkOrderScreen = false;
    private Location mCurrentLocation = null;

    public UpdateEquipmentLocationCustomFrameLayout(Context context) {
        super(context);
    }

    /**
     * Each call inflates the layout again and opens another popup; baseFrgmnt must be a WOFragment
     * when isWoScreen is true and an EquipFragment otherwise.
     */
    public void initiate(EAMBaseFragment baseFrgmnt, String equipmentNum, Boolean isWoScreen) {
        mBaseFrgmnt = baseFrgmnt;
        mEquipmentNumber = equipmentNum;
        mIsWorkOrderScreen = isWoScreen;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Utility.currentActivity.getApp().touch();
        return super.onTouchEvent(ev);
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this frame is the root and attach is set, inflate returns this frame itself; the
        // frame becomes the popup content, and lookups on mInflatedView and on this reach the same
        // views.
        View mInflatedView = inflater.inflate(R.layout.update_equipment_location, this, true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.width = 400;
        params.height = 225;

        Display display = Utility.currentActivity.getWindowManager().getDefaultDisplay();
        Point sz = new Point();
        display.getSize(sz);

        int width = sz.x;
        int height = sz.y;

        // The popup takes 30% of the screen width and 40% of its height; a 1920 by 1200 display
        // gives 576 by 480 after the cast to int.
        double windowWidth = width * 0.3;
        double windowHeight = height * 0.4;

        params.width = (int) windowWidth;
        params.height = (int) windowHeight;

        // The offsets come from the fragment view's layout; for example, a height of 800 and a top
        // of 60 give a yOffset of 100 - 60 = 40, and xOffset is the view's left edge.
        int tElement = mBaseFrgmnt.getView().getHeight() / 8;
        int yOffset = tElement - mBaseFrgmnt.getView().getTop();
        int xOffset = mBaseFrgmnt.getView().getLeft();

        //set title bar contents
        TextView tvTitle = (TextView) mInflatedView.findViewById(R.id.tvUpdateLocationTitle);
        tvTitle.setText(GenericUtility.getString("Update Location"));
        tvTitle.setVisibility(View.VISIBLE);

        ImageButton btnClose = (ImageButton) this.findViewById(R.id.btnUpdateLocationClose);
        btnClose.setVisibility(View.VISIBLE);

        mUpdateLocationPopUp = new PopupWindow(this.getContext());
        mUpdateLocationPopUp.setContentView(mInflatedView);
        mUpdateLocationPopUp.setWidth(params.width);
        mUpdateLocationPopUp.setHeight(params.height);

        mUpdateLocationPopUp.setFocusable(true);
        mUpdateLocationPopUp.showAtLocation(mBaseFrgmnt.getView(), Gravity.CENTER, xOffset, yOffset);

        //update the localized text for labels
        setupView(mInflatedView);

        // setupControl must run after setupView, because setupView puts label text into the
        // latitude and longitude value fields and only setupControl replaces it with real
        // coordinates.
        setupControl(mInflatedView);
    }

    private void setupView(View v) {
        GenericUtility.setLableText(v, R.id.tvEquipment, (mIsWorkOrderScreen)? "Work Order" : "Equipment");
        GenericUtility.setLableText(v, R.id.tvLatitude, "Latitude");
        GenericUtility.setLableText(v, R.id.tvLatitudeValue, "Latitude");
        GenericUtility.setLableText(v, R.id.tvLongitude, "Longitude");
        GenericUtility.setLableText(v, R.id.tvLongitudeValue, "Longitude");
    }

    private void setupControl(View v) {
        ImageButton btnClose = (ImageButton) v.findViewById(R.id.btnUpdateLocationClose);
        // Closing dismisses the popup without sending anything to the fragment.
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateLocationPopUp.dismiss();
            }
        });


        TextView tvEquipmentValue = (TextView) v.findViewById(R.id.tvEquipmentValue);
        tvEquipmentValue.setText(mEquipmentNumber);
        // The location is cleared and then read only when location permission is held; without
        // permission or a location fix, the value fields keep their label text and submit does
        // nothing.
        mCurrentLocation = null;
        if(Utility.hasLocationPermissions(Utility.currentActivity)) {
            mCurrentLocation = EAMLocationServices.sharedInstance(mBaseFrgmnt.getActivity())
                    .getCurrentLocation();
        }

        if (mCurrentLocation != null) {
            TextView tvLatitudeValue = (TextView) v.findViewById(R.id.tvLatitudeValue);
            // %f writes six decimal places in the default locale; for example, 12.5 becomes
            // "12.500000".
            tvLatitudeValue.setText(String.format("%f", mCurrentLocation.getLatitude()));

            TextView tvLongitudeValue = (TextView) v.findViewById(R.id.tvLongitudeValue);
            tvLongitudeValue.setText(String.format("%f", mCurrentLocation.getLongitude()));
        }

        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is ignored while no location is known, and the popup stays open;
                // otherwise the fragment type chosen by mIsWorkOrderScreen receives the location
                // and the popup closes.
                if (mCurrentLocation != null) {
                    if (mIsWorkOrderScreen) {
                        ((WOFragment) mBaseFrgmnt).updateWorkOrderLocation(mCurrentLocation);
                    } else {
                        ((EquipFragment) mBaseFrgmnt).updateEquipmentLocation(mCurrentLocation);
                    }

                    mUpdateLocationPopUp.dismiss();
                }
            }
        });

    }
}
