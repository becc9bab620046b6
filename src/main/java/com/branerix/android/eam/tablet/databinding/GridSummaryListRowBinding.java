/*
 * Wraps the grid_summary_list_row layout, whose root is the only view it exposes, so getRoot() and
 * llAddlfld return the same LinearLayout. Callers get an instance from inflate, which builds the
 * tree and passes its root to bind, or from bind directly on an existing view.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.tablet.R;

public final class GridSummaryListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAddlfld;

  private GridSummaryListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddlfld) {
    this.rootView = rootView;
    this.llAddlfld = llAddlfld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSummaryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSummaryListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent resolve the root's layout parameters without adding the view;
    // it is added below only on request, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.grid_summary_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSummaryListRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but a root that is not a LinearLayout throws ClassCastException
    // at this cast.
    LinearLayout llAddlfld = (LinearLayout) rootView;

    return new GridSummaryListRowBinding((LinearLayout) rootView, llAddlfld);
  }
}
