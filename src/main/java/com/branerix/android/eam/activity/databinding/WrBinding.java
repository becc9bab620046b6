/*
 * Binds the wr layout, whose only exposed view is its LinearLayout root, held both as the private
 * root and as llRecordView.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.activity.R;

public final class WrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecordView;

  private WrBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecordView) {
    this.rootView = rootView;
    this.llRecordView = llRecordView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attached by hand below when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.wr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only failure checked here. Without this check the
    // cast below would let null through, and the binding would hold null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup: the root itself is the record view, so a root that is not a LinearLayout
    // throws ClassCastException here.
    LinearLayout llRecordView = (LinearLayout) rootView;

    return new WrBinding((LinearLayout) rootView, llRecordView);
  }
}
