/*
 * Binds the drawer_header layout, a LinearLayout root with two image buttons and two text views,
 * to typed final fields. Besides its own inflate path, the drawer main bindings pass their
 * left_drawer_top view straight to bind. That makes this class's required ids part of their
 * layouts' contract. bind looks up the four children in order and throws on the first one absent.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibUserImage;

  /**
   * Declared as an ImageButton, so the view under this id must be one for the typed lookup to be
   * usable.
   */
  @NonNull
  public final ImageButton ivVersionMismatch;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserTitle;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibUserImage,
      @NonNull ImageButton ivVersionMismatch, @NonNull TextView tvUserName,
      @NonNull TextView tvUserTitle) {
    this.rootView = rootView;
    this.ibUserImage = ibUserImage;
    this.ivVersionMismatch = ivVersionMismatch;
    this.tvUserName = tvUserName;
    this.tvUserTitle = tvUserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means a detached root whose layout attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which assumes a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run ibUserImage, ivVersionMismatch, tvUserName, tvUserTitle. A header missing both
    // text views reports only tvUserName, since the block is left at the first failure.
    missingId: {
      id = R.id.ibUserImage;
      ImageButton ibUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ibUserImage == null) {
        break missingId;
      }

      id = R.id.ivVersionMismatch;
      ImageButton ivVersionMismatch = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionMismatch == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserTitle;
      TextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTitle == null) {
        break missingId;
      }

      // When called from a drawer binding, rootView is that layout's left_drawer_top view, so it
      // too must be a LinearLayout or this cast throws.
      return new DrawerHeaderBinding((LinearLayout) rootView, ibUserImage, ivVersionMismatch,
          tvUserName, tvUserTitle);
    }
    // The numeric id is mapped back to its resource name so the message reads as the id in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
