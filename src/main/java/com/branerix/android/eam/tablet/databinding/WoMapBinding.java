/*
 * Binds the wo_map layout, whose root is a FrameLayout rather than a LinearLayout, so getRoot and
 * the constructor use that type. Each public field is a distinct child found by ID, and none of
 * them is the root. bind checks the children in declaration order and throws a
 * NullPointerException naming the first one absent. A returned binding therefore holds all seven
 * children.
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

public final class WoMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ibShowHide;

  @NonNull
  public final LinearLayout llSubListBackView;

  @NonNull
  public final LinearLayout llSubViewTitle;

  /**
   * The field name is camel case but the resource ID is map_relative_layout, so an error for this
   * view reports the underscore name.
   */
  @NonNull
  public final MapWrapperLayout mapRelativeLayout;

  @NonNull
  public final RelativeLayout rlNearByUsersBackView;

  @NonNull
  public final ListView subListView;

  @NonNull
  public final TextView tvSubViewTitle;

  private WoMapBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ibShowHide,
      @NonNull LinearLayout llSubListBackView, @NonNull LinearLayout llSubViewTitle,
      @NonNull MapWrapperLayout mapRelativeLayout, @NonNull RelativeLayout rlNearByUsersBackView,
      @NonNull ListView subListView, @NonNull TextView tvSubViewTitle) {
    this.rootView = rootView;
    this.ibShowHide = ibShowHide;
    this.llSubListBackView = llSubListBackView;
    this.llSubViewTitle = llSubViewTitle;
    this.mapRelativeLayout = mapRelativeLayout;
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
  public static WoMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wo_map, parent, false);
    // Passing false lets a given parent set layout params without adding the frame. The frame is
    // added only when attachToParent is true, which requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // findChildViewById returns the view as the declared type. A view with this ID but of
      // another class therefore fails with ClassCastException, not the missing-view error.
      id = R.id.map_relative_layout;
      MapWrapperLayout mapRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapRelativeLayout == null) {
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

      // The root is cast only here, to FrameLayout. A tree whose root has another type passes
      // every lookup and then throws ClassCastException.
      return new WoMapBinding((FrameLayout) rootView, ibShowHide, llSubListBackView, llSubViewTitle,
          mapRelativeLayout, rlNearByUsersBackView, subListView, tvSubViewTitle);
    }
    // The name comes from the last ID assigned before the break. A missing tvSubViewTitle, the
    // last check, is reported only when all the earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
