/*
 * Binds the picker_layout layout, a LinearLayout root holding a NumberPicker, a header TextView
 * and a separator view. inflate builds the tree, and bind looks up pickercontrol, sep1 and
 * txtHeader in that order, throwing a NullPointerException that names the first one absent and
 * otherwise returning a binding with all three set.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker pickercontrol;

  /**
   * Typed as plain View, so bind only checks that a view with this id exists, and any view type in
   * the layout satisfies it.
   */
  @NonNull
  public final View sep1;

  @NonNull
  public final TextView txtHeader;

  private PickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker pickercontrol,
      @NonNull View sep1, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.pickercontrol = pickercontrol;
    this.sep1 = sep1;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the new layout root; attaching, when
    // requested, happens on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pickercontrol;
      NumberPicker pickercontrol = ViewBindings.findChildViewById(rootView, id);
      if (pickercontrol == null) {
        break missingId;
      }

      id = R.id.sep1;
      View sep1 = ViewBindings.findChildViewById(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the unchecked cast requires the root to be a
      // LinearLayout.
      return new PickerLayoutBinding((LinearLayout) rootView, pickercontrol, sep1, txtHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
