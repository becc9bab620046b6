/*
 * Gathers the views of the equip layout into one object with a typed, final field for each. Either
 * inflate builds the view tree from R.layout.equip and passes it to bind, or a caller hands an
 * existing tree straight to bind. bind looks up each required child by id in a fixed order and
 * wraps the included toolbar in its own ToolbarBinding. It builds the object only when every
 * lookup succeeds; otherwise it throws, naming the first id it could not find.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class EquipBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot; bind passes this same object in as
   * fragmentRoot as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdateLocation;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final RecordView llEquipRecView;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final ScrollView svScroll;

  /**
   * A nested binding for the included toolbar rather than a raw View, so the toolbar's own
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvAddr;

  @NonNull
  public final TextView tvAddrDesc;

  @NonNull
  public final TextView tvEquipCode;

  @NonNull
  public final TextView tvEquipDesc;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so instances come only from bind, which runs this only after every argument has been
   * found.
   */
  private EquipBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdateLocation,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull RecordView llEquipRecView, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout llPageTitle, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvAddr, @NonNull TextView tvAddrDesc,
      @NonNull TextView tvEquipCode, @NonNull TextView tvEquipDesc, @NonNull TextView tvLatitude,
      @NonNull TextView tvLongitude, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnUpdateLocation = btnUpdateLocation;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.llEquipRecView = llEquipRecView;
    this.llHeader = llHeader;
    this.llPageTitle = llPageTitle;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvAddr = tvAddr;
    this.tvAddrDesc = tvAddrDesc;
    this.tvEquipCode = tvEquipCode;
    this.tvEquipDesc = tvEquipDesc;
    this.tvLatitude = tvLatitude;
    this.tvLongitude = tvLongitude;
    this.tvPageTitle = tvPageTitle;
  }

  /**
   * Returns the view a caller places on screen; the public fields reach its children.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static EquipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater so the root can take layout params from it. The inflater's
   * own attach flag is always false, so attaching happens only through addView below. parent must
   * therefore be non-null whenever attachToParent is true.
   */
  @NonNull
  public static EquipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.equip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are found with ViewBindings.findChildViewById, which yields null when no view under
   * rootView has that id. rootView itself must be a LinearLayout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static EquipBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is written before every lookup so that after a break it still holds the view that was
      // not found. For example, if btnUpdateLocation is present but fragmentHeader is absent, id
      // ends as R.id.fragmentHeader.
      id = R.id.btnUpdateLocation;
      Button btnUpdateLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLocation == null) {
        break missingId;
      }

      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a child lookup, so this field can never be
      // reported missing.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.llEquipRecView;
      RecordView llEquipRecView = ViewBindings.findChildViewById(rootView, id);
      if (llEquipRecView == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The include's root was found above; its own child lookups are left to ToolbarBinding.bind
      // and are not caught here.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvAddr;
      TextView tvAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvAddr == null) {
        break missingId;
      }

      id = R.id.tvAddrDesc;
      TextView tvAddrDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAddrDesc == null) {
        break missingId;
      }

      id = R.id.tvEquipCode;
      TextView tvEquipCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipCode == null) {
        break missingId;
      }

      id = R.id.tvEquipDesc;
      TextView tvEquipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipDesc == null) {
        break missingId;
      }

      id = R.id.tvLatitude;
      TextView tvLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only when all lookups above found their view; the root goes in both as rootView
      // and as fragmentRoot.
      return new EquipBinding((LinearLayout) rootView, btnUpdateLocation, fragmentHeader,
          fragmentRoot, llEquipRecView, llHeader, llPageTitle, svScroll, binding_toolbarinclude,
          tvAddr, tvAddrDesc, tvEquipCode, tvEquipDesc, tvLatitude, tvLongitude, tvPageTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id back into a name of the
    // form package:id/entry, such as package:id/tvAddr when tvAddr is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first failure, so the message names just one id even when several views
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
