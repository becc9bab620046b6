/*
 * Binds the equip_list_row layout, exposing its pin image, four text fields and the row container
 * as typed fields. inflate builds the view tree and passes it to bind. bind looks up each required
 * child in a fixed order and either returns a fully populated holder or throws on the first child
 * that is missing. The root serves both as getRoot's result and as llEquiplistRow.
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

public final class EquipListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final LinearLayout llEquiplistRow;

  @NonNull
  public final TextView tvEquipCode;

  @NonNull
  public final TextView tvEquipDept;

  @NonNull
  public final TextView tvEquipDesc;

  @NonNull
  public final TextView tvEquipStat;

  private EquipListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPin,
      @NonNull LinearLayout llEquiplistRow, @NonNull TextView tvEquipCode,
      @NonNull TextView tvEquipDept, @NonNull TextView tvEquipDesc, @NonNull TextView tvEquipStat) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.llEquiplistRow = llEquiplistRow;
    this.tvEquipCode = tvEquipCode;
    this.tvEquipDept = tvEquipDept;
    this.tvEquipDesc = tvEquipDesc;
    this.tvEquipStat = tvEquipStat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the row root itself. A true attachToParent
    // then adds the row by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.equip_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipListRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      // The row container is the root itself, so it is cast rather than searched for; a root that
      // is not a LinearLayout throws ClassCastException.
      LinearLayout llEquiplistRow = (LinearLayout) rootView;

      // Each lookup overwrites id before its check, so on a break id names the view that was not
      // found. For example, if tvEquipDept is absent, ivPin and tvEquipCode are resolved first, id
      // is R.id.tvEquipDept when the break happens, and the exception reports that name.
      id = R.id.tvEquipCode;
      TextView tvEquipCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipCode == null) {
        break missingId;
      }

      id = R.id.tvEquipDept;
      TextView tvEquipDept = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipDept == null) {
        break missingId;
      }

      id = R.id.tvEquipDesc;
      TextView tvEquipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipDesc == null) {
        break missingId;
      }

      id = R.id.tvEquipStat;
      TextView tvEquipStat = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipStat == null) {
        break missingId;
      }

      return new EquipListRowBinding((LinearLayout) rootView, ivPin, llEquiplistRow, tvEquipCode,
          tvEquipDept, tvEquipDesc, tvEquipStat);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
