/*
 * Binds the grid_summary_list_row layout, whose root LinearLayout is the only view it exposes; the
 * inflate overloads create the tree and hand it to bind, which wraps the root.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.activity.R;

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
    // Passing false keeps inflate returning the layout's own root instead of parent, while parent
    // still supplies layout params; attaching is done by hand below, so attachToParent true needs
    // a non-null parent.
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

    // llAddlfld is the root itself, so both fields hold one object; a root that is not a
    // LinearLayout fails here with ClassCastException.
    LinearLayout llAddlfld = (LinearLayout) rootView;

    return new GridSummaryListRowBinding((LinearLayout) rootView, llAddlfld);
  }
}
