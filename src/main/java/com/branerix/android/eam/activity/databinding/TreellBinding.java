/*
 * Binds the treell layout: a LinearLayout root with an ImageView, treeviewListItemImage, and three
 * plain Views, vwBlkHolder1 to vwBlkHolder3. These are the same IDs TreeListItemWrapperBinding
 * uses for those four children. inflate passes the new tree to bind, which checks the four in
 * order and throws on the first absent one.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class TreellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView treeviewListItemImage;

  /**
   * A plain View, so any view type found at vwBlkHolder1 is accepted. The same holds for the other
   * two holders.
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
    // Kept unattached so bind sees the treell root. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.treell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreellBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.treeview_list_item_image;
      // The lookup's result is cast to the variable's type, so a view of another type at this ID
      // throws ClassCastException on this assignment.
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

      // The root cast happens last, after every child lookup has passed.
      return new TreellBinding((LinearLayout) rootView, treeviewListItemImage, vwBlkHolder1,
          vwBlkHolder2, vwBlkHolder3);
    }
    // With the image present but vwBlkHolder1 missing, the message names vwBlkHolder1 and the
    // remaining holders go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
