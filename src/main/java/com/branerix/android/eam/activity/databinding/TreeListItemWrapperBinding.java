/*
 * Binds the tree_list_item_wrapper layout. Its LinearLayout root contains a base LinearLayout, a
 * FrameLayout, an ImageView with its LinearLayout container, and three plain Views, vwBlkHolder1
 * to vwBlkHolder3. The inflate overloads hand the new tree to bind, which checks all seven
 * children in field order and builds the binding only when every one is found. The first missing
 * ID ends the search and is reported by resource name in a NullPointerException. Compared with
 * TreellBinding it adds the base item, the frame and the image container.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class TreeListItemWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout treeviewListBaseItem;

  @NonNull
  public final FrameLayout treeviewListItemFrame;

  @NonNull
  public final ImageView treeviewListItemImage;

  @NonNull
  public final LinearLayout treeviewListItemImageLayout;

  /**
   * Typed as View, so only View methods are available without a cast. The same holds for
   * vwBlkHolder2 and vwBlkHolder3.
   */
  @NonNull
  public final View vwBlkHolder1;

  @NonNull
  public final View vwBlkHolder2;

  @NonNull
  public final View vwBlkHolder3;

  private TreeListItemWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout treeviewListBaseItem, @NonNull FrameLayout treeviewListItemFrame,
      @NonNull ImageView treeviewListItemImage, @NonNull LinearLayout treeviewListItemImageLayout,
      @NonNull View vwBlkHolder1, @NonNull View vwBlkHolder2, @NonNull View vwBlkHolder3) {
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
    // Not attached by the inflater, so bind receives the item root itself. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.tree_list_item_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeListItemWrapperBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.treeview_list_base_item;
      // Found by an ID lookup rather than taken from the root, unlike glToolBar in the toolbar
      // bindings. A view of another type at this ID throws ClassCastException on assignment.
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
      // Because the target type is plain View, any view type at these IDs is accepted, so no cast
      // can fail for the three holders.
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

      // The root cast happens only after all seven lookups, so a missing child is reported before
      // a wrong root type.
      return new TreeListItemWrapperBinding((LinearLayout) rootView, treeviewListBaseItem,
          treeviewListItemFrame, treeviewListItemImage, treeviewListItemImageLayout, vwBlkHolder1,
          vwBlkHolder2, vwBlkHolder3);
    }
    // For a layout lacking vwBlkHolder2, id is R.id.vwBlkHolder2 here, so that name is reported
    // even if vwBlkHolder3 is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
