/*
 * Wraps one row of the issuereturn_list_row layout: a LinearLayout root holding a grid, a nested
 * linear layout and a text view. inflate turns the layout into views, and bind resolves the three
 * children in order. bind returns a binding only when all three are present and otherwise throws
 * with the first missing ID. Holding the references lets a caller reuse a row without searching
 * the tree again.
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

public final class IssuereturnListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glEnhExpDetails;

  @NonNull
  public final LinearLayout llAddlfld;

  @NonNull
  public final TextView tvPartDesc;

  private IssuereturnListRowBinding(@NonNull LinearLayout rootView,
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
  public static IssuereturnListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssuereturnListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled with addView rather than by the inflater, so the value handed to
    // bind is always the row's root view.
    View root = inflater.inflate(R.layout.issuereturn_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssuereturnListRowBinding bind(@NonNull View rootView) {
    int id;
    // The ID assigned before each lookup is what the exception reports. If tvPartDesc alone is
    // absent, the first two lookups succeed, id is left at R.id.tvPartDesc and the thrown message
    // names it.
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

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException after all lookups pass.
      return new IssuereturnListRowBinding((LinearLayout) rootView, glEnhExpDetails, llAddlfld,
          tvPartDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
