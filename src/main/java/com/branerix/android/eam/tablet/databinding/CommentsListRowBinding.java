/*
 * Gives typed access to the views of one comment list row: a root LinearLayout holding two
 * TextViews and a WebView. Inflate builds the row and hands it to bind, which looks up each child
 * by id. The first child it cannot find ends the lookup with a NullPointerException naming that
 * id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * The private constructor stores references that bind has already verified, so all four exposed
 * views are non-null.
 */
public final class CommentsListRowBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    
    public final LinearLayout llCommentlistRow;
    
    
    public final TextView tvCommentDesc;
    
    
    public final TextView tvCreatedBy;
    
    
    public final WebView wvCommentDesc;
    
    private CommentsListRowBinding(LinearLayout rootView, LinearLayout llCommentlistRow,
                                   TextView tvCommentDesc, TextView tvCreatedBy,
                                   WebView wvCommentDesc) {
        this.rootView = rootView;
        this.llCommentlistRow = llCommentlistRow;
        this.tvCommentDesc = tvCommentDesc;
        this.tvCreatedBy = tvCreatedBy;
        this.wvCommentDesc = wvCommentDesc;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CommentsListRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CommentsListRowBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; attaching happens below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.comments_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommentsListRowBinding bind(View rootView) {
        int id;
        missingId: {
            // The row container is the root itself, cast rather than searched for, so a root of
            // another type fails here with ClassCastException.
            LinearLayout llCommentlistRow = (LinearLayout) rootView;

            // Lookups run in field order: tvCommentDesc, then tvCreatedBy, then wvCommentDesc. The
            // first one missing decides the reported id.
            id = R.id.tvCommentDesc;
            TextView tvCommentDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentDesc == null) {
                break missingId;
            }

            id = R.id.tvCreatedBy;
            TextView tvCreatedBy = ViewBindings.findChildViewById(rootView, id);
            if (tvCreatedBy == null) {
                break missingId;
            }

            id = R.id.wvCommentDesc;
            WebView wvCommentDesc = ViewBindings.findChildViewById(rootView, id);
            if (wvCommentDesc == null) {
                break missingId;
            }

            return new CommentsListRowBinding((LinearLayout) rootView, llCommentlistRow,
                    tvCommentDesc, tvCreatedBy, wvCommentDesc);
        }
        // If tvCreatedBy is absent, id was last set to R.id.tvCreatedBy, so that resource's full
        // name ends up in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
