/*
 * Binds the picker_container layout: a root LinearLayout holding cancel, clear and done buttons
 * and two nested LinearLayouts. bind, which inflate also uses, resolves all five views in one
 * pass, and the private constructor stores them as final public fields. Any missing id makes bind
 * throw a NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class PickerContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnClear;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * Found by id under the root rather than being the root itself.
     */
    @NonNull
    public final LinearLayout llpickerContainer;

    private PickerContainerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
                                   @NonNull Button btnClear, @NonNull Button btnDone,
                                   @NonNull LinearLayout linearLayout3,
                                   @NonNull LinearLayout llpickerContainer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClear = btnClear;
        this.btnDone = btnDone;
        this.linearLayout3 = linearLayout3;
        this.llpickerContainer = llpickerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false returns the root unattached, with no container to supply its
        // layout parameters; the caller must add it to a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument makes the inflater return the layout's root, not parent. If
        // attachToParent is true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.picker_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerContainerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching. On a null result, the break jumps past the
        // return and the recorded id identifies the missing view. When all five views are present,
        // the block returns and the throw below is never reached.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnClear;
            Button btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.llpickerContainer;
            LinearLayout llpickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (llpickerContainer == null) {
                break missingId;
            }

            return new PickerContainerBinding((LinearLayout) rootView, btnCancel, btnClear, btnDone,
                    linearLayout3, llpickerContainer);
        }
        // Reached only via break; getResourceName resolves the failed id to its full name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
