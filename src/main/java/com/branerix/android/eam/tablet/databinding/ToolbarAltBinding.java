/*
 * Builds typed access to the alternate toolbar layout, a LinearLayout root with five ImageButtons.
 * inflate loads R.layout.toolbar_alt and passes the root to bind. bind casts the root, finds each
 * button by id, and throws a NullPointerException naming the first id it cannot find. The root is
 * exposed both through getRoot and as glToolBar.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ToolbarAltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root; bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout glToolBar;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibEdit;

  @NonNull
  public final ImageButton ibNew;

  @NonNull
  public final ImageButton ibReset;

  @NonNull
  public final ImageButton ibSave;

  private ToolbarAltBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout glToolBar,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibEdit, @NonNull ImageButton ibNew,
      @NonNull ImageButton ibReset, @NonNull ImageButton ibSave) {
    this.rootView = rootView;
    this.glToolBar = glToolBar;
    this.ibDelete = ibDelete;
    this.ibEdit = ibEdit;
    this.ibNew = ibNew;
    this.ibReset = ibReset;
    this.ibSave = ibSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the view is added below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAltBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing button can be reported.
    LinearLayout glToolBar = (LinearLayout) rootView;

    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Buttons are checked in the order delete, edit, new, reset, save; the first missing one ends
    // the block and is the only one named.
    missingId: {
      id = R.id.ibDelete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ibEdit;
      ImageButton ibEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibEdit == null) {
        break missingId;
      }

      id = R.id.ibNew;
      ImageButton ibNew = ViewBindings.findChildViewById(rootView, id);
      if (ibNew == null) {
        break missingId;
      }

      id = R.id.ibReset;
      ImageButton ibReset = ViewBindings.findChildViewById(rootView, id);
      if (ibReset == null) {
        break missingId;
      }

      id = R.id.ibSave;
      ImageButton ibSave = ViewBindings.findChildViewById(rootView, id);
      if (ibSave == null) {
        break missingId;
      }

      // glToolBar is passed twice, so the root and the public field are one view.
      return new ToolbarAltBinding(glToolBar, glToolBar, ibDelete, ibEdit, ibNew,
          ibReset, ibSave);
    }
    // Reached only by a break; id still holds the failed lookup, which getResourceName turns into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
