/*
 * Binds the tgbutton layout, a LinearLayout root holding a single toggle button, to a typed field;
 * inflate loads the layout, and bind checks that the button is present before constructing the
 * object.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class TgbuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton tgButton;

  private TgbuttonBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton tgButton) {
    this.rootView = rootView;
    this.tgButton = tgButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TgbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TgbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters during inflation; the root is added to it
    // afterwards if requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.tgbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TgbuttonBinding bind(@NonNull View rootView) {
    int id;
    // Only a missing tgButton can leave this block without returning, so the error always names
    // that ID.
    missingId: {
      id = R.id.tgButton;
      ToggleButton tgButton = ViewBindings.findChildViewById(rootView, id);
      if (tgButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TgbuttonBinding((LinearLayout) rootView, tgButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
