/*
 * Holds the views of one flex_list_row: a check ImageView and six TextViews under a LinearLayout
 * root. inflate creates a new row and passes it to bind. bind also accepts a row view inflated
 * elsewhere, since it only looks up ids under the root it is given. The first absent id stops the
 * lookups and is reported in the thrown exception.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class FlexListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final TextView tvCommentDesc;

  @NonNull
  public final TextView tvCommentLabel;

  @NonNull
  public final TextView tvRowId;

  @NonNull
  public final TextView tvTableName;

  @NonNull
  public final TextView tvTriggerDesc;

  @NonNull
  public final TextView tvTriggerlabel;

  private FlexListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llWOlistRow, @NonNull TextView tvCommentDesc,
      @NonNull TextView tvCommentLabel, @NonNull TextView tvRowId, @NonNull TextView tvTableName,
      @NonNull TextView tvTriggerDesc, @NonNull TextView tvTriggerlabel) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llWOlistRow = llWOlistRow;
    this.tvCommentDesc = tvCommentDesc;
    this.tvCommentLabel = tvCommentLabel;
    this.tvRowId = tvRowId;
    this.tvTableName = tvTableName;
    this.tvTriggerDesc = tvTriggerDesc;
    this.tvTriggerlabel = tvTriggerlabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater cannot apply a container's layout params to the root; the
   * three-argument form supplies them.
   */
  @NonNull
  public static FlexListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params while still returning the
    // row's own root to bind.
    View root = inflater.inflate(R.layout.flex_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexListRowBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block to report the first missing view.
    int id;
    missingId: {
      // Checked before the root cast below, so a missing image is reported even when the root is
      // also of the wrong type.
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // Taken directly with no null check, because findChildViewById searches only below the root.
      LinearLayout llWOlistRow = (LinearLayout) rootView;

      // The six TextViews follow in a fixed order; e.g. with tvCommentDesc present but
      // tvCommentLabel absent, bind stops at the second and reports R.id.tvCommentLabel.
      id = R.id.tvCommentDesc;
      TextView tvCommentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDesc == null) {
        break missingId;
      }

      id = R.id.tvCommentLabel;
      TextView tvCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentLabel == null) {
        break missingId;
      }

      id = R.id.tvRowId;
      TextView tvRowId = ViewBindings.findChildViewById(rootView, id);
      if (tvRowId == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      id = R.id.tvTriggerDesc;
      TextView tvTriggerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerDesc == null) {
        break missingId;
      }

      id = R.id.tvTriggerlabel;
      TextView tvTriggerlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerlabel == null) {
        break missingId;
      }

      return new FlexListRowBinding((LinearLayout) rootView, ivCheck, llWOlistRow, tvCommentDesc,
          tvCommentLabel, tvRowId, tvTableName, tvTriggerDesc, tvTriggerlabel);
    }
    // id keeps the last value assigned before the break, which is the missing view and never an
    // earlier one that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
