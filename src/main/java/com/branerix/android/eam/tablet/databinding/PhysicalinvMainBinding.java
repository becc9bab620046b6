/*
 * Wraps the physical inventory main layout, a LinearLayout root holding two child LinearLayouts
 * found by ID. inflate creates the views and hands the root to bind, which resolves both children
 * in order and reuses the root itself as the third field. A missing child ends in an exception
 * naming its ID.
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

public final class PhysicalinvMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPhysicalInvlist;

  @NonNull
  public final LinearLayout llRecordView;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout rlLwomain;

  private PhysicalinvMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPhysicalInvlist, @NonNull LinearLayout llRecordView,
      @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
    this.llPhysicalInvlist = llPhysicalInvlist;
    this.llRecordView = llRecordView;
    this.rlLwomain = rlLwomain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalinvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhysicalinvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated layout itself; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.physicalinv_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalinvMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the error path name whichever of the two children was
      // missing first.
      id = R.id.llPhysicalInvlist;
      LinearLayout llPhysicalInvlist = ViewBindings.findChildViewById(rootView, id);
      if (llPhysicalInvlist == null) {
        break missingId;
      }

      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new PhysicalinvMainBinding((LinearLayout) rootView, llPhysicalInvlist, llRecordView,
          rlLwomain);
    }
    // Example: if llRecordView is absent, llPhysicalInvlist was found, id holds R.id.llRecordView,
    // and this message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
