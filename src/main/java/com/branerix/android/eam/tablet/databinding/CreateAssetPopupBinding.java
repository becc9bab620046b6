/*
 * Wraps the asset creation popup layout: a close button, a RecordView, a title bar with its
 * TextView, and an included toolbar. Inflate creates the tree and passes its root to bind. Bind
 * finds each child by id in declaration order, wraps the toolbar include in ToolbarBinding, and
 * returns a binding only when all five are present. Otherwise it throws a NullPointerException
 * carrying the first missing id's resource name.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class CreateAssetPopupBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    
    public final ImageButton ibClose;
    
    
    public final RecordView llAssetPopupRecordView;
    
    
    public final RelativeLayout llPageTitle;
    
    
    /**
     * Typed wrapper around the include, not the raw View; its inner views are reached through
     * ToolbarBinding's own fields.
     */
    public final ToolbarBinding toolbarinclude;
    
    
    public final TextView tvPageTitle;
    
    private CreateAssetPopupBinding(LinearLayout rootView, ImageButton ibClose,
                                    RecordView llAssetPopupRecordView, RelativeLayout llPageTitle,
                                    ToolbarBinding toolbarinclude, TextView tvPageTitle) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.llAssetPopupRecordView = llAssetPopupRecordView;
        this.llPageTitle = llPageTitle;
        this.toolbarinclude = toolbarinclude;
        this.tvPageTitle = tvPageTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CreateAssetPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CreateAssetPopupBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent forced to false, then adds the view manually below, so bind
        // always receives the inflated layout's own root.
        View root = inflater.inflate(R.layout.create_asset_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CreateAssetPopupBinding bind(View rootView) {
        int id;
        // The labeled block gives a single exit for every missing child, and id tells which lookup
        // failed.
        missingId: {
            id = R.id.ibClose;
            ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.llAssetPopupRecordView;
            RecordView llAssetPopupRecordView = ViewBindings.findChildViewById(rootView, id);
            if (llAssetPopupRecordView == null) {
                break missingId;
            }

            id = R.id.llPageTitle;
            RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (llPageTitle == null) {
                break missingId;
            }

            id = R.id.toolbarinclude;
            View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarinclude == null) {
                break missingId;
            }
            // Built only after the include root is confirmed non-null, so ToolbarBinding.bind
            // never receives a null view from this method.
            ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

            id = R.id.tvPageTitle;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only after every lookup succeeds; a root of
            // the wrong type therefore surfaces as ClassCastException, not as a missing-view
            // error.
            return new CreateAssetPopupBinding((LinearLayout) rootView, ibClose,
                    llAssetPopupRecordView, llPageTitle, binding_toolbarinclude, tvPageTitle);
        }
        // For example, a layout lacking tvPageTitle reaches here with id equal to
        // R.id.tvPageTitle, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
