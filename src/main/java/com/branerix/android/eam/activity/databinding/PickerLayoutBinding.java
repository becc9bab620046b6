/*
 * Binds the picker_layout layout, giving direct access to a NumberPicker, a separator view and a
 * header TextView under a root LinearLayout. inflate and bind share one path: the tree is built,
 * then bind finds the three children by id and either constructs the binding or throws, naming the
 * first missing one.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class PickerLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NumberPicker pickercontrol;

    /**
     * Typed as plain View because the lookup below asks only for View, so any view class with this
     * id satisfies it.
     */
    @NonNull
    public final View sep1;

    @NonNull
    public final TextView txtHeader;

    private PickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker pickercontrol,
                                @NonNull View sep1, @NonNull TextView txtHeader) {
        this.rootView = rootView;
        this.pickercontrol = pickercontrol;
        this.sep1 = sep1;
        this.txtHeader = txtHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the returned view is the layout root. The optional
        // addView below needs parent to be non-null.
        View root = inflater.inflate(R.layout.picker_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pickercontrol;
            // Lookups run in the order pickercontrol, sep1, txtHeader. If the picker and the
            // header are both missing, only pickercontrol is reported.
            NumberPicker pickercontrol = ViewBindings.findChildViewById(rootView, id);
            if (pickercontrol == null) {
                break missingId;
            }

            id = R.id.sep1;
            View sep1 = ViewBindings.findChildViewById(rootView, id);
            if (sep1 == null) {
                break missingId;
            }

            id = R.id.txtHeader;
            TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            return new PickerLayoutBinding((LinearLayout) rootView, pickercontrol, sep1, txtHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
