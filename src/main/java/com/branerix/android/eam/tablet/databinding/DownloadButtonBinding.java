/*
 * Wraps a small layout whose root is a LinearLayout holding one required button. bind checks that
 * the button exists and exposes the root both through getRoot and as downloadButton.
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

public final class DownloadButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btndownload;

  @NonNull
  public final LinearLayout downloadButton;

  private DownloadButtonBinding(@NonNull LinearLayout rootView, @NonNull Button btndownload,
      @NonNull LinearLayout downloadButton) {
    this.rootView = rootView;
    this.btndownload = btndownload;
    this.downloadButton = downloadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and no container layout params are applied.
   */
  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater here; attaching is done below so that bind gets
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.download_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadButtonBinding bind(@NonNull View rootView) {
    // With only one required child, a plain null check is used here instead of a labeled block,
    // and it throws as soon as the button is absent.
    int id = R.id.btndownload;
    Button btndownload = ViewBindings.findChildViewById(rootView, id);
    if (btndownload == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // downloadButton is the root itself, so it is the same object that getRoot returns.
    LinearLayout downloadButton = (LinearLayout) rootView;

    return new DownloadButtonBinding((LinearLayout) rootView, btndownload, downloadButton);
  }
}
