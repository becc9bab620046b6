/*
 * Wraps the date picker dialog layout: a DatePicker, three action buttons (cancel, clear, set) and
 * nested LinearLayouts. Inflate creates the tree, and bind resolves each child by id in field
 * order. Bind returns only when all are present, otherwise it throws a NullPointerException naming
 * the first missing id. linearLayout1 is not looked up at all, because it is the root view itself.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class DatePickerBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    
    public final Button btnCancelDateTime;
    
    
    public final Button btnClearDateTime;
    
    
    public final Button btnSetDateTime;
    
    
    public final DatePicker datePicker;
    
    
    /**
     * The root container; the same object as rootView.
     */
    public final LinearLayout linearLayout1;
    
    
    public final LinearLayout linearLayout2;
    
    
    public final LinearLayout linearLayout3;
    
    private DatePickerBinding(LinearLayout rootView, Button btnCancelDateTime,
                              Button btnClearDateTime, Button btnSetDateTime,
                              DatePicker datePicker, LinearLayout linearLayout1,
                              LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.rootView = rootView;
        this.btnCancelDateTime = btnCancelDateTime;
        this.btnClearDateTime = btnClearDateTime;
        this.btnSetDateTime = btnSetDateTime;
        this.datePicker = datePicker;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DatePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DatePickerBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent's layout parameters while
        // leaving attachment to the check below.
        View root = inflater.inflate(R.layout.date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DatePickerBinding bind(View rootView) {
        int id;
        // Six lookups share this exit. The buttons are checked first, then datePicker, then the
        // two inner layouts, so a layout missing both a button and a layout reports only the
        // button.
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

            // The root's own id is never searched for, so the lookups below only match
            // descendants; a root of another type throws ClassCastException here.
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

            return new DatePickerBinding((LinearLayout) rootView, btnCancelDateTime,
                    btnClearDateTime, btnSetDateTime, datePicker, linearLayout1, linearLayout2,
                    linearLayout3);
        }
        // For example, if linearLayout3 is missing, the earlier lookups have passed, id holds
        // R.id.linearLayout3, and that name appears in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
