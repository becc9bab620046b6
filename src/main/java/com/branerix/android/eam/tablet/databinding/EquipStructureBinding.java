/*
 * Binds the equip_structure layout: a page title bar, a create button, list and structure header
 * containers, a tree list, an item image and three plain View fields, all under a LinearLayout
 * root. bind resolves all ten children one after another, in the constructor's argument order, and
 * builds the holder only when every lookup has succeeded. Because the first null ends the search,
 * a layout missing several views reports only the earliest one in that order, and correcting it
 * may reveal the next.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.treeview.TreeViewList;

public final class EquipStructureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreateWO;

  @NonNull
  public final LinearLayout llListHeader;

  @NonNull
  public final LinearLayout llStructHeader;

  /**
   * Custom tree list type. bind finds it by the mainTreeView ID, and the assignment requires the
   * found view to be of that class.
   */
  @NonNull
  public final TreeViewList mainTreeView;

  @NonNull
  public final RelativeLayout rlPageTitle;

  /**
   * Found by the treeview_list_item_image ID anywhere beneath the root, not only among the root's
   * direct children.
   */
  @NonNull
  public final ImageView treeviewListItemImage;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Typed as plain View, so the layout may use any view class for these three IDs without a cast
   * failing.
   */
  @NonNull
  public final View vwBlkHolder1;

  @NonNull
  public final View vwBlkHolder2;

  @NonNull
  public final View vwBlkHolder3;

  private EquipStructureBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreateWO,
      @NonNull LinearLayout llListHeader, @NonNull LinearLayout llStructHeader,
      @NonNull TreeViewList mainTreeView, @NonNull RelativeLayout rlPageTitle,
      @NonNull ImageView treeviewListItemImage, @NonNull TextView tvPageTitle,
      @NonNull View vwBlkHolder1, @NonNull View vwBlkHolder2, @NonNull View vwBlkHolder3) {
    this.rootView = rootView;
    this.btnCreateWO = btnCreateWO;
    this.llListHeader = llListHeader;
    this.llStructHeader = llStructHeader;
    this.mainTreeView = mainTreeView;
    this.rlPageTitle = rlPageTitle;
    this.treeviewListItemImage = treeviewListItemImage;
    this.tvPageTitle = tvPageTitle;
    this.vwBlkHolder1 = vwBlkHolder1;
    this.vwBlkHolder2 = vwBlkHolder2;
    this.vwBlkHolder3 = vwBlkHolder3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates using the parent's layout parameters without attaching. A true attachToParent then
    // adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.equip_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipStructureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id pointing at the view just
      // searched for.
      id = R.id.btnCreateWO;
      Button btnCreateWO = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateWO == null) {
        break missingId;
      }

      id = R.id.llListHeader;
      LinearLayout llListHeader = ViewBindings.findChildViewById(rootView, id);
      if (llListHeader == null) {
        break missingId;
      }

      id = R.id.llStructHeader;
      LinearLayout llStructHeader = ViewBindings.findChildViewById(rootView, id);
      if (llStructHeader == null) {
        break missingId;
      }

      id = R.id.mainTreeView;
      TreeViewList mainTreeView = ViewBindings.findChildViewById(rootView, id);
      if (mainTreeView == null) {
        break missingId;
      }

      id = R.id.rlPageTitle;
      RelativeLayout rlPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPageTitle == null) {
        break missingId;
      }

      // For example, if rlPageTitle is present but this image is absent, id is
      // R.id.treeview_list_item_image at the break. The later tvPageTitle and vwBlkHolder lookups
      // are then not attempted.
      id = R.id.treeview_list_item_image;
      ImageView treeviewListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListItemImage == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.vwBlkHolder1;
      View vwBlkHolder1 = ViewBindings.findChildViewById(rootView, id);
      if (vwBlkHolder1 == null) {
        break missingId;
      }

      id = R.id.vwBlkHolder2;
      View vwBlkHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (vwBlkHolder2 == null) {
        break missingId;
      }

      id = R.id.vwBlkHolder3;
      View vwBlkHolder3 = ViewBindings.findChildViewById(rootView, id);
      if (vwBlkHolder3 == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is reported only when every child exists.
      return new EquipStructureBinding((LinearLayout) rootView, btnCreateWO, llListHeader,
          llStructHeader, mainTreeView, rlPageTitle, treeviewListItemImage, tvPageTitle,
          vwBlkHolder1, vwBlkHolder2, vwBlkHolder3);
    }
    // id holds the failed lookup's ID, and its resource name makes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
