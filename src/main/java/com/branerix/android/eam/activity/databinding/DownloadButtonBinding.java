/*
 * Gives typed access to the download_button layout. inflate builds the view tree, and bind checks
 * that the one required child, btndownload, exists before wrapping it with the root, which also
 * serves as downloadButton.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DownloadButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btndownload;

  /**
   * The root itself, not a looked-up child, so it is the same object getRoot returns.
   */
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

  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView below attaches only when asked, and bind runs on the
    // same root either way.
    View root = inflater.inflate(R.layout.download_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadButtonBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // With a single lookup, a break here always leaves id as R.id.btndownload, so that is the only
    // view the exception can name.
    missingId: {
      id = R.id.btndownload;
      Button btndownload = ViewBindings.findChildViewById(rootView, id);
      if (btndownload == null) {
        break missingId;
      }

      LinearLayout downloadButton = (LinearLayout) rootView;

      return new DownloadButtonBinding((LinearLayout) rootView, btndownload, downloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
