/*
 * Binds the pull_to_refresh_header_horizontal layout by inflating it straight into a
 * caller-supplied parent and then treating that parent as the binding's root. The three views (an
 * inner FrameLayout, an image and a progress bar) are found by id beneath the parent, so the
 * parent must contain them after inflation. There is no parent-free inflate and no attach flag.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class PullToRefreshHeaderHorizontalBinding implements ViewBinding {
    /**
     * Typed as View, not a layout class, because it holds whatever parent was passed to inflate or
     * whatever view bind received.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout flInner;

    @NonNull
    public final ImageView pullToRefreshImage;

    @NonNull
    public final ProgressBar pullToRefreshProgress;

    private PullToRefreshHeaderHorizontalBinding(@NonNull View rootView,
                                                 @NonNull FrameLayout flInner,
                                                 @NonNull ImageView pullToRefreshImage,
                                                 @NonNull ProgressBar pullToRefreshProgress) {
        this.rootView = rootView;
        this.flInner = flInner;
        this.pullToRefreshImage = pullToRefreshImage;
        this.pullToRefreshProgress = pullToRefreshProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PullToRefreshHeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        // The explicit check makes a null parent fail with the message "parent" before inflation.
        // The @NonNull annotation is not enforced at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, and bind then searches
        // parent. The returned binding's root is therefore parent, not the inflated layout.
        inflater.inflate(R.layout.pull_to_refresh_header_horizontal, parent);
        return bind(parent);
    }

    @NonNull
    public static PullToRefreshHeaderHorizontalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_inner;
            FrameLayout flInner = ViewBindings.findChildViewById(rootView, id);
            if (flInner == null) {
                break missingId;
            }

            id = R.id.pull_to_refresh_image;
            ImageView pullToRefreshImage = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshImage == null) {
                break missingId;
            }

            id = R.id.pull_to_refresh_progress;
            ProgressBar pullToRefreshProgress = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshProgress == null) {
                break missingId;
            }

            return new PullToRefreshHeaderHorizontalBinding(rootView, flInner, pullToRefreshImage,
                    pullToRefreshProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
