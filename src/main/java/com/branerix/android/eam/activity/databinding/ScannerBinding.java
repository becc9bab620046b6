/*
 * Binds the scanner layout, exposing the cameraPreview FrameLayout, a close button, and a title
 * bar with its title text under a root LinearLayout. Callers get a binding either from inflate,
 * which builds the tree and delegates, or from bind on an existing tree. bind resolves all four
 * children by id and constructs the binding only when none is missing.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class ScannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout cameraPreview;

    @NonNull
    public final ImageButton ibClose;

    @NonNull
    public final RelativeLayout llPageTitle;

    @NonNull
    public final TextView tvPageTitle;

    private ScannerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cameraPreview,
                           @NonNull ImageButton ibClose, @NonNull RelativeLayout llPageTitle,
                           @NonNull TextView tvPageTitle) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.ibClose = ibClose;
        this.llPageTitle = llPageTitle;
        this.tvPageTitle = tvPageTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no container for its layout parameters; the caller must
        // add getRoot to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the layout root is returned. The addView below attaches
        // it only on request, and in that case requires parent to be non-null.
        View root = inflater.inflate(R.layout.scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScannerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id naming the missing view. Success on
        // all four lookups returns from inside the block, so the throw below runs only on failure.
        missingId: {
            id = R.id.cameraPreview;
            FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = R.id.ibClose;
            ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.llPageTitle;
            RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (llPageTitle == null) {
                break missingId;
            }

            id = R.id.tvPageTitle;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups, so a missing child is
            // reported before a wrong root type would raise ClassCastException.
            return new ScannerBinding((LinearLayout) rootView, cameraPreview, ibClose, llPageTitle,
                    tvPageTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
