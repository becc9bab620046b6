/*
 * Binds the grid_summary_item_list layout, a LinearLayout root with a LinearLayout listheaders and
 * a ListView listview below it, to final fields. The inflate overloads build the tree and pass its
 * root to bind. bind finds listheaders and then listview and throws a NullPointerException naming
 * the first one missing. The root is exposed both through getRoot and as rlLinearLayout.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class GridSummaryItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listheaders;

  @NonNull
  public final ListView listview;

  /**
   * Same object as rootView, taken in bind by casting the root rather than by lookup.
   */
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
    // Attaching is left to addView so that bind receives this layout's root rather than parent.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.grid_summary_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSummaryItemListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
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

      // A root that is a ViewGroup but not a LinearLayout throws ClassCastException here, only
      // after both lookups succeed.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new GridSummaryItemListBinding((LinearLayout) rootView, listheaders, listview,
          rlLinearLayout);
    }
    // After a missing listview, id is R.id.listview, and the message ends with a name of the form
    // package:id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
