/*
 * Wraps the equip_item_list layout so callers get its pull-to-refresh list and its root layout as
 * typed fields instead of repeated ID lookups. Callers either inflate a new view tree or bind one
 * they already hold. Both paths end in bind, which resolves the required child and builds a holder
 * whose fields never change.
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

public final class EquipItemListBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the public rlLinearLayout field refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvEquipList;

  @NonNull
  public final LinearLayout rlLinearLayout;

  private EquipItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvEquipList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvEquipList = lvEquipList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be built from it. Attaching is done
    // separately below, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.equip_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipItemListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.lvEquipList;
      PullToRefreshListView lvEquipList = ViewBindings.findChildViewById(rootView, id);
      if (lvEquipList == null) {
        break missingId;
      }

      // The layout root also serves as rlLinearLayout, so no lookup is done for it; a root that is
      // not a LinearLayout fails here with ClassCastException.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new EquipItemListBinding((LinearLayout) rootView, lvEquipList, rlLinearLayout);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
