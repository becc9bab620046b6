/*
 * Binds the drawer_html5_main layout, whose root is a DrawerLayout, to typed final fields. inflate
 * builds the tree and calls bind, which looks up content_frame, the included content, the drawer
 * container, its list and its header. It wraps the included view with Html5MainBinding and the
 * header with DrawerHeaderBinding. bind returns a fully set binding or throws naming the first
 * missing id.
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

public final class DrawerHtml5MainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The root again, not a separate view, so drawerLayout and getRoot() return the same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Wraps the view found under R.id.drawerinclude through Html5MainBinding.bind.
   */
  @NonNull
  public final Html5MainBinding drawerinclude;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  private DrawerHtml5MainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull Html5MainBinding drawerinclude, @NonNull LinearLayout leftDrawer,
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
  public static DrawerHtml5MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree whose root layout attributes are not converted to LayoutParams, as
    // no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHtml5MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives LayoutParams suited to it while the attach itself
    // happens below, and only when a parent exists.
    View root = inflater.inflate(R.layout.drawer_html5_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHtml5MainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order written, and id is overwritten before each one. If left_drawer_list
    // alone is missing, the first three succeed and the message names left_drawer_list.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Taken from the root by cast rather than found as a child; a non-DrawerLayout root throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // Any exception thrown inside Html5MainBinding.bind leaves this method directly, bypassing
      // the missing-id message.
      Html5MainBinding binding_drawerinclude = Html5MainBinding.bind(drawerinclude);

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
      // The header view must satisfy DrawerHeaderBinding.bind: a LinearLayout root and its four
      // header children, or that call throws.
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerHtml5MainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // Only reached through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
