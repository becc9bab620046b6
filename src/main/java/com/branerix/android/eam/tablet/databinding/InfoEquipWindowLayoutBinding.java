/*
 * Binds the info_equip_window_layout view tree: a LinearLayout root with four Buttons, a close
 * ImageButton, a RelativeLayout stored as llPageTitle and two TextViews for the equipment number
 * and description. inflate creates the tree and hands its root to bind. bind resolves the children
 * in a fixed order and builds the instance only after all are found, so every public field is
 * non-null. The first absent id, in bind's order, is reported in a NullPointerException.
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

public final class InfoEquipWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCWOInfoWindow;

  @NonNull
  public final Button btnDirInfoWindow;

  @NonNull
  public final Button btnEquipDetailInfoWindow;

  @NonNull
  public final Button btnNearByUsersInfoWindow;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Typed RelativeLayout despite its ll prefix; the lookup in bind casts to this type, so changing
   * the layout's view class means changing this field too.
   */
  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final TextView tvEquipDescInfoWindow;

  @NonNull
  public final TextView tvEquipNumInfoWindow;

  /**
   * Private, so instances come only from bind once every child is found.
   */
  private InfoEquipWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCWOInfoWindow, @NonNull Button btnDirInfoWindow,
      @NonNull Button btnEquipDetailInfoWindow, @NonNull Button btnNearByUsersInfoWindow,
      @NonNull ImageButton ibClose, @NonNull RelativeLayout llPageTitle,
      @NonNull TextView tvEquipDescInfoWindow, @NonNull TextView tvEquipNumInfoWindow) {
    this.rootView = rootView;
    this.btnCWOInfoWindow = btnCWOInfoWindow;
    this.btnDirInfoWindow = btnDirInfoWindow;
    this.btnEquipDetailInfoWindow = btnEquipDetailInfoWindow;
    this.btnNearByUsersInfoWindow = btnNearByUsersInfoWindow;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
    this.tvEquipDescInfoWindow = tvEquipDescInfoWindow;
    this.tvEquipNumInfoWindow = tvEquipNumInfoWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoEquipWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no container to apply to and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoEquipWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the inflated root; attaching is done
    // below and fails with a null parent.
    View root = inflater.inflate(R.layout.info_equip_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoEquipWindowLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Resource ids use underscores while fields are camel case, such as btnCWO_infoWindow for
      // btnCWOInfoWindow; renaming an id in the layout means renaming it here.
      id = R.id.btnCWO_infoWindow;
      Button btnCWOInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnCWOInfoWindow == null) {
        break missingId;
      }

      id = R.id.btnDir_infoWindow;
      Button btnDirInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnDirInfoWindow == null) {
        break missingId;
      }

      id = R.id.btnEquipDetail_infoWindow;
      Button btnEquipDetailInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnEquipDetailInfoWindow == null) {
        break missingId;
      }

      id = R.id.btnNearByUsers_infoWindow;
      Button btnNearByUsersInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnNearByUsersInfoWindow == null) {
        break missingId;
      }

      id = R.id.ibClose;
      // If a layout lacks both ibClose and tvEquipNum_infoWindow, id is R.id.ibClose at the break,
      // so only ibClose is named in the message.
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      // A view with this id that is not a RelativeLayout throws ClassCastException here instead of
      // breaking out.
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.tvEquipDesc_infoWindow;
      TextView tvEquipDescInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipDescInfoWindow == null) {
        break missingId;
      }

      id = R.id.tvEquipNum_infoWindow;
      TextView tvEquipNumInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipNumInfoWindow == null) {
        break missingId;
      }

      // The root is cast without a check and must be a LinearLayout.
      return new InfoEquipWindowLayoutBinding((LinearLayout) rootView, btnCWOInfoWindow,
          btnDirInfoWindow, btnEquipDetailInfoWindow, btnNearByUsersInfoWindow, ibClose,
          llPageTitle, tvEquipDescInfoWindow, tvEquipNumInfoWindow);
    }
    // The numeric id is turned into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
