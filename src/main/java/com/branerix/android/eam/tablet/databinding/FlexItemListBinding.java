/*
 * Binds the flex_item_list layout, whose LinearLayout root holds a PullToRefreshListView. The
 * inflate overloads inflate the layout and hand the root to bind. bind requires the list view and
 * throws, naming its id, when it is absent.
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

public final class FlexItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvFlexList;

  @NonNull
  public final LinearLayout rlLinearLayout;

  private FlexItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvFlexList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvFlexList = lvFlexList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachment is requested it is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.flex_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexItemListBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block to report the first missing view.
    int id;
    missingId: {
      id = R.id.lvFlexList;
      PullToRefreshListView lvFlexList = ViewBindings.findChildViewById(rootView, id);
      if (lvFlexList == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, so it is the same object that getRoot()
      // returns.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new FlexItemListBinding((LinearLayout) rootView, lvFlexList, rlLinearLayout);
    }
    // Only one lookup can break, so this message always names the lvFlexList resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
