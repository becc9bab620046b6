/*
 * Binds the additionalcosts screen: a header and page-title area, a RecordView within a
 * ScrollView, a summary list with a no-records panel and text, and an included toolbar held as a
 * nested ToolbarBinding. The root LinearLayout serves as both rootView and fragmentRoot. inflate
 * creates the tree and hands it to bind, which resolves children in a fixed order and builds the
 * binding only once every lookup and the root cast succeed. The first absent id ends the search
 * with a NullPointerException naming that id.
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
import com.branerix.android.eam.tablet.custom.RecordView;
import com.branerix.android.eam.tablet.custom.SummaryListView;

/**
 * A typed ViewBinding implementation for {@code additionalcosts} layout file.
 */
public final class AdditionalcostsBinding implements ViewBinding {
  /**
   * Same object as fragmentRoot, since both come from the single root passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final RecordView llActivityRecordView;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle1;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final SummaryListView summarylistview;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Nested binding rather than a View, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvAddCostNoRecords;

  @NonNull
  public final TextView tvLabelTitleText;

  @NonNull
  public final TextView tvPageTitle;

  private AdditionalcostsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull RecordView llActivityRecordView, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle1, @NonNull RelativeLayout rlNoRecords,
      @NonNull SummaryListView summarylistview, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvAddCostNoRecords,
      @NonNull TextView tvLabelTitleText, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.llActivityRecordView = llActivityRecordView;
    this.llPageTitle = llPageTitle;
    this.llPageTitle1 = llPageTitle1;
    this.rlNoRecords = rlNoRecords;
    this.summarylistview = summarylistview;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvAddCostNoRecords = tvAddCostNoRecords;
    this.tvLabelTitleText = tvLabelTitleText;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalcostsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and no container shapes the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalcostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; the parent, if given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.additionalcosts, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; otherwise this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalcostsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The order matters for the message: if fragmentHeader is present but llActivityRecordView is
    // absent, the break leaves id at R.id.llActivityRecordView and nothing later is examined.
    missingId: {
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // fragmentRoot is the root itself and skips the null check; a root of another type throws
      // ClassCastException here.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.llActivityRecordView;
      RecordView llActivityRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llActivityRecordView == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle1 == null) {
        break missingId;
      }

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.summarylistview;
      SummaryListView summarylistview = ViewBindings.findChildViewById(rootView, id);
      if (summarylistview == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Found as a plain View because only its presence is checked before it is handed to the
      // nested binding.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The nested toolbar binding is built before the remaining lookups, so it has already been
      // created when a later id such as tvAddCostNoRecords turns out to be absent.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvAddCostNoRecords;
      TextView tvAddCostNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCostNoRecords == null) {
        break missingId;
      }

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

      // Reached only when every lookup returned non-null; the root is cast again for rootView.
      return new AdditionalcostsBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          llActivityRecordView, llPageTitle, llPageTitle1, rlNoRecords, summarylistview, svScroll,
          binding_toolbarinclude, tvAddCostNoRecords, tvLabelTitleText, tvPageTitle);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
