/*
 * Builds typed access to the transaction log list layout, a LinearLayout root holding one
 * PullToRefreshListView. inflate loads R.layout.trnsclog_item_list and passes the root to bind.
 * bind finds the list by id, throws a NullPointerException naming it if it is absent, and exposes
 * the root both through getRoot and as rlLinearLayout.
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
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;

public final class TrnsclogItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvTrnscLogList;

  /**
   * Same object as the private root; bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  private TrnsclogItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvTrnscLogList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvTrnscLogList = lvTrnscLogList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnsclogItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnsclogItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.trnsclog_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnsclogItemListBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // The only lookup, so it is the only id the error can name.
      id = R.id.lvTrnscLogList;
      PullToRefreshListView lvTrnscLogList = ViewBindings.findChildViewById(rootView, id);
      if (lvTrnscLogList == null) {
        break missingId;
      }

      // Cast after the list lookup, so a missing list is reported before a wrong root type.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new TrnsclogItemListBinding(rlLinearLayout, lvTrnscLogList, rlLinearLayout);
    }
    // Reached only by a break; getResourceName turns lvTrnscLogList's id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
