/*
 * Binds one wo_list_row view: a LinearLayout root, also used as llWOlistRow, with a pin image and
 * seven text views. The inflate overloads create the row and bind it, and bind alone can wrap a
 * row view that already exists. Every child is required. The first one absent, in check order,
 * stops bind with a NullPointerException naming its ID.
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

public final class WoListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPin;

  /**
   * Not a separate child: bind sets it to the root, so it equals getRoot().
   */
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

  private WoListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPin,
      @NonNull LinearLayout llWOlistRow, @NonNull TextView tvAssignedTo,
      @NonNull TextView tvEquipmentType, @NonNull TextView tvPriorityType,
      @NonNull TextView tvScheduledStartDate, @NonNull TextView tvType, @NonNull TextView tvWODesc,
      @NonNull TextView tvWONum) {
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

  @NonNull
  public static WoListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the row takes its layout params from parent but is not added
    // to it. It is added only when attachToParent asks, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.wo_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoListRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so only the first failure is reported. If both tvType and
    // tvWONum are missing, the break happens while id holds tvType's ID, and tvWONum is never
    // checked.
    missingId: {
      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      // Assigned between lookups without touching id. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining text views are checked.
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

      // This cast repeats the one above, so rootView and llWOlistRow receive the same object.
      return new WoListRowBinding((LinearLayout) rootView, ivPin, llWOlistRow, tvAssignedTo,
          tvEquipmentType, tvPriorityType, tvScheduledStartDate, tvType, tvWODesc, tvWONum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
