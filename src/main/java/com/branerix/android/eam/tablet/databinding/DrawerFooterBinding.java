/*
 * Binds the drawer_footer layout, a LinearLayout root holding a sync button, its container and two
 * text views, to typed final fields. inflate builds the view tree and passes its root to bind,
 * which looks up the four children in a fixed order. bind either returns a binding with every
 * field set or throws naming the first child it could not find.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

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
    // Inflates with no parent, so the result is detached and the layout root's layout attributes
    // are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that the addView below decides it; attachToParent true
    // with a null parent is not valid input.
    View root = inflater.inflate(R.layout.drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookup order is btnSyncData, llSyncData, tvCopyright, tvSyncCount. If only tvCopyright is
    // absent, the first two succeed and the exception names tvCopyright.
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

      // The root cast requires a LinearLayout root; any other type throws ClassCastException even
      // when all four children were found.
      return new DrawerFooterBinding((LinearLayout) rootView, btnSyncData, llSyncData,
          tvCopyright, tvSyncCount);
    }
    // Reached only by a break, so id is always the id whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
