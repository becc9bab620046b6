/*
 * Wraps one inflated order-by list row so callers reach its two icons and two text views through
 * typed fields instead of repeated findViewById calls. Callers either inflate the row layout or
 * hand an existing root view to bind. Both paths end in bind, which looks up every child once and
 * builds a holder whose fields are final. The root must be a LinearLayout, and the first child
 * that cannot be found ends in an exception naming its resource ID.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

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
    // Shortcut for a detached inflate with no parent, so nothing is added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderByListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row itself rather than parent, which is what bind
    // needs; parent still supplies layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.order_by_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderByListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the first missing
    // view in this order and skips the remaining checks.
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

      return new OrderByListItemBinding((LinearLayout) rootView, imgSortIcon, imgSortSelectedIcon,
          llOrderByListItem, tvPageTitle, txtSortBy);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
