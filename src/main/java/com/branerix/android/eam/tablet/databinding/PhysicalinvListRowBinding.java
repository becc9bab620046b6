/*
 * Binds one physical inventory list row: ten text views arranged as label and desc pairs for
 * assigned-to, created, status and store, plus two more text views, all under a LinearLayout root.
 * inflate and bind build the row the same way as the other holders, but bind casts the root before
 * entering its lookup block. Each text view is then resolved once in a fixed order, and the first
 * missing one stops binding with an exception naming its ID.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PhysicalinvListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; set by the cast at the top of bind.
   */
  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final TextView tvAssignedToDesc;

  @NonNull
  public final TextView tvAssignedToLabel;

  @NonNull
  public final TextView tvCreatedDesc;

  @NonNull
  public final TextView tvCreatedLabel;

  @NonNull
  public final TextView tvInventoryDesc;

  @NonNull
  public final TextView tvPhysicalInventory;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatusLabel;

  @NonNull
  public final TextView tvStoreDesc;

  @NonNull
  public final TextView tvStoreLabel;

  private PhysicalinvListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llWOlistRow, @NonNull TextView tvAssignedToDesc,
      @NonNull TextView tvAssignedToLabel, @NonNull TextView tvCreatedDesc,
      @NonNull TextView tvCreatedLabel, @NonNull TextView tvInventoryDesc,
      @NonNull TextView tvPhysicalInventory, @NonNull TextView tvStatusDesc,
      @NonNull TextView tvStatusLabel, @NonNull TextView tvStoreDesc, @NonNull TextView tvStoreLabel) {
    this.rootView = rootView;
    this.llWOlistRow = llWOlistRow;
    this.tvAssignedToDesc = tvAssignedToDesc;
    this.tvAssignedToLabel = tvAssignedToLabel;
    this.tvCreatedDesc = tvCreatedDesc;
    this.tvCreatedLabel = tvCreatedLabel;
    this.tvInventoryDesc = tvInventoryDesc;
    this.tvPhysicalInventory = tvPhysicalInventory;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatusLabel = tvStatusLabel;
    this.tvStoreDesc = tvStoreDesc;
    this.tvStoreLabel = tvStoreLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalinvListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhysicalinvListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row itself rather than parent; attaching is done below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.physicalinv_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalinvListRowBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing child could be reported.
    LinearLayout llWOlistRow = (LinearLayout) rootView;

    int id;
    // id is set before each lookup so that a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.tvAssignedToDesc;
      // Each lookup searches the views under rootView; a null result leaves the block at once and
      // skips every later check.
      TextView tvAssignedToDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedToDesc == null) {
        break missingId;
      }

      id = R.id.tvAssignedToLabel;
      TextView tvAssignedToLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedToLabel == null) {
        break missingId;
      }

      id = R.id.tvCreatedDesc;
      TextView tvCreatedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedDesc == null) {
        break missingId;
      }

      id = R.id.tvCreatedLabel;
      TextView tvCreatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedLabel == null) {
        break missingId;
      }

      id = R.id.tvInventoryDesc;
      TextView tvInventoryDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryDesc == null) {
        break missingId;
      }

      id = R.id.tvPhysicalInventory;
      TextView tvPhysicalInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvPhysicalInventory == null) {
        break missingId;
      }

      id = R.id.tvStatusDesc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tvStatusLabel;
      TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLabel == null) {
        break missingId;
      }

      id = R.id.tvStoreDesc;
      TextView tvStoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreDesc == null) {
        break missingId;
      }

      id = R.id.tvStoreLabel;
      TextView tvStoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views, so every field passed is non-null.
      return new PhysicalinvListRowBinding((LinearLayout) rootView, llWOlistRow, tvAssignedToDesc,
          tvAssignedToLabel, tvCreatedDesc, tvCreatedLabel, tvInventoryDesc, tvPhysicalInventory,
          tvStatusDesc, tvStatusLabel, tvStoreDesc, tvStoreLabel);
    }
    // Example: if tvStatusDesc is missing, the six earlier lookups succeed, id holds
    // R.id.tvStatusDesc when the break fires, and the message names it; the last three views are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
