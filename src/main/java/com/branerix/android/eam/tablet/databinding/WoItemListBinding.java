/*
 * Binds the wo_item_list layout, whose LinearLayout root also serves as rlLinearLayout and holds
 * the lvWOList pull-to-refresh list. Both inflate overloads end in bind, which needs only the list
 * to be found; without it, bind throws a NullPointerException naming that ID.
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

public final class WoItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvWOList;

  /**
   * Same view as rootView, obtained in bind by casting the root, not by an ID search.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  private WoItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvWOList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvWOList = lvWOList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wo_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvWOList;
      PullToRefreshListView lvWOList = ViewBindings.findChildViewById(rootView, id);
      if (lvWOList == null) {
        break missingId;
      }

      // The root is not searched for by ID because the lookups cover only its descendants. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new WoItemListBinding((LinearLayout) rootView, lvWOList, rlLinearLayout);
    }
    // Here id can only be lvWOList's ID, since that is the single lookup that can break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
