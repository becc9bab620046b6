/*
 * Binds info_window_layout: a LinearLayout root with three buttons and two text views, exposed as
 * final public fields. The inflate overloads build the tree and defer to bind, which resolves
 * every child by id in a fixed order. It either returns a fully populated binding or throws naming
 * the first id it could not find, so no binding is created with a missing view.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class InfoWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDirInfoWindow;

  @NonNull
  public final Button btnWODetailInfoWindow;

  @NonNull
  public final Button btnWONearByUsersInfoWindow;

  @NonNull
  public final TextView tvWODescInfoWindow;

  @NonNull
  public final TextView tvWONumInfoWindow;

  private InfoWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDirInfoWindow, @NonNull Button btnWODetailInfoWindow,
      @NonNull Button btnWONearByUsersInfoWindow, @NonNull TextView tvWODescInfoWindow,
      @NonNull TextView tvWONumInfoWindow) {
    this.rootView = rootView;
    this.btnDirInfoWindow = btnDirInfoWindow;
    this.btnWODetailInfoWindow = btnWODetailInfoWindow;
    this.btnWONearByUsersInfoWindow = btnWONearByUsersInfoWindow;
    this.tvWODescInfoWindow = tvWODescInfoWindow;
    this.tvWONumInfoWindow = tvWONumInfoWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so inflate returns this layout's root, not parent;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.info_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      // Field names are the resource ids with underscores dropped and the next letter capitalised,
      // e.g. btnDir_infoWindow fills btnDirInfoWindow.
      id = R.id.btnDir_infoWindow;
      // findChildViewById searches the root's descendants, not the root itself; if rootView is not
      // a ViewGroup this returns null and this first id is the one reported.
      Button btnDirInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnDirInfoWindow == null) {
        break missingId;
      }

      id = R.id.btnWODetail_infoWindow;
      Button btnWODetailInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnWODetailInfoWindow == null) {
        break missingId;
      }

      id = R.id.btnWONearByUsers_infoWindow;
      Button btnWONearByUsersInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnWONearByUsersInfoWindow == null) {
        break missingId;
      }

      id = R.id.tvWODesc_infoWindow;
      TextView tvWODescInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (tvWODescInfoWindow == null) {
        break missingId;
      }

      id = R.id.tvWONum_infoWindow;
      TextView tvWONumInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (tvWONumInfoWindow == null) {
        break missingId;
      }

      // The root cast runs last, so a tree whose root is not a LinearLayout fails with
      // ClassCastException even when all five children exist.
      return new InfoWindowLayoutBinding((LinearLayout) rootView, btnDirInfoWindow,
          btnWODetailInfoWindow, btnWONearByUsersInfoWindow, tvWODescInfoWindow,
          tvWONumInfoWindow);
    }
    // For example, if only tvWONum_infoWindow is missing, id still holds R.id.tvWONum_infoWindow
    // at the break, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
