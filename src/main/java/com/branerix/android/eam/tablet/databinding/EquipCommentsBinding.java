/*
 * Gathers the views of the equip_comments layout into final fields: a comment input, a comment
 * list, a no-records area, a page title and an included toolbar. inflate builds the tree from
 * R.layout.equip_comments and calls bind. bind checks the seven views in a fixed order and wraps
 * the toolbar include in a ToolbarAltBinding. If any view is absent it throws, naming the first
 * absent id, instead of returning a partial object.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class EquipCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final listview_custom lvCommentList;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlPageTitle;

  /**
   * Typed as ToolbarAltBinding, not the ToolbarBinding used for the equip layout, so the included
   * layout must suit that class.
   */
  @NonNull
  public final ToolbarAltBinding toolbarinclude;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Called only from bind, after all seven views have been found.
   */
  private EquipCommentsBinding(@NonNull LinearLayout rootView, @NonNull EditText etComment,
      @NonNull listview_custom lvCommentList, @NonNull RelativeLayout rlNoRecords,
      @NonNull RelativeLayout rlPageTitle, @NonNull ToolbarAltBinding toolbarinclude,
      @NonNull TextView tvNoRecords, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.lvCommentList = lvCommentList;
    this.rlNoRecords = rlNoRecords;
    this.rlPageTitle = rlPageTitle;
    this.toolbarinclude = toolbarinclude;
    this.tvNoRecords = tvNoRecords;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when attachToParent is true, so the addView below is
    // the only attach; with a null parent and true, that call would throw.
    View root = inflater.inflate(R.layout.equip_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipCommentsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Setting id ahead of each lookup keeps it on the failing view when break leaves the block.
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
      // The include's root is first found as a plain View and is handed to ToolbarAltBinding.bind
      // only if that lookup succeeds.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarAltBinding binding_toolbarinclude = ToolbarAltBinding.bind(toolbarinclude);

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only when every lookup in the block succeeded.
      return new EquipCommentsBinding((LinearLayout) rootView, etComment, lvCommentList,
          rlNoRecords, rlPageTitle, binding_toolbarinclude, tvNoRecords, tvPageTitle);
    }
    // For example, if lvCommentList is absent, id still holds R.id.lvCommentList and the message
    // ends with its name. The views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
