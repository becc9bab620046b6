/*
 * Binds the drawer_main layout, a DrawerLayout root with content_frame, left_drawer,
 * left_drawer_list and left_drawer_top below it, to final fields. The inflate overloads build the
 * tree and pass the root to bind. bind checks those four IDs in that order, wraps the
 * left_drawer_top view with DrawerHeaderBinding, and throws a NullPointerException naming the
 * first ID it misses. The root is exposed both through getRoot and as drawerLayout.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class DrawerMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  /**
   * Holds the binding returned by DrawerHeaderBinding.bind for the header view, not the bare View.
   */
  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  private DrawerMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout leftDrawer,
      @NonNull ListView leftDrawerList, @NonNull DrawerHeaderBinding leftDrawerTop) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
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
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand keeps the layout params from
    // parent and returns this layout's root rather than parent. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.drawer_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root is cast instead. A root of
      // another ViewGroup type throws ClassCastException here, after content_frame was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout, leftDrawer,
          leftDrawerList, binding_leftDrawerTop);
    }
    // id holds the ID set at the step that failed. A missing left_drawer_list, for instance,
    // yields a message ending in a name of the form package:id/left_drawer_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
