/*
 * Binds the views of the drawer_html5_main layout, whose root is a DrawerLayout, to typed final
 * fields. The inflate overloads build the view tree and hand its root to bind. bind finds each
 * required child, wraps the drawerinclude and left_drawer_top subtrees in their own bindings, and
 * throws a NullPointerException naming the first ID it cannot find. The root is held twice, as the
 * private rootView returned by getRoot and as the public drawerLayout.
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
import com.branerix.android.eam.tablet.databinding.Html5MainBinding;

public final class DrawerHtml5MainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHtml5MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout params from it; attaching is done
    // below by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_html5_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHtml5MainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById searches only below the
      // root. A root of another ViewGroup type throws ClassCastException here, after content_frame
      // was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // Anything thrown by Html5MainBinding.bind is raised before left_drawer is ever checked.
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
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerHtml5MainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // id still holds the last ID set before the break. For example, if left_drawer is missing, id
    // is R.id.left_drawer, and the message ends with a name of the form package:id/left_drawer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
