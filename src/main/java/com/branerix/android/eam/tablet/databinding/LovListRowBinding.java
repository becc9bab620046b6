/*
 * Binds one lov_list_row view tree: a LinearLayout root, also exposed as glWOlistRow, plus an
 * image, two linear layouts and two text views. inflate creates the tree, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the five children by id and throws on the
 * first one missing, so every field of a returned binding is set. Calling inflate(inflater,
 * parent, false) gives the row layout params from the parent without attaching it.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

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
    // Attach is false here so the returned view is the row root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.lov_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The row container is the root itself, cast directly, so a non-LinearLayout root throws
      // ClassCastException before any id is checked.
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

      return new LovListRowBinding((LinearLayout) rootView, glWOlistRow, ivSel, llAddlfld,
          llBasefld, tvCode, tvDesc);
    }
    // Reached only through break, so id names the first missing view; for example, a row that
    // lacks tvDesc but has the other four reports R.id.tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
