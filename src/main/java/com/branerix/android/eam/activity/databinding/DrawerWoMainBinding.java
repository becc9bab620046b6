/*
 * Binds the drawer_wo_main layout, whose root is a DrawerLayout, to typed final fields. The
 * inflate overloads build the view tree and pass the root to bind. bind finds content_frame,
 * drawerinclude, left_drawer, left_drawer_list and left_drawer_top in that order. It wraps
 * drawerinclude with WoMainBinding and left_drawer_top with DrawerHeaderBinding, and throws a
 * NullPointerException naming the first missing ID. rootView and drawerLayout end up as the same
 * object.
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

public final class DrawerWoMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The included subtree found under R.id.drawerinclude, held as the WoMainBinding built from that
   * view.
   */
  @NonNull
  public final WoMainBinding drawerinclude;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  private DrawerWoMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull WoMainBinding drawerinclude, @NonNull LinearLayout leftDrawer,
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
  public static DrawerWoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerWoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always gets this layout's root. addView then
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_wo_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerWoMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is cast because child lookups never return the root itself. A root of another
      // ViewGroup type throws ClassCastException here, after content_frame passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // This nested bind runs before left_drawer is checked, so anything it throws comes first.
      WoMainBinding binding_drawerinclude = WoMainBinding.bind(drawerinclude);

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

      return new DrawerWoMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // If left_drawer_top is missing, for example, id is R.id.left_drawer_top, and the message ends
    // with a name of the form package:id/left_drawer_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
