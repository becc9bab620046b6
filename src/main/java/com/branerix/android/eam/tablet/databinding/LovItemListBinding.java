/*
 * Wraps an inflated lov_item_list view tree in an object whose final fields point straight at its
 * views, so callers skip repeated id lookups. Either inflate overload turns the layout into views
 * and hands the root to bind. bind fetches each required view by id and passes them all to the
 * private constructor. It throws at the first id it cannot find, so a returned binding has every
 * field set. The root must be a LinearLayout, and it is exposed both through getRoot and as
 * llLovOuter.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class LovItemListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as llLovOuter.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final Button ibClearLOV;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llLovInner;

  @NonNull
  public final LinearLayout llLovOuter;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final LinearLayout llToolBar;

  @NonNull
  public final ListView lvSearchKeyFields;

  /**
   * The view with this id must be a listview_custom, or the assignment from the lookup throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final listview_custom lvlovlist;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RelativeLayout rlLinearLayout;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPlsEnterVal;

  @NonNull
  public final TextView tvSearchKeyField;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LovItemListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnScan,
      @NonNull Button ibClearLOV, @NonNull ImageButton ibClose, @NonNull LinearLayout llLovInner,
      @NonNull LinearLayout llLovOuter, @NonNull RelativeLayout llPageTitle,
      @NonNull LinearLayout llToolBar, @NonNull ListView lvSearchKeyFields,
      @NonNull listview_custom lvlovlist, @NonNull ProgressBar progressbar,
      @NonNull RelativeLayout rlLinearLayout, @NonNull SearchView svSearch,
      @NonNull TextView tvPageTitle, @NonNull TextView tvPlsEnterVal,
      @NonNull TextView tvSearchKeyField) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.ibClearLOV = ibClearLOV;
    this.ibClose = ibClose;
    this.llLovInner = llLovInner;
    this.llLovOuter = llLovOuter;
    this.llPageTitle = llPageTitle;
    this.llToolBar = llToolBar;
    this.lvSearchKeyFields = lvSearchKeyFields;
    this.lvlovlist = lvlovlist;
    this.progressbar = progressbar;
    this.rlLinearLayout = rlLinearLayout;
    this.svSearch = svSearch;
    this.tvPageTitle = tvPageTitle;
    this.tvPlsEnterVal = tvPlsEnterVal;
    this.tvSearchKeyField = tvSearchKeyField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LovItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LovItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.lov_item_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovItemListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each null lookup breaks out of this block; reaching the return inside means all views were
    // found.
    missingId: {
      id = R.id.btnScan;
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.ibClearLOV;
      Button ibClearLOV = ViewBindings.findChildViewById(rootView, id);
      if (ibClearLOV == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llLov_inner;
      LinearLayout llLovInner = ViewBindings.findChildViewById(rootView, id);
      if (llLovInner == null) {
        break missingId;
      }

      // The outer layout is the root itself, so it is cast rather than looked up; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout llLovOuter = (LinearLayout) rootView;

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llToolBar;
      LinearLayout llToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llToolBar == null) {
        break missingId;
      }

      id = R.id.lvSearchKeyFields;
      ListView lvSearchKeyFields = ViewBindings.findChildViewById(rootView, id);
      if (lvSearchKeyFields == null) {
        break missingId;
      }

      id = R.id.lvlovlist;
      listview_custom lvlovlist = ViewBindings.findChildViewById(rootView, id);
      if (lvlovlist == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rlLinearLayout;
      RelativeLayout rlLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlLinearLayout == null) {
        break missingId;
      }

      id = R.id.svSearch;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPlsEnterVal;
      TextView tvPlsEnterVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlsEnterVal == null) {
        break missingId;
      }

      id = R.id.tvSearchKeyField;
      TextView tvSearchKeyField = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKeyField == null) {
        break missingId;
      }

      return new LovItemListBinding((LinearLayout) rootView, btnScan, ibClearLOV, ibClose,
          llLovInner, llLovOuter, llPageTitle, llToolBar, lvSearchKeyFields, lvlovlist, progressbar,
          rlLinearLayout, svSearch, tvPageTitle, tvPlsEnterVal, tvSearchKeyField);
    }
    // For example, if btnScan is found but ibClearLOV is not, id is R.id.ibClearLOV here, and the
    // message ends with its full name from getResourceName; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
