/*
 * Binds the equip_map layout, whose FrameLayout root holds a map wrapper, a list with its title
 * bar, a show/hide button and a back-view panel. bind resolves all seven children in a fixed order
 * and builds the holder only when every one is present, so callers never receive a partly filled
 * binding. No public field refers to the root, so getRoot is the only way to reach it.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.MapWrapperLayout;

public final class EquipMapBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns a FrameLayout and bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ibShowHide;

  @NonNull
  public final LinearLayout llSubListBackView;

  @NonNull
  public final LinearLayout llSubViewTitle;

  /**
   * This field has a Java-style name, while the layout ID it is found by is
   * map_equip_relative_layout.
   */
  @NonNull
  public final MapWrapperLayout mapEquipRelativeLayout;

  @NonNull
  public final RelativeLayout rlNearByUsersBackView;

  @NonNull
  public final ListView subListView;

  @NonNull
  public final TextView tvSubViewTitle;

  private EquipMapBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ibShowHide,
      @NonNull LinearLayout llSubListBackView, @NonNull LinearLayout llSubViewTitle,
      @NonNull MapWrapperLayout mapEquipRelativeLayout,
      @NonNull RelativeLayout rlNearByUsersBackView, @NonNull ListView subListView,
      @NonNull TextView tvSubViewTitle) {
    this.rootView = rootView;
    this.ibShowHide = ibShowHide;
    this.llSubListBackView = llSubListBackView;
    this.llSubViewTitle = llSubViewTitle;
    this.mapEquipRelativeLayout = mapEquipRelativeLayout;
    this.rlNearByUsersBackView = rlNearByUsersBackView;
    this.subListView = subListView;
    this.tvSubViewTitle = tvSubViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true, the parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.equip_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's arguments. The first one that returns
      // null ends the block with id still set to that view's ID.
      id = R.id.ibShowHide;
      ImageButton ibShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ibShowHide == null) {
        break missingId;
      }

      id = R.id.llSubListBackView;
      LinearLayout llSubListBackView = ViewBindings.findChildViewById(rootView, id);
      if (llSubListBackView == null) {
        break missingId;
      }

      id = R.id.llSubViewTitle;
      LinearLayout llSubViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSubViewTitle == null) {
        break missingId;
      }

      // The found view must be a MapWrapperLayout. The generic lookup takes its type from the
      // assignment, so a view of another class with this ID fails with ClassCastException.
      id = R.id.map_equip_relative_layout;
      MapWrapperLayout mapEquipRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapEquipRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlNearByUsersBackView;
      RelativeLayout rlNearByUsersBackView = ViewBindings.findChildViewById(rootView, id);
      if (rlNearByUsersBackView == null) {
        break missingId;
      }

      id = R.id.subListView;
      ListView subListView = ViewBindings.findChildViewById(rootView, id);
      if (subListView == null) {
        break missingId;
      }

      id = R.id.tvSubViewTitle;
      TextView tvSubViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubViewTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type would be.
      return new EquipMapBinding((FrameLayout) rootView, ibShowHide, llSubListBackView,
          llSubViewTitle, mapEquipRelativeLayout, rlNearByUsersBackView, subListView,
          tvSubViewTitle);
    }
    // For example, if subListView is missing, id is R.id.subListView here and the message ends
    // with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
