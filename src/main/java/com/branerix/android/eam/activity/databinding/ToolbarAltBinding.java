/*
 * Binds the toolbar_alt layout: a LinearLayout root and five ImageButtons (ibDelete, ibEdit,
 * ibNew, ibReset, ibSave). inflate builds the tree and bind resolves it. glToolBar is the root
 * cast to LinearLayout, and each button is looked up by ID in field order. The first missing
 * button aborts binding with a NullPointerException that names it.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class ToolbarAltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView; bind assigns both from the one root.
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
    // Kept unattached so bind sees the toolbar root. When attachToParent is true the root is added
    // to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.toolbar_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAltBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // if every button exists.
      LinearLayout glToolBar = (LinearLayout) rootView;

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

      // All five buttons have been found by this point, and the constructor stores them as they
      // are.
      return new ToolbarAltBinding((LinearLayout) rootView, glToolBar, ibDelete, ibEdit, ibNew,
          ibReset, ibSave);
    }
    // For a layout missing both ibEdit and ibReset, the break happens at ibEdit, so only ibEdit's
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
