/*
 * Wraps the inflated comments screen layout and hands typed references to its views, so callers
 * avoid repeated id lookups and casts. Either inflate overload builds the view tree and passes its
 * root to bind, which resolves each required child by resource id in a fixed order. If any child
 * is absent, bind throws, naming that id. The nested toolbar is wrapped in its own
 * ToolbarAltBinding rather than exposed as a plain View. Every field is final and set once in the
 * private constructor, so an instance always points at one view tree.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

/**
 * Instances come only from inflate or bind, because the constructor is private; bind has already
 * checked every non-null reference.
 */
public final class CommentsBinding implements ViewBinding {
    
    /**
     * Outermost view of the tree, returned by getRoot; bind casts it to LinearLayout, so a
     * different root type fails with ClassCastException.
     */
    private final LinearLayout rootView;

    
    public final ImageButton btnEqHistCommentsClose;
    
    
    /**
     * Same object as rootView: bind assigns it from the cast root instead of searching for it.
     */
    public final LinearLayout commentFragment;
    
    
    public final EditText etComment;
    
    
    public final listview_custom lvCommentList;
    
    
    public final RelativeLayout rlNoRecords;
    
    
    public final RelativeLayout rlPageTitle;
    
    
    /**
     * Typed binding for the included toolbar, built by ToolbarAltBinding.bind from the view found
     * under R.id.toolbarinclude.
     */
    public final ToolbarAltBinding toolbarinclude;
    
    
    public final TextView tvCommentTitle;
    
    
    public final TextView tvNoRecords;
    
    private CommentsBinding(LinearLayout rootView, ImageButton btnEqHistCommentsClose,
                            LinearLayout commentFragment, EditText etComment,
                            listview_custom lvCommentList, RelativeLayout rlNoRecords,
                            RelativeLayout rlPageTitle, ToolbarAltBinding toolbarinclude,
                            TextView tvCommentTitle, TextView tvNoRecords) {
        this.rootView = rootView;
        this.btnEqHistCommentsClose = btnEqHistCommentsClose;
        this.commentFragment = commentFragment;
        this.etComment = etComment;
        this.lvCommentList = lvCommentList;
        this.rlNoRecords = rlNoRecords;
        this.rlPageTitle = rlPageTitle;
        this.toolbarinclude = toolbarinclude;
        this.tvCommentTitle = tvCommentTitle;
        this.tvNoRecords = tvNoRecords;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout parameters are not resolved against any
     * container, and the result is left detached.
     */
    public static CommentsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CommentsBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets layout parameters suited to
        // that parent while the caller still chooses whether to add it.
        View root = inflater.inflate(R.layout.comments, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommentsBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, and a missing view breaks out of this
        // labeled block; id then holds the first id that failed, and later views are not checked.
        missingId: {
            id = R.id.btnEqHistCommentsClose;
            ImageButton btnEqHistCommentsClose = ViewBindings.findChildViewById(rootView, id);
            if (btnEqHistCommentsClose == null) {
                break missingId;
            }

            // Taken from the root by cast, not by lookup, so it can never trigger the missing-view
            // exit.
            LinearLayout commentFragment = (LinearLayout) rootView;

            id = R.id.etComment;
            EditText etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.lvCommentList;
            listview_custom lvCommentList = ViewBindings.findChildViewById(rootView, id);
            if (lvCommentList == null) {
                break missingId;
            }

            id = R.id.rlNoRecords;
            RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
            if (rlNoRecords == null) {
                break missingId;
            }

            id = R.id.rlPageTitle;
            RelativeLayout rlPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlPageTitle == null) {
                break missingId;
            }

            id = R.id.toolbarinclude;
            View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarinclude == null) {
                break missingId;
            }
            // The included toolbar's own children are resolved here, after the presence of the
            // include root has been checked.
            ToolbarAltBinding binding_toolbarinclude = ToolbarAltBinding.bind(toolbarinclude);

            id = R.id.tvCommentTitle;
            TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentTitle == null) {
                break missingId;
            }

            id = R.id.tvNoRecords;
            TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRecords == null) {
                break missingId;
            }

            return new CommentsBinding((LinearLayout) rootView, btnEqHistCommentsClose,
                    commentFragment, etComment, lvCommentList, rlNoRecords, rlPageTitle,
                    binding_toolbarinclude, tvCommentTitle, tvNoRecords);
        }
        // Reached only through a break. For example, if etComment is absent, id equals
        // R.id.etComment and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
