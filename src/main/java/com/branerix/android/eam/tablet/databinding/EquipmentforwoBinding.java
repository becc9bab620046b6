/*
 * Binds the equipmentforwo layout, exposing its header, two buttons, a record view, a child card
 * list, a scroll view, two titles and an included toolbar as typed fields. bind searches for each
 * child in the constructor's argument order and returns a holder only when all are found, throwing
 * on the first one that is missing. The included toolbar is passed in turn to ToolbarBinding.bind,
 * so this holder carries a nested binding rather than the raw toolbar view. The root is also
 * exposed as fragmentRoot.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.ChildCardListView;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class EquipmentforwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  /**
   * Same object as the private root, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Button ibaddwoheaderequip;

  @NonNull
  public final Button ibeuipderails;

  @NonNull
  public final RecordView llEquipmentforwoRecordView;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Nested binding for the included toolbar, built during bind from the view that has the
   * toolbarinclude ID.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvLabelTitleText;

  @NonNull
  public final TextView tvPageTitle;

  private EquipmentforwoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull Button ibaddwoheaderequip, @NonNull Button ibeuipderails,
      @NonNull RecordView llEquipmentforwoRecordView, @NonNull RelativeLayout llPageTitle,
      @NonNull ChildCardListView lvChildListView, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvLabelTitleText,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.ibaddwoheaderequip = ibaddwoheaderequip;
    this.ibeuipderails = ibeuipderails;
    this.llEquipmentforwoRecordView = llEquipmentforwoRecordView;
    this.llPageTitle = llPageTitle;
    this.lvChildListView = lvChildListView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvLabelTitleText = tvLabelTitleText;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentforwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentforwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching happens on the next lines and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.equipmentforwo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentforwoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves the missing view's ID in it.
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // fragmentRoot is the root itself, so no lookup can fail for it. A root that is not a
      // LinearLayout throws ClassCastException here, after fragmentHeader is found but before any
      // later child is checked.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibaddwoheaderequip;
      Button ibaddwoheaderequip = ViewBindings.findChildViewById(rootView, id);
      if (ibaddwoheaderequip == null) {
        break missingId;
      }

      id = R.id.ibeuipderails;
      Button ibeuipderails = ViewBindings.findChildViewById(rootView, id);
      if (ibeuipderails == null) {
        break missingId;
      }

      id = R.id.llEquipmentforwoRecordView;
      RecordView llEquipmentforwoRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llEquipmentforwoRecordView == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.lvChildListView;
      ChildCardListView lvChildListView = ViewBindings.findChildViewById(rootView, id);
      if (lvChildListView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      // The include is first found as a plain View, so a missing toolbar gets the same missing-ID
      // report as the other children.
      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The found view is handed to ToolbarBinding.bind, and its result, not the View, is what the
      // toolbarinclude field stores.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvLabelTitleText;
      TextView tvLabelTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTitleText == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // For example, if svScroll is missing, fragmentHeader, both buttons, the record view,
      // llPageTitle and the child list are already found, id is R.id.svScroll at the break, and
      // the toolbar and title lookups never run.
      return new EquipmentforwoBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          ibaddwoheaderequip, ibeuipderails, llEquipmentforwoRecordView, llPageTitle,
          lvChildListView, svScroll, binding_toolbarinclude, tvLabelTitleText, tvPageTitle);
    }
    // Reached only through a break; the resource name of the unresolved ID is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
