/*
 * Binds the listview_textlayout layout, whose LinearLayout root holds two text views. bind uses
 * the root itself as the rlLinearLayout container and looks up only text1 and text2. A layout
 * missing either of them yields an exception naming that ID, while the container needs no lookup.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ListviewTextlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under its own name as a second reference.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ListviewTextlayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlLinearLayout, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.rlLinearLayout = rlLinearLayout;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewTextlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewTextlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_textlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewTextlayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast, not searched for, because the child lookup never inspects
      // rootView. This step cannot break out of the block, so id is still unassigned here. That
      // compiles only because every break below follows an assignment to id.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlLinearLayout.
      return new ListviewTextlayoutBinding((LinearLayout) rootView, rlLinearLayout, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
