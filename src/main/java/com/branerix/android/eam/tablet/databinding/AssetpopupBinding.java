/*
 * Wraps an inflated assetpopup layout whose root LinearLayout is the only view it exposes, both as
 * the root and as llRecordView. Both inflate overloads inflate the layout and pass the root to
 * bind, which does no child lookups and so fails only on a null root or a root that is not a
 * LinearLayout.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.tablet.R;

public final class AssetpopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecordView;

  private AssetpopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecordView) {
    this.rootView = rootView;
    this.llRecordView = llRecordView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetpopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetpopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assetpopup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetpopupBinding bind(@NonNull View rootView) {
    // This check is explicit because no id lookup runs here to fail first; a null root stops with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, cast; a root of another type throws ClassCastException here.
    LinearLayout llRecordView = (LinearLayout) rootView;

    return new AssetpopupBinding((LinearLayout) rootView, llRecordView);
  }
}
