/*
 * Binds the wr layout, whose root LinearLayout is the only view referenced and doubles as
 * llRecordView. No child is looked up, so bind fails only on a null root or a root of the wrong
 * type.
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

public final class WrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the layout has no separate container for it.
   */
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
    View root = inflater.inflate(R.layout.wr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup dereferences rootView first. Casting null
    // succeeds in Java, so without this check a null would reach the constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llRecordView = (LinearLayout) rootView;

    return new WrBinding((LinearLayout) rootView, llRecordView);
  }
}
