/*
 * Gives typed, already-found references to every view of the breadcrumbs_main layout, whose root
 * is a FrameLayout. Both inflate overloads lead into bind. bind searches the root's descendants
 * for each required ID in a fixed order and only then calls the private constructor with all
 * thirty views. If any lookup returns null, bind stops at that ID and throws NullPointerException
 * naming it, so an instance exists only when every field was found. The fields are final and set
 * once, while the views they point to stay live widgets that callers change directly.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.TrackMapWrapperLayout;

/**
 * Implementing ViewBinding lets code that knows only the interface reach the root through getRoot.
 * Callers that know this type use the public fields directly.
 */
public final class BreadcrumbsMainBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the view handed to bind, cast to
   * FrameLayout when the object is built.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds the descendant found under the matching R.id entry. None is null once
   * the object exists, because bind builds nothing until every lookup has succeeded.
   */
  @NonNull
  public final Button bUsersActivityByDate;

  @NonNull
  public final Button bUsersActivityByUser;

  @NonNull
  public final Button bUsersNearAUser;

  @NonNull
  public final ImageButton ibMainBack;

  @NonNull
  public final ImageButton ibMainListShowHide;

  @NonNull
  public final ImageButton ibShowHide;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivMap1;

  @NonNull
  public final ImageView ivMap2;

  @NonNull
  public final LinearLayout llButtonsBackView;

  @NonNull
  public final LinearLayout llListBackView;

  @NonNull
  public final LinearLayout llMainListBackView;

  @NonNull
  public final LinearLayout llSubListBackView;

  @NonNull
  public final LinearLayout llSubViewTitle;

  @NonNull
  public final LinearLayout llUserActivityByDate;

  @NonNull
  public final LinearLayout llUserActivityByUser;

  @NonNull
  public final LinearLayout llUserNearAUser;

  @NonNull
  public final LinearLayout llUsersActivityListView;

  @NonNull
  public final LinearLayout llViewTitle;

  @NonNull
  public final TrackMapWrapperLayout mapRelativeLayout;

  @NonNull
  public final RelativeLayout rlUserActivityByDate;

  @NonNull
  public final RelativeLayout rlUserActivityByUser;

  @NonNull
  public final RelativeLayout rlUserNearAUser;

  @NonNull
  public final ListView subListView;

  @NonNull
  public final TextView tvBreadCrumbs;

  @NonNull
  public final TextView tvSubViewTitle;

  @NonNull
  public final TextView tvUsersActivityByDate;

  @NonNull
  public final TextView tvUsersActivityByUser;

  @NonNull
  public final TextView tvUsersNearAUser;

  @NonNull
  public final ListView userActivityListView;

  /**
   * Private so that bind is the only way to build an instance. Arguments must follow this
   * parameter order exactly. With ten LinearLayout and five TextView parameters, swapping two of
   * the same type still compiles and silently wires the wrong views to fields.
   */
  private BreadcrumbsMainBinding(@NonNull FrameLayout rootView, @NonNull Button bUsersActivityByDate,
      @NonNull Button bUsersActivityByUser, @NonNull Button bUsersNearAUser,
      @NonNull ImageButton ibMainBack, @NonNull ImageButton ibMainListShowHide,
      @NonNull ImageButton ibShowHide, @NonNull ImageView ivMap, @NonNull ImageView ivMap1,
      @NonNull ImageView ivMap2, @NonNull LinearLayout llButtonsBackView,
      @NonNull LinearLayout llListBackView, @NonNull LinearLayout llMainListBackView,
      @NonNull LinearLayout llSubListBackView, @NonNull LinearLayout llSubViewTitle,
      @NonNull LinearLayout llUserActivityByDate, @NonNull LinearLayout llUserActivityByUser,
      @NonNull LinearLayout llUserNearAUser, @NonNull LinearLayout llUsersActivityListView,
      @NonNull LinearLayout llViewTitle, @NonNull TrackMapWrapperLayout mapRelativeLayout,
      @NonNull RelativeLayout rlUserActivityByDate, @NonNull RelativeLayout rlUserActivityByUser,
      @NonNull RelativeLayout rlUserNearAUser, @NonNull ListView subListView,
      @NonNull TextView tvBreadCrumbs, @NonNull TextView tvSubViewTitle,
      @NonNull TextView tvUsersActivityByDate, @NonNull TextView tvUsersActivityByUser,
      @NonNull TextView tvUsersNearAUser, @NonNull ListView userActivityListView) {
    // Plain assignments with no null checks; the non-null promise of the annotations rests on bind
    // having checked every view first.
    this.rootView = rootView;
    this.bUsersActivityByDate = bUsersActivityByDate;
    this.bUsersActivityByUser = bUsersActivityByUser;
    this.bUsersNearAUser = bUsersNearAUser;
    this.ibMainBack = ibMainBack;
    this.ibMainListShowHide = ibMainListShowHide;
    this.ibShowHide = ibShowHide;
    this.ivMap = ivMap;
    this.ivMap1 = ivMap1;
    this.ivMap2 = ivMap2;
    this.llButtonsBackView = llButtonsBackView;
    this.llListBackView = llListBackView;
    this.llMainListBackView = llMainListBackView;
    this.llSubListBackView = llSubListBackView;
    this.llSubViewTitle = llSubViewTitle;
    this.llUserActivityByDate = llUserActivityByDate;
    this.llUserActivityByUser = llUserActivityByUser;
    this.llUserNearAUser = llUserNearAUser;
    this.llUsersActivityListView = llUsersActivityListView;
    this.llViewTitle = llViewTitle;
    this.mapRelativeLayout = mapRelativeLayout;
    this.rlUserActivityByDate = rlUserActivityByDate;
    this.rlUserActivityByUser = rlUserActivityByUser;
    this.rlUserNearAUser = rlUserNearAUser;
    this.subListView = subListView;
    this.tvBreadCrumbs = tvBreadCrumbs;
    this.tvSubViewTitle = tvSubViewTitle;
    this.tvUsersActivityByDate = tvUsersActivityByDate;
    this.tvUsersActivityByUser = tvUsersActivityByUser;
    this.tvUsersNearAUser = tvUsersNearAUser;
    this.userActivityListView = userActivityListView;
  }

  /**
   * Narrows the View return type of ViewBinding to FrameLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and the layout attributes on its root
   * element have no parent to build layout parameters from. Use the three-argument form when the
   * root will go into a known container.
   */
  @NonNull
  public static BreadcrumbsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout parameters for the
    // root. Attaching is always off here and done by hand below, so this call returns the inflated
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.breadcrumbs_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root is added, so if a required view is missing the
    // NullPointerException is thrown with the root already inside parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must contain every required descendant and must itself be a
   * FrameLayout. A missing descendant is reported before the root's type is checked, since the
   * FrameLayout cast happens only in the final constructor call.
   */
  @NonNull
  public static BreadcrumbsMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump straight past the return to the throw below.
    // id is left holding the ID that failed, and that ID is what the message reports.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only one missing view is
      // ever reported. For example, if both ivMap and tvBreadCrumbs are absent, the error names
      // ivMap because it is searched for first.
      id = R.id.bUsersActivityByDate;
      Button bUsersActivityByDate = ViewBindings.findChildViewById(rootView, id);
      if (bUsersActivityByDate == null) {
        break missingId;
      }

      id = R.id.bUsersActivityByUser;
      Button bUsersActivityByUser = ViewBindings.findChildViewById(rootView, id);
      if (bUsersActivityByUser == null) {
        break missingId;
      }

      id = R.id.bUsersNearAUser;
      Button bUsersNearAUser = ViewBindings.findChildViewById(rootView, id);
      if (bUsersNearAUser == null) {
        break missingId;
      }

      id = R.id.ibMainBack;
      ImageButton ibMainBack = ViewBindings.findChildViewById(rootView, id);
      if (ibMainBack == null) {
        break missingId;
      }

      id = R.id.ibMainListShowHide;
      ImageButton ibMainListShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ibMainListShowHide == null) {
        break missingId;
      }

      id = R.id.ibShowHide;
      ImageButton ibShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ibShowHide == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.ivMap1;
      ImageView ivMap1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMap1 == null) {
        break missingId;
      }

      id = R.id.ivMap2;
      ImageView ivMap2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMap2 == null) {
        break missingId;
      }

      id = R.id.llButtonsBackView;
      LinearLayout llButtonsBackView = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsBackView == null) {
        break missingId;
      }

      id = R.id.llListBackView;
      LinearLayout llListBackView = ViewBindings.findChildViewById(rootView, id);
      if (llListBackView == null) {
        break missingId;
      }

      id = R.id.llMainListBackView;
      LinearLayout llMainListBackView = ViewBindings.findChildViewById(rootView, id);
      if (llMainListBackView == null) {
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

      id = R.id.llUserActivityByDate;
      LinearLayout llUserActivityByDate = ViewBindings.findChildViewById(rootView, id);
      if (llUserActivityByDate == null) {
        break missingId;
      }

      id = R.id.llUserActivityByUser;
      LinearLayout llUserActivityByUser = ViewBindings.findChildViewById(rootView, id);
      if (llUserActivityByUser == null) {
        break missingId;
      }

      id = R.id.llUserNearAUser;
      LinearLayout llUserNearAUser = ViewBindings.findChildViewById(rootView, id);
      if (llUserNearAUser == null) {
        break missingId;
      }

      id = R.id.llUsersActivityListView;
      LinearLayout llUsersActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (llUsersActivityListView == null) {
        break missingId;
      }

      id = R.id.llViewTitle;
      LinearLayout llViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (llViewTitle == null) {
        break missingId;
      }

      // The one lookup whose ID, map_relative_layout, does not share the field's name. Renaming
      // that ID in the layout means changing this line, not the field.
      id = R.id.map_relative_layout;
      TrackMapWrapperLayout mapRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlUserActivityByDate;
      RelativeLayout rlUserActivityByDate = ViewBindings.findChildViewById(rootView, id);
      if (rlUserActivityByDate == null) {
        break missingId;
      }

      id = R.id.rlUserActivityByUser;
      RelativeLayout rlUserActivityByUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUserActivityByUser == null) {
        break missingId;
      }

      id = R.id.rlUserNearAUser;
      RelativeLayout rlUserNearAUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUserNearAUser == null) {
        break missingId;
      }

      id = R.id.subListView;
      ListView subListView = ViewBindings.findChildViewById(rootView, id);
      if (subListView == null) {
        break missingId;
      }

      id = R.id.tvBreadCrumbs;
      TextView tvBreadCrumbs = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadCrumbs == null) {
        break missingId;
      }

      id = R.id.tvSubViewTitle;
      TextView tvSubViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubViewTitle == null) {
        break missingId;
      }

      id = R.id.tvUsersActivityByDate;
      TextView tvUsersActivityByDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersActivityByDate == null) {
        break missingId;
      }

      id = R.id.tvUsersActivityByUser;
      TextView tvUsersActivityByUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersActivityByUser == null) {
        break missingId;
      }

      id = R.id.tvUsersNearAUser;
      TextView tvUsersNearAUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNearAUser == null) {
        break missingId;
      }

      id = R.id.userActivityListView;
      ListView userActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (userActivityListView == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned views. The cast to FrameLayout still throws
      // ClassCastException if the root is some other type, even though every child was found.
      return new BreadcrumbsMainBinding((FrameLayout) rootView, bUsersActivityByDate,
          bUsersActivityByUser, bUsersNearAUser, ibMainBack, ibMainListShowHide, ibShowHide, ivMap,
          ivMap1, ivMap2, llButtonsBackView, llListBackView, llMainListBackView, llSubListBackView,
          llSubViewTitle, llUserActivityByDate, llUserActivityByUser, llUserNearAUser,
          llUsersActivityListView, llViewTitle, mapRelativeLayout, rlUserActivityByDate,
          rlUserActivityByUser, rlUserNearAUser, subListView, tvBreadCrumbs, tvSubViewTitle,
          tvUsersActivityByDate, tvUsersActivityByUser, tvUsersNearAUser, userActivityListView);
    }
    // getResourceName turns the int ID into its readable resource name, so the message shows which
    // layout entry is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers of bind and inflate need no try block. A layout
    // lacking a required view fails at the first bind rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
