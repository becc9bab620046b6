/*
 * Binds the sort_list_item layout, a LinearLayout root holding two image views and one text view,
 * to typed fields. inflate loads the layout, and bind finds the three children under the root in
 * turn. It builds the object only when all three are present and otherwise throws with the ID of
 * the first one missing.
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

public final class SortListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSortIcon;

  @NonNull
  public final ImageView imgSortSelectedIcon;

  @NonNull
  public final TextView txtSortBy;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private SortListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSortIcon,
      @NonNull ImageView imgSortSelectedIcon, @NonNull TextView txtSortBy) {
    this.rootView = rootView;
    this.imgSortIcon = imgSortIcon;
    this.imgSortSelectedIcon = imgSortSelectedIcon;
    this.txtSortBy = txtSortBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; attaching, if asked for, is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sort_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortListItemBinding bind(@NonNull View rootView) {
    int id;
    // If imgSortIcon is present but imgSortSelectedIcon is not, the break leaves id at
    // R.id.imgSortSelectedIcon and the message names that view.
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

      id = R.id.txtSortBy;
      TextView txtSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txtSortBy == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a LinearLayout.
      return new SortListItemBinding((LinearLayout) rootView, imgSortIcon, imgSortSelectedIcon,
          txtSortBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
