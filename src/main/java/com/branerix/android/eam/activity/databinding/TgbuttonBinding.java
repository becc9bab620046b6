/*
 * Binds the tgbutton layout: a LinearLayout root with one ToggleButton, tgButton. inflate builds
 * the view tree and passes it to bind. bind looks the toggle up by ID and either wraps both views
 * or throws a NullPointerException carrying that ID's resource name.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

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
    // attachToRoot is false so that bind receives the layout root. When attachToParent is true the
    // root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.tgbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TgbuttonBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tgButton;
      ToggleButton tgButton = ViewBindings.findChildViewById(rootView, id);
      if (tgButton == null) {
        break missingId;
      }

      // The LinearLayout cast is checked at run time, so a root of another type throws
      // ClassCastException.
      return new TgbuttonBinding((LinearLayout) rootView, tgButton);
    }
    // id is still R.id.tgButton here, since that is the only lookup, so its name is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
