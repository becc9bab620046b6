/*
 * Binds the info_window_layout view tree: a LinearLayout root with three Buttons, a close
 * ImageButton, a RelativeLayout kept as llPageTitle and two TextViews for a number and a
 * description. inflate builds the tree and passes its root to bind, which finds the children in a
 * fixed order. bind constructs the instance only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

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
  public final ImageButton ibClose;

  /**
   * Typed RelativeLayout despite the ll prefix, and bind casts the found view to this type.
   */
  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final TextView tvWODescInfoWindow;

  @NonNull
  public final TextView tvWONumInfoWindow;

  /**
   * Private, so every instance comes from bind with all children found.
   */
  private InfoWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDirInfoWindow, @NonNull Button btnWODetailInfoWindow,
      @NonNull Button btnWONearByUsersInfoWindow, @NonNull ImageButton ibClose,
      @NonNull RelativeLayout llPageTitle, @NonNull TextView tvWODescInfoWindow,
      @NonNull TextView tvWONumInfoWindow) {
    this.rootView = rootView;
    this.btnDirInfoWindow = btnDirInfoWindow;
    this.btnWODetailInfoWindow = btnWODetailInfoWindow;
    this.btnWONearByUsersInfoWindow = btnWONearByUsersInfoWindow;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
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
    // Without a parent, the root's layout_ attributes have no container to apply to and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below so bind works on the inflated root; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.info_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids here keep underscores while fields drop them, for example btnDir_infoWindow maps to
      // btnDirInfoWindow.
      id = R.id.btnDir_infoWindow;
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

      id = R.id.ibClose;
      // Found views are held only in locals until the end, so a later failure such as a missing
      // tvWONum_infoWindow discards them and nothing escapes half bound.
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      // A view with this id that is not a RelativeLayout throws ClassCastException rather than
      // breaking out.
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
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

      // The root is cast without a check and must be a LinearLayout.
      return new InfoWindowLayoutBinding((LinearLayout) rootView, btnDirInfoWindow,
          btnWODetailInfoWindow, btnWONearByUsersInfoWindow, ibClose, llPageTitle,
          tvWODescInfoWindow, tvWONumInfoWindow);
    }
    // The message carries the resource name of whichever id was last assigned above, that is, the
    // first one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
