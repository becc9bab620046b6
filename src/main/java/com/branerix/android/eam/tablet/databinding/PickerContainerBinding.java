/*
 * Binds the picker_container layout: a LinearLayout root containing three buttons and two nested
 * LinearLayouts, all required. The inflate overloads build the tree and delegate to bind, which
 * resolves each child by id in the order btnCancel, btnClear, btnDone, linearLayout3,
 * llpickerContainer and throws on the first one missing. The resulting fields are final and
 * non-null, so callers can use them without checks for the life of the binding.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PickerContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout llpickerContainer;

  private PickerContainerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnClear, @NonNull Button btnDone, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout llpickerContainer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnDone = btnDone;
    this.linearLayout3 = linearLayout3;
    this.llpickerContainer = llpickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true; during inflation it only supplies layout
   * params, and the root is added to it by hand afterwards.
   */
  @NonNull
  public static PickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.picker_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still set to the missing view, so the code after
    // the block reports exactly that view.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.llpickerContainer;
      LinearLayout llpickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llpickerContainer == null) {
        break missingId;
      }

      // Both nested LinearLayouts are found as descendants, so neither of them is the root, which
      // is passed separately and cast unchecked.
      return new PickerContainerBinding((LinearLayout) rootView, btnCancel, btnClear, btnDone,
          linearLayout3, llpickerContainer);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
