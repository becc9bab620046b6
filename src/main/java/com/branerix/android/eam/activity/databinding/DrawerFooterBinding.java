/*
 * Gives typed access to the views of the drawer_footer layout. inflate builds the tree and passes
 * its root to bind, which finds four children by id in order and throws on the first one missing.
 * llSyncData is one of those looked-up children, not the root. The root is not stored under any
 * public field; getRoot returns it.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DrawerFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSyncData;

  @NonNull
  public final LinearLayout llSyncData;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvSyncCount;

  private DrawerFooterBinding(@NonNull LinearLayout rootView, @NonNull Button btnSyncData,
      @NonNull LinearLayout llSyncData, @NonNull TextView tvCopyright,
      @NonNull TextView tvSyncCount) {
    this.rootView = rootView;
    this.btnSyncData = btnSyncData;
    this.llSyncData = llSyncData;
    this.tvCopyright = tvCopyright;
    this.tvSyncCount = tvSyncCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the footer returns detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView below controls attaching, while parent still
    // supplies layout parameters when given.
    View root = inflater.inflate(R.layout.drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return with id still set to that lookup. For example, id is
    // R.id.tvCopyright when btnSyncData and llSyncData are found but tvCopyright is not.
    missingId: {
      id = R.id.btnSyncData;
      Button btnSyncData = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncData == null) {
        break missingId;
      }

      id = R.id.llSyncData;
      LinearLayout llSyncData = ViewBindings.findChildViewById(rootView, id);
      if (llSyncData == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvSyncCount;
      TextView tvSyncCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncCount == null) {
        break missingId;
      }

      // The root is cast here, after the four lookups, so a root of another type fails with
      // ClassCastException.
      return new DrawerFooterBinding((LinearLayout) rootView, btnSyncData, llSyncData,
          tvCopyright, tvSyncCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
