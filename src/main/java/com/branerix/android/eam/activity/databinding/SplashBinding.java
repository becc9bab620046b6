/*
 * Binds the splash layout, a RelativeLayout root holding one ImageView. inflate builds the tree,
 * and bind checks that the image view is present before wrapping both in one object.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView splashscreen;

  private SplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView splashscreen) {
    this.rootView = rootView;
    this.splashscreen = splashscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout parameters. The separate addView keeps the inflated root as
    // the value passed to bind.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; a missing splashscreen throws at once
    // with its resource name.
    int id = R.id.splashscreen;
    ImageView splashscreen = ViewBindings.findChildViewById(rootView, id);
    if (splashscreen == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout, even when
    // splashscreen was found.
    return new SplashBinding((RelativeLayout) rootView, splashscreen);
  }
}
