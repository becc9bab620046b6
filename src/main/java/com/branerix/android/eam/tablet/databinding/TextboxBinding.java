/*
 * Binds the textbox layout, a LinearLayout root with an image button and an edit text, to a typed
 * object; inflate loads the layout, and bind finds both children before building it or throws
 * naming the one not found.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class TextboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final EditText etTxt;

  /**
   * Private; bind supplies both views only after confirming neither is null.
   */
  private TextboxBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnScan,
      @NonNull EditText etTxt) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.etTxt = etTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the layout's root comes back for bind; the optional
    // addView after it needs parent to be non-null.
    View root = inflater.inflate(R.layout.textbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextboxBinding bind(@NonNull View rootView) {
    int id;
    // btnScan is checked before etTxt, so when both are absent the exception names btnScan.
    missingId: {
      id = R.id.btnScan;
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.etTxt;
      EditText etTxt = ViewBindings.findChildViewById(rootView, id);
      if (etTxt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new TextboxBinding((LinearLayout) rootView, btnScan, etTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
