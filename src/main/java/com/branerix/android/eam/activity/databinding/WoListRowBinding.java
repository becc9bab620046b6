/*
 * Caches the views of one wo_list_row row: a pin image and several text views under a LinearLayout
 * root. A binding comes from inflate, optionally with a parent that supplies layout params, or
 * from bind on an existing row view. bind looks up each child by id and builds the binding only
 * when all were found; otherwise it throws a NullPointerException naming the first missing id.
 * llWOlistRow and getRoot return the same root object.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class WoListRowBinding implements ViewBinding {
  /**
   * Shared with llWOlistRow; both point at the row root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final TextView tvAssignedTo;

  @NonNull
  public final TextView tvEquipmentType;

  @NonNull
  public final TextView tvPriorityType;

  @NonNull
  public final TextView tvScheduledStartDate;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvWODesc;

  @NonNull
  public final TextView tvWONum;

  /**
   * Private: bind is the single caller and supplies non-null views.
   */
  private WoListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPin,
      @NonNull LinearLayout llWOlistRow, @NonNull TextView tvAssignedTo,
      @NonNull TextView tvEquipmentType, @NonNull TextView tvPriorityType,
      @NonNull TextView tvScheduledStartDate, @NonNull TextView tvType,
      @NonNull TextView tvWODesc, @NonNull TextView tvWONum) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.llWOlistRow = llWOlistRow;
    this.tvAssignedTo = tvAssignedTo;
    this.tvEquipmentType = tvEquipmentType;
    this.tvPriorityType = tvPriorityType;
    this.tvScheduledStartDate = tvScheduledStartDate;
    this.tvType = tvType;
    this.tvWODesc = tvWODesc;
    this.tvWONum = tvWONum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached row with no parent layout params.
   */
  @NonNull
  public static WoListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the row layout params from the container without adding it.
    // When attachToParent is true the row is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.wo_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A row view passed in must be the LinearLayout root of wo_list_row, or the cast below fails.
   */
  @NonNull
  public static WoListRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // Checks run from ivPin to tvWONum. If ivPin is present and tvType is missing, id is
    // R.id.tvType when the block is left, and the tvWODesc and tvWONum lookups never run.
    missingId: {
      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      // The row root stands in for llWOlistRow by cast, since the child search skips rootView
      // itself.
      LinearLayout llWOlistRow = (LinearLayout) rootView;

      id = R.id.tvAssignedTo;
      TextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tvEquipmentType;
      TextView tvEquipmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentType == null) {
        break missingId;
      }

      id = R.id.tvPriorityType;
      TextView tvPriorityType = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorityType == null) {
        break missingId;
      }

      id = R.id.tvScheduledStartDate;
      TextView tvScheduledStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduledStartDate == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvWODesc;
      TextView tvWODesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWODesc == null) {
        break missingId;
      }

      id = R.id.tvWONum;
      TextView tvWONum = ViewBindings.findChildViewById(rootView, id);
      if (tvWONum == null) {
        break missingId;
      }

      return new WoListRowBinding((LinearLayout) rootView, ivPin, llWOlistRow, tvAssignedTo,
          tvEquipmentType, tvPriorityType, tvScheduledStartDate, tvType, tvWODesc, tvWONum);
    }
    // The failed id is turned into its resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
