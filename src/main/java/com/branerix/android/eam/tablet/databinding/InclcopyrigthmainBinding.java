/*
 * Binds the inclcopyrigthmain layout: a RelativeLayout root holding an ImageView with id
 * splashscreen and a TextView with id tvCopyright. inflate builds the tree and passes its root to
 * bind, which finds both children in that order and builds the instance only if both exist. When a
 * child is missing, the resulting NullPointerException names it.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class InclcopyrigthmainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView splashscreen;

  @NonNull
  public final TextView tvCopyright;

  /**
   * Private, so instances come only from bind with both children already found.
   */
  private InclcopyrigthmainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView splashscreen,
      @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.splashscreen = splashscreen;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclcopyrigthmainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_ attributes take no effect and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclcopyrigthmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the manual addView below does it instead, and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inclcopyrigthmain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclcopyrigthmainBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // splashscreen is checked first, so a layout missing both children reports splashscreen in
      // the error message, not tvCopyright.
      id = R.id.splashscreen;
      ImageView splashscreen = ViewBindings.findChildViewById(rootView, id);
      if (splashscreen == null) {
        break missingId;
      }

      // A view with this id that is not a TextView throws ClassCastException instead of breaking
      // out.
      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      // The root is cast without a check and must be a RelativeLayout.
      return new InclcopyrigthmainBinding((RelativeLayout) rootView, splashscreen, tvCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
