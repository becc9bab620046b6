/*
 * Binds a small layout made of a LinearLayout root with one TextView child, tvdtDate. Bind looks
 * up that child, wraps both views, and throws a NullPointerException naming the id if the child is
 * missing.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class DateBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    
    public final TextView tvdtDate;
    
    private DateBinding(LinearLayout rootView, TextView tvdtDate) {
        this.rootView = rootView;
        this.tvdtDate = tvdtDate;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DateBinding inflate(LayoutInflater inflater,
                                      ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DateBinding bind(View rootView) {
        int id;
        missingId: {
            // The only lookup here, so a failure can only report R.id.tvdtDate.
            id = R.id.tvdtDate;
            TextView tvdtDate = ViewBindings.findChildViewById(rootView, id);
            if (tvdtDate == null) {
                break missingId;
            }

            // The root is cast only on success; a non-LinearLayout root throws ClassCastException
            // here.
            return new DateBinding((LinearLayout) rootView, tvdtDate);
        }
        // Converts the numeric id into its resource name, so the error names the view instead of
        // showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
