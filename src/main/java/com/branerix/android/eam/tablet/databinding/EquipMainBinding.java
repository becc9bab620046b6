/*
 * Binds the equip_main layout, giving typed access to its record view area, its list area and its
 * root, all LinearLayouts. The lookups happen once in bind, and the resulting holder keeps the
 * same view references for its lifetime.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class EquipMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llWOlist;

  @NonNull
  public final LinearLayout rlLwomain;

  private EquipMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecordView,
      @NonNull LinearLayout llWOlist, @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
    this.llRecordView = llRecordView;
    this.llWOlist = llWOlist;
    this.rlLwomain = rlLwomain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching, when requested, happens on the
    // next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.equip_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // llRecordView is checked before llWOlist, so if both are missing the error names
      // llRecordView.
      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.llWOlist;
      LinearLayout llWOlist = ViewBindings.findChildViewById(rootView, id);
      if (llWOlist == null) {
        break missingId;
      }

      // rlLwomain is the root itself, not a child, so it cannot be missing; only the cast can
      // fail.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new EquipMainBinding((LinearLayout) rootView, llRecordView, llWOlist, rlLwomain);
    }
    // A missing view surfaces as a NullPointerException carrying the resource name, never as a
    // null field in a returned holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
