/*
 * Binds one plannedparts_list_row row: a LinearLayout root with a GridLayout, a nested
 * LinearLayout and a TextView, all required. inflate creates the row, and bind looks up
 * glEnhExpDetails, llAddlfld and tvPartDesc in that order, returning a binding only when all three
 * exist and otherwise throwing a NullPointerException with the missing view's resource name.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PlannedpartsListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glEnhExpDetails;

  @NonNull
  public final LinearLayout llAddlfld;

  @NonNull
  public final TextView tvPartDesc;

  private PlannedpartsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout glEnhExpDetails, @NonNull LinearLayout llAddlfld,
      @NonNull TextView tvPartDesc) {
    this.rootView = rootView;
    this.glEnhExpDetails = glEnhExpDetails;
    this.llAddlfld = llAddlfld;
    this.tvPartDesc = tvPartDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannedpartsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false gives the root layout params from parent without
   * adding it; passing true adds it, and then parent must not be null.
   */
  @NonNull
  public static PlannedpartsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plannedparts_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannedpartsListRowBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id naming the first absent view; the success path returns
    // from inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.glEnhExpDetails;
      GridLayout glEnhExpDetails = ViewBindings.findChildViewById(rootView, id);
      if (glEnhExpDetails == null) {
        break missingId;
      }

      id = R.id.llAddlfld;
      LinearLayout llAddlfld = ViewBindings.findChildViewById(rootView, id);
      if (llAddlfld == null) {
        break missingId;
      }

      id = R.id.tvPartDesc;
      TextView tvPartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPartDesc == null) {
        break missingId;
      }

      return new PlannedpartsListRowBinding((LinearLayout) rootView, glEnhExpDetails, llAddlfld,
          tvPartDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
