/*
 * Binds the drawer layout that wraps the asset inventory screen. A DrawerLayout root holds a
 * content frame, an included main layout and a left drawer with a list and an included header.
 * bind resolves these in a fixed order and builds nested bindings for the two includes. It stops
 * at the first view it cannot find, naming that view in a NullPointerException. drawerLayout and
 * the value returned by getRoot are the same root object.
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

public final class DrawerAssetinvMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Set by casting the root view, not by an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AssetinvMainBinding drawerinclude;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final DrawerHeaderBinding leftDrawerTop;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private DrawerAssetinvMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull AssetinvMainBinding drawerinclude, @NonNull LinearLayout leftDrawer,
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
  public static DrawerAssetinvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerAssetinvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so bind always receives the DrawerLayout root. A
    // non-null parent is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.drawer_assetinv_main, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerAssetinvMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // id is set just before each lookup, so after a break it names the missing view. If
    // left_drawer_list is absent, for instance, the message names R.id.left_drawer_list.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast happens only after content_frame is found. It throws ClassCastException if the
      // root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerinclude;
      View drawerinclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerinclude == null) {
        break missingId;
      }
      // The included view is passed to the asset inventory main layout's binding, which resolves
      // that layout's children.
      AssetinvMainBinding binding_drawerinclude = AssetinvMainBinding.bind(drawerinclude);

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
      // The drawer header include gets its own binding in the same way.
      DrawerHeaderBinding binding_leftDrawerTop = DrawerHeaderBinding.bind(leftDrawerTop);

      return new DrawerAssetinvMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_drawerinclude, leftDrawer, leftDrawerList, binding_leftDrawerTop);
    }
    // getResourceName gives the package:type/entry name used in the message, and it throws
    // Resources.NotFoundException for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
