/*
 * Binds the inspection_tasks view tree: a LinearLayout root with a header, a RecordView, a
 * ChildCardListView, a ScrollView, two TextViews, a RelativeLayout kept as llPageTitle and an
 * included toolbar. inflate builds the tree and passes its root to bind. bind finds each child by
 * id in a fixed order and hands the toolbar's view to ToolbarBinding.bind, so that field holds a
 * nested binding rather than a View. The instance is built only after every step succeeds; a
 * missing id yields a NullPointerException naming it.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class InspectionTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  /**
   * The root view itself, so it and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final RecordView llInspectionRecordView;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * A nested binding for the included toolbar; its views are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvLabelTitleText;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so instances come only from bind after all lookups, including the toolbar's, have
   * succeeded.
   */
  private InspectionTasksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull RecordView llInspectionRecordView, @NonNull RelativeLayout llPageTitle,
      @NonNull ChildCardListView lvChildListView, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvLabelTitleText,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.llInspectionRecordView = llInspectionRecordView;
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
  public static InspectionTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes do not take effect and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so bind gets the inflated root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.inspection_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionTasksBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id is not updated, and a non-LinearLayout root
      // throws ClassCastException here.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.llInspectionRecordView;
      RecordView llInspectionRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llInspectionRecordView == null) {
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

      id = R.id.toolbarinclude;
      // Looked up as a plain View because it is only passed on to the nested bind; the id must sit
      // on the included layout's root view.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The nested binding is built before the remaining checks, so if tvLabelTitleText or
      // tvPageTitle is missing it is discarded along with the other views.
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

      // Passes the nested binding, not the toolbar view, so the field type matches ToolbarBinding.
      return new InspectionTasksBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          llInspectionRecordView, llPageTitle, lvChildListView, svScroll, binding_toolbarinclude,
          tvLabelTitleText, tvPageTitle);
    }
    // If, for example, svScroll is absent, id is still R.id.svScroll here and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
