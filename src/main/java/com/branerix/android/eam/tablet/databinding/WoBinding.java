/*
 * Binds the wo layout: it keeps a LinearLayout root and its required children as final fields.
 * Both inflate overloads funnel into bind, which looks up each child by ID in a fixed order and
 * stops at the first one absent. A binding is built only when the whole tree is present. The root
 * doubles as fragmentRoot, and the toolbarinclude child is wrapped in its own ToolbarBinding
 * rather than stored as a bare view.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class WoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdateLocation;

  @NonNull
  public final LinearLayout fragmentHeader;

  /**
   * Same object as rootView: bind casts the root instead of searching for it, so this field and
   * getRoot() return one view.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivWOReport;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RecordView llWORecordView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * A nested binding built from the included toolbar view, so that layout's children are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvAddr;

  @NonNull
  public final TextView tvAddrDesc;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvWODesc;

  @NonNull
  public final TextView tvWONum;

  @NonNull
  public final TextView tvWRPageTitle;

  private WoBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdateLocation,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull ImageButton ibClose, @NonNull ImageView ivWOReport, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout llPageTitle, @NonNull RecordView llWORecordView,
      @NonNull ScrollView svScroll, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvAddr, @NonNull TextView tvAddrDesc, @NonNull TextView tvLatitude,
      @NonNull TextView tvLongitude, @NonNull TextView tvPageTitle, @NonNull TextView tvWODesc,
      @NonNull TextView tvWONum, @NonNull TextView tvWRPageTitle) {
    this.rootView = rootView;
    this.btnUpdateLocation = btnUpdateLocation;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.ibClose = ibClose;
    this.ivWOReport = ivWOReport;
    this.llHeader = llHeader;
    this.llPageTitle = llPageTitle;
    this.llWORecordView = llWORecordView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvAddr = tvAddr;
    this.tvAddrDesc = tvAddrDesc;
    this.tvLatitude = tvLatitude;
    this.tvLongitude = tvLongitude;
    this.tvPageTitle = tvPageTitle;
    this.tvWODesc = tvWODesc;
    this.tvWONum = tvWONum;
    this.tvWRPageTitle = tvWRPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wo, parent, false);
    // The inflater was told not to attach, so attaching happens only here. A true attachToParent
    // requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and any null breaks out of the block with that ID
    // still set. For example, if tvAddr and tvWONum are both missing, the break happens at tvAddr,
    // so only tvAddr is named.
    missingId: {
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

      // No lookup here, because the root itself fills this role. The cast throws
      // ClassCastException if the tree does not start with a LinearLayout. id is not changed, so
      // the root is never reported as missing.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivWOReport;
      ImageView ivWOReport = ViewBindings.findChildViewById(rootView, id);
      if (ivWOReport == null) {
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

      id = R.id.llWORecordView;
      RecordView llWORecordView = ViewBindings.findChildViewById(rootView, id);
      if (llWORecordView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by ToolbarBinding.bind on the next line.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The raw include view is not kept; only this nested binding is passed to the constructor.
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

      id = R.id.tvWODesc;
      TextView tvWODesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWODesc == null) {
        break missingId;
      }

      id = R.id.tvWONum;
      TextView tvWONum = ViewBindings.findChildViewById(rootView, id);
      if (tvWONum == null) {
        break missingId;
      }

      id = R.id.tvWRPageTitle;
      TextView tvWRPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWRPageTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as fragmentRoot, so the arguments must follow
      // the constructor's parameter order exactly.
      return new WoBinding((LinearLayout) rootView, btnUpdateLocation, fragmentHeader, fragmentRoot,
          ibClose, ivWOReport, llHeader, llPageTitle, llWORecordView, svScroll, binding_toolbarinclude,
          tvAddr, tvAddrDesc, tvLatitude, tvLongitude, tvPageTitle, tvWODesc, tvWONum,
          tvWRPageTitle);
    }
    // Reached only through a break. getResourceName turns the last assigned id into its
    // package:id/entry name, for example one ending in id/tvLatitude when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
