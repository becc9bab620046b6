/*
 * Wraps the enhancedchecklistviewsummary layout, whose LinearLayout root is exposed along with a
 * ListView, a RelativeLayout and a TextView as public final fields. inflate delegates to bind,
 * which looks each view up by ID in order and throws a NullPointerException naming the first ID it
 * cannot find. The root is cast rather than looked up and is shared by getRoot and rlLinearLayout.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * View binding for the enhancedchecklistviewsummary layout.
 */
public final class EnhancedchecklistviewsummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listview;

    @NonNull
    public final LinearLayout rlLinearLayout;

    @NonNull
    public final RelativeLayout rlNoRecords;

    @NonNull
    public final TextView tvChkListNoRecords;

    private EnhancedchecklistviewsummaryBinding(@NonNull LinearLayout rootView,
            @NonNull ListView listview, @NonNull LinearLayout rlLinearLayout,
            @NonNull RelativeLayout rlNoRecords, @NonNull TextView tvChkListNoRecords) {
        this.rootView = rootView;
        this.listview = listview;
        this.rlLinearLayout = rlLinearLayout;
        this.rlNoRecords = rlNoRecords;
        this.tvChkListNoRecords = tvChkListNoRecords;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EnhancedchecklistviewsummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EnhancedchecklistviewsummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the summary root itself is returned. parent must be
        // non-null if attachToParent is true, since addView is called on it directly.
        View root = inflater.inflate(R.layout.enhancedchecklistviewsummary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EnhancedchecklistviewsummaryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            // The root doubles as rlLinearLayout through a cast. id is not updated, so a root of
            // another class fails here with a ClassCastException, not the missing-ID message.
            LinearLayout rlLinearLayout = (LinearLayout) rootView;

            id = R.id.rlNoRecords;
            RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
            if (rlNoRecords == null) {
                break missingId;
            }

            id = R.id.tvChkListNoRecords;
            TextView tvChkListNoRecords = ViewBindings.findChildViewById(rootView, id);
            if (tvChkListNoRecords == null) {
                break missingId;
            }

            return new EnhancedchecklistviewsummaryBinding((LinearLayout) rootView, listview,
                    rlLinearLayout, rlNoRecords, tvChkListNoRecords);
        }
        // Reached only after a break; id then holds the first absent ID, and its resource name
        // appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
