/*
 * Binds the assetinv_item_list layout, a LinearLayout root holding one PullToRefreshListView, to
 * typed fields. inflate inflates the layout and calls bind. bind requires the list, then casts the
 * root, which the private constructor stores twice, as rootView and as rlLinearLayout.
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

public final class AssetinvItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshListView lvAssetInvList;

  @NonNull
  public final LinearLayout rlLinearLayout;

  private AssetinvItemListBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshListView lvAssetInvList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.lvAssetInvList = lvAssetInvList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetinvItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetinvItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here; attachment is left to the addView
    // below.
    View root = inflater.inflate(R.layout.assetinv_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetinvItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only child lookup, so when the list is absent the thrown message always names
      // lvAssetInvList.
      id = R.id.lvAssetInvList;
      PullToRefreshListView lvAssetInvList = ViewBindings.findChildViewById(rootView, id);
      if (lvAssetInvList == null) {
        break missingId;
      }

      // The cast comes after the lookup. A missing list is therefore reported as a
      // NullPointerException before a root of the wrong type could raise a ClassCastException.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new AssetinvItemListBinding((LinearLayout) rootView, lvAssetInvList, rlLinearLayout);
    }
    // Reached only through the break above. getResourceName converts the numeric ID into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
