/*
 * Binds the drawer layout that wraps the breadcrumbs screen. A DrawerLayout root holds a content
 * frame, an included breadcrumbs main layout and a left drawer made of a list and an included
 * header. bind finds these in a fixed order and creates nested bindings for both includes. The
 * first view it cannot find stops the process and is named in a NullPointerException. The root
 * doubles as drawerLayout and as the value of getRoot.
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

public final class DrawerBreadcrumbsMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Assigned from the root view by a cast, with no id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final BreadcrumbsMainBinding drawerinclude;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  /**
   * Used only by bind, which passes references it has already resolved.
   */
  private DrawerBreadcrumbsMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull BreadcrumbsMainBinding drawerinclude, @NonNull LinearLayout leftDrawer,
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
  public static DrawerBreadcrumbsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBreadcrumbsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so that bind gets the layout's own DrawerLayout root.
    // Passing parent lets the inflater derive the root's layout params.
    View root = inflater.inflate(R.layout.drawer_breadcrumbs_main, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBreadcrumbsMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // Each lookup first stores its id here, so a break reports the right view. If drawerinclude is
    // missing, for example, id holds R.id.drawerinclude when the exception is built.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast runs after content_frame is found and throws ClassCastException if the root is
      // not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // BreadcrumbsMainBinding receives the included view and resolves that layout's own children.
      BreadcrumbsMainBinding binding_drawerinclude = BreadcrumbsMainBinding.bind(drawerinclude);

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
      // The header include is bound through DrawerHeaderBinding, just as the main include was.
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerBreadcrumbsMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // getResourceName converts the id to its package:type/entry name, and it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
