/*
 * Binds the lov_list_row layout by finding its five required child views under a LinearLayout root
 * and keeping them as final fields; glWOlistRow is the root itself. The inflate overloads create
 * the tree and hand it to bind. bind either returns a full binding or throws an exception that
 * names the first view it could not find.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class LovListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout glWOlistRow;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final LinearLayout llAddlfld;

  @NonNull
  public final LinearLayout llBasefld;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDesc;

  private LovListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout glWOlistRow,
      @NonNull ImageView ivSel, @NonNull LinearLayout llAddlfld, @NonNull LinearLayout llBasefld,
      @NonNull TextView tvCode, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.glWOlistRow = glWOlistRow;
    this.ivSel = ivSel;
    this.llAddlfld = llAddlfld;
    this.llBasefld = llBasefld;
    this.tvCode = tvCode;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LovListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LovListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the row's own root; when attaching is
    // requested, addView does it just after.
    View root = inflater.inflate(R.layout.lov_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // glWOlistRow is taken from the root before any lookup, so it cannot be the missing view,
      // and no break can happen before id is first assigned. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout glWOlistRow = (LinearLayout) rootView;

      id = R.id.ivSel;
      ImageView ivSel = ViewBindings.findChildViewById(rootView, id);
      if (ivSel == null) {
        break missingId;
      }

      id = R.id.llAddlfld;
      LinearLayout llAddlfld = ViewBindings.findChildViewById(rootView, id);
      if (llAddlfld == null) {
        break missingId;
      }

      id = R.id.llBasefld;
      LinearLayout llBasefld = ViewBindings.findChildViewById(rootView, id);
      if (llBasefld == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only when ivSel, llAddlfld, llBasefld, tvCode and tvDesc were all found. The root
      // fills both rootView and glWOlistRow.
      return new LovListRowBinding((LinearLayout) rootView, glWOlistRow, ivSel, llAddlfld,
          llBasefld, tvCode, tvDesc);
    }
    // Example: with ivSel present but llAddlfld absent, id holds R.id.llAddlfld here, so the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
