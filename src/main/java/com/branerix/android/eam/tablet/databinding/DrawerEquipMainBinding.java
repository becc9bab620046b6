/*
 * Binds the drawer layout that wraps the equipment screen. It has the same shape as the other
 * drawer bindings: a DrawerLayout root holding a content frame, an included equipment main layout,
 * and a left drawer with a list and an included header. bind checks the views in a fixed order and
 * builds nested bindings for the two includes. The first missing view is named in a
 * NullPointerException. drawerLayout is the root itself.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class DrawerEquipMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Filled by casting the root, not by searching for an id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EquipMainBinding drawerinclude;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  /**
   * Only bind calls this, after all lookups have passed.
   */
  private DrawerEquipMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull EquipMainBinding drawerinclude, @NonNull LinearLayout leftDrawer,
      @NonNull ListView leftDrawerList, @NonNull DrawerHeaderBinding leftDrawerTop) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.drawerinclude = drawerinclude;
    this.leftDrawer = leftDrawer;
    this.leftDrawerList = leftDrawerList;
    this.leftDrawerTop = leftDrawerTop;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerEquipMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerEquipMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always sees the DrawerLayout root. A non-null
    // parent still provides the root's layout params.
    View root = inflater.inflate(R.layout.drawer_equip_main, parent, false);
    // Needs a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerEquipMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // The id of the view about to be looked up is kept here for the error message. With
    // left_drawer missing, for example, the break leaves R.id.left_drawer in id.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // This cast is reached only after content_frame is found, and it throws ClassCastException
      // if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // EquipMainBinding is given the included view and resolves the children of that layout.
      EquipMainBinding binding_drawerinclude = EquipMainBinding.bind(drawerinclude);

      id = R.id.left_drawer;
      LinearLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.left_drawer_list;
      ListView leftDrawerList = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerList == null) {
        break missingId;
      }

      id = R.id.left_drawer_top;
      View leftDrawerTop = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerTop == null) {
        break missingId;
      }
      // The header include is bound through its own binding class.
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerEquipMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // The id is converted to its package:type/entry name, and getResourceName throws
    // Resources.NotFoundException if the id is not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
