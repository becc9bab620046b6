/*
 * Binds the order_by_list_item layout, a LinearLayout row with two images and two text views,
 * keeping each view as a final field. inflate builds the row, optionally adds it to a parent, and
 * passes the row to bind. bind either fills the fields or throws an exception that names the first
 * missing child.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class OrderByListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSortIcon;

  @NonNull
  public final ImageView imgSortSelectedIcon;

  @NonNull
  public final LinearLayout llOrderByListItem;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView txtSortBy;

  private OrderByListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSortIcon,
      @NonNull ImageView imgSortSelectedIcon, @NonNull LinearLayout llOrderByListItem,
      @NonNull TextView tvPageTitle, @NonNull TextView txtSortBy) {
    this.rootView = rootView;
    this.imgSortIcon = imgSortIcon;
    this.imgSortSelectedIcon = imgSortSelectedIcon;
    this.llOrderByListItem = llOrderByListItem;
    this.tvPageTitle = tvPageTitle;
    this.txtSortBy = txtSortBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderByListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderByListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row's own root is returned and handed to bind; addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.order_by_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderByListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order imgSortIcon, imgSortSelectedIcon, tvPageTitle, txtSortBy. Example:
    // with both images found and tvPageTitle absent, id is R.id.tvPageTitle at the break, and
    // txtSortBy is never checked.
    missingId: {
      id = R.id.imgSortIcon;
      ImageView imgSortIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSortIcon == null) {
        break missingId;
      }

      id = R.id.imgSortSelectedIcon;
      ImageView imgSortSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSortSelectedIcon == null) {
        break missingId;
      }

      // The root serves as llOrderByListItem with no lookup, so this step never changes id or
      // leads to the error path. The cast fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llOrderByListItem = (LinearLayout) rootView;

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.txtSortBy;
      TextView txtSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txtSortBy == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is passed both as rootView and as
      // llOrderByListItem.
      return new OrderByListItemBinding((LinearLayout) rootView, imgSortIcon, imgSortSelectedIcon,
          llOrderByListItem, tvPageTitle, txtSortBy);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name, so the
    // message identifies the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
