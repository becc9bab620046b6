/*
 * Binds the plannedparts layout, whose LinearLayout root contains a header, two RelativeLayout
 * title areas, a Button, a ChildCardListView, a ViewPager and two TextViews. inflate builds the
 * tree and passes it to bind, which checks each required child by id in field order and throws a
 * NullPointerException naming the first one missing. The root is not looked up: it is cast and
 * stored both as rootView and as fragmentRoot, so those two fields always refer to one view.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

public final class PlannedpartsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Button ibquickissuereturn;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle2;

  /**
   * Typed as the app's own list view class, so the view with this id must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvPageTitle1;

  private PlannedpartsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull Button ibquickissuereturn, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle2, @NonNull ChildCardListView lvChildListView,
      @NonNull ViewPager pager, @NonNull TextView tvPage, @NonNull TextView tvPageTitle1) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.ibquickissuereturn = ibquickissuereturn;
    this.llPageTitle = llPageTitle;
    this.llPageTitle2 = llPageTitle2;
    this.lvChildListView = lvChildListView;
    this.pager = pager;
    this.tvPage = tvPage;
    this.tvPageTitle1 = tvPageTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannedpartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; inflating with attachToRoot false keeps
   * root as the layout root and lets parent supply its layout params.
   */
  @NonNull
  public static PlannedpartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plannedparts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannedpartsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup that fails ends the block with id set to that view, which the error path
      // after the block then names.
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // Taken without a lookup, since findChildViewById only searches below rootView and cannot
      // return the root; the cast throws ClassCastException if the root is not a LinearLayout, and
      // only after fragmentHeader was found.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibquickissuereturn;
      Button ibquickissuereturn = ViewBindings.findChildViewById(rootView, id);
      if (ibquickissuereturn == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPageTitle2;
      RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle2 == null) {
        break missingId;
      }

      id = R.id.lvChildListView;
      ChildCardListView lvChildListView = ViewBindings.findChildViewById(rootView, id);
      if (lvChildListView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tvPage;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tvPageTitle1;
      TextView tvPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle1 == null) {
        break missingId;
      }

      // rootView is passed both as the first argument and, through fragmentRoot, as the third.
      return new PlannedpartsBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          ibquickissuereturn, llPageTitle, llPageTitle2, lvChildListView, pager, tvPage,
          tvPageTitle1);
    }
    // The message carries the full resource name in package:type/entry form, ending in id/pager
    // when the ViewPager is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
