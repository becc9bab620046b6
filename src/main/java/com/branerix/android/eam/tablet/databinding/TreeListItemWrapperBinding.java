/*
 * Builds typed access to the tree list item wrapper layout. The layout has a LinearLayout root
 * that contains a base item, a frame, an image, an image layout and three plain View placeholders.
 * inflate loads R.layout.tree_list_item_wrapper and passes the root to bind. bind finds all seven
 * children by id in a fixed order and throws a NullPointerException naming the first one missing.
 * The root is cast to LinearLayout only when the binding is built.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class TreeListItemWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id among the root's children, so it is a different view from the root even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout treeviewListBaseItem;

  @NonNull
  public final FrameLayout treeviewListItemFrame;

  @NonNull
  public final ImageView treeviewListItemImage;

  @NonNull
  public final LinearLayout treeviewListItemImageLayout;

  /**
   * Typed as plain View, so the three placeholders need no particular view class, only their ids.
   */
  @NonNull
  public final View vwBlkHolder1;

  @NonNull
  public final View vwBlkHolder2;

  @NonNull
  public final View vwBlkHolder3;

  private TreeListItemWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout treeviewListBaseItem, @NonNull FrameLayout treeviewListItemFrame,
      @NonNull ImageView treeviewListItemImage,
      @NonNull LinearLayout treeviewListItemImageLayout, @NonNull View vwBlkHolder1,
      @NonNull View vwBlkHolder2, @NonNull View vwBlkHolder3) {
    this.rootView = rootView;
    this.treeviewListBaseItem = treeviewListBaseItem;
    this.treeviewListItemFrame = treeviewListItemFrame;
    this.treeviewListItemImage = treeviewListItemImage;
    this.treeviewListItemImageLayout = treeviewListItemImageLayout;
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
  public static TreeListItemWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeListItemWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.tree_list_item_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeListItemWrapperBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run in field order from treeview_list_base_item to vwBlkHolder3, and a break leaves
    // id set to the first view not found.
    missingId: {
      id = R.id.treeview_list_base_item;
      LinearLayout treeviewListBaseItem = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListBaseItem == null) {
        break missingId;
      }

      id = R.id.treeview_list_item_frame;
      FrameLayout treeviewListItemFrame = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListItemFrame == null) {
        break missingId;
      }

      id = R.id.treeview_list_item_image;
      ImageView treeviewListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListItemImage == null) {
        break missingId;
      }

      id = R.id.treeview_list_item_image_layout;
      LinearLayout treeviewListItemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListItemImageLayout == null) {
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

      // The root is cast only here, after all seven lookups. A root that is not a LinearLayout but
      // has every child present therefore throws ClassCastException, not the missing-view error.
      return new TreeListItemWrapperBinding((LinearLayout) rootView, treeviewListBaseItem,
          treeviewListItemFrame, treeviewListItemImage, treeviewListItemImageLayout, vwBlkHolder1,
          vwBlkHolder2, vwBlkHolder3);
    }
    // Reached only by a break; getResourceName converts the failed id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
