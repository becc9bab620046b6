/*
 * Binds grid_summary_item_list: a LinearLayout root holding a LinearLayout of headers and a
 * ListView. inflate inflates the layout and calls bind. bind resolves the header container, then
 * the list, then casts the root, and throws naming the first absent id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class GridSummaryItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Searched below the root first, so a missing header container is reported even if the ListView
   * is also absent.
   */
  @NonNull
  public final LinearLayout listheaders;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout rlLinearLayout;

  private GridSummaryItemListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listheaders, @NonNull ListView listview,
      @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.listheaders = listheaders;
    this.listview = listview;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSummaryItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSummaryItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView, so the returned
    // binding wraps this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.grid_summary_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSummaryItemListBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block to report the first missing view.
    int id;
    missingId: {
      id = R.id.listheaders;
      LinearLayout listheaders = ViewBindings.findChildViewById(rootView, id);
      if (listheaders == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Same object as rootView; the cast throws ClassCastException, not the missing-view error,
      // when the root is not a LinearLayout.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new GridSummaryItemListBinding((LinearLayout) rootView, listheaders, listview,
          rlLinearLayout);
    }
    // The package:type/entry name identifies the view in the message, e.g. the listview id when
    // the ListView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
