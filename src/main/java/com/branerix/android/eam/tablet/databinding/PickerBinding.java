/*
 * Binds the picker layout, whose LinearLayout root holds a single required TextView, tvPicker.
 * inflate builds the tree and passes it to bind, which looks up tvPicker and builds the binding
 * only when it is found.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPicker;

  private PickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPicker) {
    this.rootView = rootView;
    this.tvPicker = tvPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; a missing tvPicker throws at once,
    // with its resource name in the message.
    int id = R.id.tvPicker;
    TextView tvPicker = ViewBindings.findChildViewById(rootView, id);
    if (tvPicker == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast unchecked, so a root that is not a LinearLayout throws ClassCastException
    // after the lookup succeeds.
    return new PickerBinding((LinearLayout) rootView, tvPicker);
  }
}
