/*
 * Binds the comments layout, exposing a close button, a comment input, a comment list, a
 * no-records panel with its text, a page title and an included alternate toolbar. inflate builds
 * the view tree and passes it to bind. bind resolves each view in a fixed order, uses the root for
 * commentFragment, and wraps the include in a ToolbarAltBinding. The object is returned only when
 * every required view exists; otherwise a NullPointerException names the first missing id.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class CommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEqHistCommentsClose;

  @NonNull
  public final LinearLayout commentFragment;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final listview_custom lvCommentList;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlPageTitle;

  /**
   * A ToolbarAltBinding, not the ToolbarBinding used by other layouts, so its fields follow that
   * binding's layout.
   */
  @NonNull
  public final ToolbarAltBinding toolbarinclude;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvNoRecords;

  private CommentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEqHistCommentsClose, @NonNull LinearLayout commentFragment,
      @NonNull EditText etComment, @NonNull listview_custom lvCommentList,
      @NonNull RelativeLayout rlNoRecords, @NonNull RelativeLayout rlPageTitle,
      @NonNull ToolbarAltBinding toolbarinclude, @NonNull TextView tvCommentTitle,
      @NonNull TextView tvNoRecords) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout parameters; attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is reported when several are missing. Example: with both
    // etComment and tvNoRecords absent, the break happens at etComment, so only R.id.etComment
    // appears in the message.
    missingId: {
      id = R.id.btnEqHistCommentsClose;
      ImageButton btnEqHistCommentsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnEqHistCommentsClose == null) {
        break missingId;
      }

      // commentFragment is the root itself. The cast follows the close-button lookup, so a wrong
      // root type is reached only if that button exists.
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
      // The include is found as a generic View; its children are resolved by
      // ToolbarAltBinding.bind on the next line.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Any exception from ToolbarAltBinding.bind is not caught here, so a fault inside the
      // toolbar leaves this method before tvCommentTitle and tvNoRecords are looked up.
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

      return new CommentsBinding((LinearLayout) rootView, btnEqHistCommentsClose, commentFragment,
          etComment, lvCommentList, rlNoRecords, rlPageTitle, binding_toolbarinclude,
          tvCommentTitle, tvNoRecords);
    }
    // The message joins a fixed prefix with the resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
