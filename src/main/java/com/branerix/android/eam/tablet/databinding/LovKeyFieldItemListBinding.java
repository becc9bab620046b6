/*
 * Wraps the lov_key_field_item_list layout, whose root is a single TextView also exposed as text1,
 * so bind needs no id lookup and only checks and casts the root.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.tablet.R;

public final class LovKeyFieldItemListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LovKeyFieldItemListBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LovKeyFieldItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LovKeyFieldItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lov_key_field_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovKeyFieldItemListBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so null is checked by hand; with no lookups
    // there is no missing-id path.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException; text1 and rootView end up as the
    // same object.
    TextView text1 = (TextView) rootView;

    return new LovKeyFieldItemListBinding((TextView) rootView, text1);
  }
}
