/*
 * Builds typed access to the toolbar layout, a LinearLayout root holding four ImageButtons and a
 * TextView. inflate loads R.layout.toolbar and passes the root to bind. bind casts the root, finds
 * each child by id, and throws a NullPointerException naming the first id it cannot find. Unlike
 * the alternate toolbar binding, there is no edit button here, but there is tvActivityListView.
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

public final class ToolbarBinding implements ViewBinding {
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
  public final ImageButton ibNew;

  @NonNull
  public final ImageButton ibReset;

  @NonNull
  public final ImageButton ibSave;

  @NonNull
  public final TextView tvActivityListView;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout glToolBar,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibNew, @NonNull ImageButton ibReset,
      @NonNull ImageButton ibSave, @NonNull TextView tvActivityListView) {
    this.rootView = rootView;
    this.glToolBar = glToolBar;
    this.ibDelete = ibDelete;
    this.ibNew = ibNew;
    this.ibReset = ibReset;
    this.ibSave = ibSave;
    this.tvActivityListView = tvActivityListView;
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
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The cast runs before the labeled block, so a non-LinearLayout root throws ClassCastException
    // before any lookup.
    LinearLayout glToolBar = (LinearLayout) rootView;

    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run delete, new, reset, save, then tvActivityListView; the first null breaks out
    // with id still set to that view's id.
    missingId: {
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

      id = R.id.tvActivityListView;
      TextView tvActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityListView == null) {
        break missingId;
      }

      // glToolBar fills both the root and the public field.
      return new ToolbarBinding(glToolBar, glToolBar, ibDelete, ibNew, ibReset, ibSave,
          tvActivityListView);
    }
    // Reached only by a break, and getResourceName names the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
