/*
 * Binds the picker layout, whose root LinearLayout holds a single TextView, tvPicker. inflate
 * builds the view tree and passes it to bind, which looks up tvPicker and throws if it is absent,
 * so a returned binding always holds both views.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class PickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPicker;

    private PickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPicker) {
        this.rootView = rootView;
        this.tvPicker = tvPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply the root's layout
        // parameters. Attachment happens only through the addView below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvPicker;
            TextView tvPicker = ViewBindings.findChildViewById(rootView, id);
            if (tvPicker == null) {
                break missingId;
            }

            return new PickerBinding((LinearLayout) rootView, tvPicker);
        }
        // Reached only by the break above, so id is R.id.tvPicker here and the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
