/*
 * Builds typed access to the treell layout, a LinearLayout root with one ImageView and three plain
 * View placeholders. inflate loads R.layout.treell and passes the root to bind. bind finds the
 * four children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class TreellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView treeviewListItemImage;

  /**
   * Typed as plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View vwBlkHolder1;

  @NonNull
  public final View vwBlkHolder2;

  @NonNull
  public final View vwBlkHolder3;

  private TreellBinding(@NonNull LinearLayout rootView, @NonNull ImageView treeviewListItemImage,
      @NonNull View vwBlkHolder1, @NonNull View vwBlkHolder2, @NonNull View vwBlkHolder3) {
    this.rootView = rootView;
    this.treeviewListItemImage = treeviewListItemImage;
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
  public static TreellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.treell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreellBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // The image is checked first, then the three placeholders in numeric order; a break keeps the
    // failing id for the message.
    missingId: {
      id = R.id.treeview_list_item_image;
      ImageView treeviewListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (treeviewListItemImage == null) {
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

      // The root is cast only after every lookup succeeds, so a wrong root type surfaces as
      // ClassCastException, not as a missing id.
      return new TreellBinding((LinearLayout) rootView, treeviewListItemImage, vwBlkHolder1,
          vwBlkHolder2, vwBlkHolder3);
    }
    // Reached only by a break; getResourceName turns the int id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
