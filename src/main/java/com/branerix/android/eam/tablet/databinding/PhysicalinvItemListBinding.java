/*
 * Gives typed access to a physical inventory list layout whose LinearLayout root holds a
 * pull-to-refresh list. bind finds the list once and reuses the root for the second field, so the
 * holder needs a single lookup.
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

public final class PhysicalinvItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvPhysicalInvList;

  /**
   * Same object as rootView; bind gets it by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  private PhysicalinvItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvPhysicalInvList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvPhysicalInvList = lvPhysicalInvList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalinvItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhysicalinvItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated layout itself; the manual addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.physicalinv_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalinvItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvPhysicalInvList;
      PullToRefreshListView lvPhysicalInvList = ViewBindings.findChildViewById(rootView, id);
      // A missing list is the only way to reach the error path, since the other field comes from
      // the root.
      if (lvPhysicalInvList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new PhysicalinvItemListBinding((LinearLayout) rootView, lvPhysicalInvList,
          rlLinearLayout);
    }
    // id can only hold R.id.lvPhysicalInvList here, so the message always names the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
