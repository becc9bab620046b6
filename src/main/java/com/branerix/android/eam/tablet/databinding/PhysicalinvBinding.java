/*
 * Binds the physical inventory screen: a scan button, a search area with a SearchView and
 * key-field text, a part list, a no-records panel, page title views and an included toolbar.
 * inflate turns the physicalinv layout into views and passes the root to bind. bind finds ten
 * children in a fixed order, reuses the root itself as fragmentRoot, and wraps the toolbar include
 * in a nested ToolbarBinding. The first missing child stops binding with an exception naming its
 * ID, so a layout change that drops or renames an ID fails at bind time rather than later.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class PhysicalinvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnScan;

  /**
   * Same object as rootView, obtained by cast in bind rather than by lookup.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final RelativeLayout llPageTitle;

  /**
   * Typed as listview_custom, so the view at this ID in the layout must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final listview_custom lvPhysicalInvPartList;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final LinearLayout searchItem;

  @NonNull
  public final SearchView svSearch;

  /**
   * Nested binding for the included toolbar layout; toolbar children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvSearchKeyField;

  private PhysicalinvBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnScan,
      @NonNull LinearLayout fragmentRoot, @NonNull RelativeLayout llPageTitle,
      @NonNull listview_custom lvPhysicalInvPartList, @NonNull RelativeLayout rlNoRecords,
      @NonNull LinearLayout searchItem, @NonNull SearchView svSearch,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvNoRecords,
      @NonNull TextView tvPageTitle, @NonNull TextView tvSearchKeyField) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.fragmentRoot = fragmentRoot;
    this.llPageTitle = llPageTitle;
    this.lvPhysicalInvPartList = lvPhysicalInvPartList;
    this.rlNoRecords = rlNoRecords;
    this.searchItem = searchItem;
    this.svSearch = svSearch;
    this.toolbarinclude = toolbarinclude;
    this.tvNoRecords = tvNoRecords;
    this.tvPageTitle = tvPageTitle;
    this.tvSearchKeyField = tvSearchKeyField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalinvBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhysicalinvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated screen itself rather than parent; attachToParent true is
    // handled below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.physicalinv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalinvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnScan;
      // Lookups search the views under rootView; a null result jumps straight to the error path,
      // so later views are not checked.
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      // No lookup: the root itself is this field, and the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.lvPhysicalInvPartList;
      listview_custom lvPhysicalInvPartList = ViewBindings.findChildViewById(rootView, id);
      if (lvPhysicalInvPartList == null) {
        break missingId;
      }

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.searchItem;
      LinearLayout searchItem = ViewBindings.findChildViewById(rootView, id);
      if (searchItem == null) {
        break missingId;
      }

      id = R.id.svSearch;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Wraps the included view before the remaining text views are checked, so a toolbar problem
      // surfaces ahead of any later missing ID.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvSearchKeyField;
      TextView tvSearchKeyField = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKeyField == null) {
        break missingId;
      }

      // Every lookup succeeded here, so each field handed over is non-null, matching the
      // annotations.
      return new PhysicalinvBinding((LinearLayout) rootView, btnScan, fragmentRoot, llPageTitle,
          lvPhysicalInvPartList, rlNoRecords, searchItem, svSearch, binding_toolbarinclude,
          tvNoRecords, tvPageTitle, tvSearchKeyField);
    }
    // Example: if tvNoRecords were absent, the seven earlier lookups succeed, id still holds
    // R.id.tvNoRecords when the break fires, and this message names it; tvPageTitle and
    // tvSearchKeyField are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
