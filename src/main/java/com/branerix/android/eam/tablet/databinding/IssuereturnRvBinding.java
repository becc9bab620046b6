/*
 * Binds the issuereturn_rv layout: a LinearLayout root containing a RecordView, a ScrollView and
 * an included toolbar. bind checks the three children in that order. For the toolbar, it passes
 * the found view to ToolbarBinding.bind, so the nested binding is complete before this one is
 * built. IssuereturnBinding calls this class's bind on its own included view, so these checks run
 * as part of binding that parent layout.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class IssuereturnRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecordView llIssueReturnRecordView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Nested binding for the included toolbar; reach its views through this field rather than by
   * searching the root.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  private IssuereturnRvBinding(@NonNull LinearLayout rootView,
      @NonNull RecordView llIssueReturnRecordView, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude) {
    this.rootView = rootView;
    this.llIssueReturnRecordView = llIssueReturnRecordView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssuereturnRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssuereturnRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent; attaching, when requested,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.issuereturn_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssuereturnRvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llIssueReturnRecordView;
      RecordView llIssueReturnRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llIssueReturnRecordView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // The include is fetched as a plain View and handed to ToolbarBinding.bind, which verifies
      // its contents and throws on its own missing IDs.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      return new IssuereturnRvBinding((LinearLayout) rootView, llIssueReturnRecordView, svScroll,
          binding_toolbarinclude);
    }
    // Reached only by a break; id still holds the resource ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
