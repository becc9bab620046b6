/*
 * Binds the toolbar layout: a LinearLayout root with four ImageButtons, ibDelete, ibNew, ibReset
 * and ibSave. It matches ToolbarAltBinding except that it has no ibEdit. inflate passes the new
 * tree to bind. bind takes glToolBar from the root and checks each button in turn, throwing on the
 * first one that is absent.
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

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as rootView; bind takes both from the one root.
   */
  @NonNull
  public final LinearLayout glToolBar;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibNew;

  @NonNull
  public final ImageButton ibReset;

  @NonNull
  public final ImageButton ibSave;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout glToolBar,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibNew, @NonNull ImageButton ibReset,
      @NonNull ImageButton ibSave) {
    this.rootView = rootView;
    this.glToolBar = glToolBar;
    this.ibDelete = ibDelete;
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
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the toolbar's own root. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before the lookups, so a wrong root type fails with ClassCastException
      // before any button is checked.
      LinearLayout glToolBar = (LinearLayout) rootView;

      id = R.id.ibDelete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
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

      return new ToolbarBinding((LinearLayout) rootView, glToolBar, ibDelete, ibNew, ibReset,
          ibSave);
    }
    // id still holds the failed lookup's ID. With ibDelete and ibNew present and ibReset missing,
    // ibReset's resource name is reported and ibSave is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
