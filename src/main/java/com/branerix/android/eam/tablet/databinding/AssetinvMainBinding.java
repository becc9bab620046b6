/*
 * Binds the assetinv_main layout, a LinearLayout root with two required LinearLayout children, to
 * typed fields. inflate inflates the layout and delegates to bind. bind checks both children in
 * order and throws naming the first missing one. It then casts the root, which is stored twice, as
 * rootView and as rlLwomain.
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

public final class AssetinvMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAssetInvlist;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout rlLwomain;

  private AssetinvMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAssetInvlist,
      @NonNull LinearLayout llRecordView, @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
    this.llAssetInvlist = llAssetInvlist;
    this.llRecordView = llRecordView;
    this.rlLwomain = rlLwomain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetinvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetinvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A true attachToParent needs a non-null parent,
    // and the view is added before bind runs.
    View root = inflater.inflate(R.layout.assetinv_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetinvMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llAssetInvlist is checked before llRecordView, so if both are absent the message names
      // llAssetInvlist.
      id = R.id.llAssetInvlist;
      LinearLayout llAssetInvlist = ViewBindings.findChildViewById(rootView, id);
      if (llAssetInvlist == null) {
        break missingId;
      }

      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      // The cast comes only after both lookups succeed, so missing children are reported before a
      // wrong root type would throw a ClassCastException.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new AssetinvMainBinding((LinearLayout) rootView, llAssetInvlist, llRecordView,
          rlLwomain);
    }
    // The numeric ID of the failed lookup becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
