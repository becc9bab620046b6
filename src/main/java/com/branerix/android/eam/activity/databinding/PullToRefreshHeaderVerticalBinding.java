/*
 * Binds the pull_to_refresh_header_vertical layout. It inflates the layout into a required parent,
 * uses that parent as the root, and finds five views under it: an inner FrameLayout, an image, a
 * progress bar and two TextViews. bind may also be called on its own for any view that already
 * contains these ids. Every field is non-null once constructed, because bind throws on the first
 * missing id.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class PullToRefreshHeaderVerticalBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or the view given to bind, so its type is View; callers
     * should not assume a particular layout class.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout flInner;

    @NonNull
    public final ImageView pullToRefreshImage;

    @NonNull
    public final ProgressBar pullToRefreshProgress;

    @NonNull
    public final TextView pullToRefreshSubText;

    @NonNull
    public final TextView pullToRefreshText;

    private PullToRefreshHeaderVerticalBinding(@NonNull View rootView, @NonNull FrameLayout flInner,
                                               @NonNull ImageView pullToRefreshImage,
                                               @NonNull ProgressBar pullToRefreshProgress,
                                               @NonNull TextView pullToRefreshSubText,
                                               @NonNull TextView pullToRefreshText) {
        this.rootView = rootView;
        this.flInner = flInner;
        this.pullToRefreshImage = pullToRefreshImage;
        this.pullToRefreshProgress = pullToRefreshProgress;
        this.pullToRefreshSubText = pullToRefreshSubText;
        this.pullToRefreshText = pullToRefreshText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PullToRefreshHeaderVerticalBinding inflate(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        // Fails fast with the message "parent" because both inflation and lookup depend on parent.
        // The @NonNull annotation alone does not stop a null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.pull_to_refresh_header_vertical, parent);
        // Because inflate attached the views to parent, parent is the view bind must search to
        // find them.
        return bind(parent);
    }

    @NonNull
    public static PullToRefreshHeaderVerticalBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in the order fl_inner, image, progress, sub text, text. id keeps the
        // last one tried, so after a break it names the first view that was not found.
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

            id = R.id.pull_to_refresh_sub_text;
            TextView pullToRefreshSubText = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshSubText == null) {
                break missingId;
            }

            id = R.id.pull_to_refresh_text;
            TextView pullToRefreshText = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshText == null) {
                break missingId;
            }

            return new PullToRefreshHeaderVerticalBinding(rootView, flInner, pullToRefreshImage,
                    pullToRefreshProgress, pullToRefreshSubText, pullToRefreshText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
