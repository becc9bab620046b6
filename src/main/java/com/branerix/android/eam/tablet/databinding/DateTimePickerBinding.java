/*
 * Wraps the combined date and time picker layout: a DatePicker, a TimePicker, cancel, clear and
 * set buttons, and nested LinearLayouts under a LinearLayout root. Inflate builds the tree and
 * calls bind, which finds the children by id in field order. Bind builds the binding only if every
 * lookup succeeds; otherwise it throws a NullPointerException whose message names the first id
 * that was missing. The root doubles as linearLayout1.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class DateTimePickerBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    
    public final Button btnCancelDateTime;
    
    
    public final Button btnClearDateTime;
    
    
    public final Button btnSetDateTime;
    
    
    public final DatePicker datePicker;
    
    
    public final LinearLayout linearLayout1;
    
    
    public final LinearLayout linearLayout2;
    
    
    public final LinearLayout linearLayout3;
    
    
    /**
     * The only view beyond those of the date-only picker binding, and the last one bind checks.
     */
    public final TimePicker timePicker;
    
    private DateTimePickerBinding(LinearLayout rootView, Button btnCancelDateTime,
                                  Button btnClearDateTime, Button btnSetDateTime,
                                  DatePicker datePicker, LinearLayout linearLayout1,
                                  LinearLayout linearLayout2, LinearLayout linearLayout3,
                                  TimePicker timePicker) {
        this.rootView = rootView;
        this.btnCancelDateTime = btnCancelDateTime;
        this.btnClearDateTime = btnClearDateTime;
        this.btnSetDateTime = btnSetDateTime;
        this.datePicker = datePicker;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.timePicker = timePicker;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DateTimePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DateTimePickerBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters only; attachment follows below, and only when
        // requested.
        View root = inflater.inflate(R.layout.date_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DateTimePickerBinding bind(View rootView) {
        int id;
        // The label gives every failed lookup a single exit, with id recording which view was
        // being sought.
        missingId: {
            id = R.id.btnCancelDateTime;
            Button btnCancelDateTime = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelDateTime == null) {
                break missingId;
            }

            id = R.id.btnClearDateTime;
            Button btnClearDateTime = ViewBindings.findChildViewById(rootView, id);
            if (btnClearDateTime == null) {
                break missingId;
            }

            id = R.id.btnSetDateTime;
            Button btnSetDateTime = ViewBindings.findChildViewById(rootView, id);
            if (btnSetDateTime == null) {
                break missingId;
            }

            id = R.id.datePicker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            // Assigned from the root by cast, with no id lookup, so it cannot cause the
            // missing-view exit.
            LinearLayout linearLayout1 = (LinearLayout) rootView;

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            // Checked after all date-related views, so a layout missing only the time picker
            // reports R.id.timePicker.
            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            // The root is cast to LinearLayout a second time here for the rootView field, so
            // rootView and linearLayout1 reference one object.
            return new DateTimePickerBinding((LinearLayout) rootView, btnCancelDateTime,
                    btnClearDateTime, btnSetDateTime, datePicker, linearLayout1, linearLayout2,
                    linearLayout3, timePicker);
        }
        // Reached only through a break. The resource name of the id that failed last replaces the
        // raw integer in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
