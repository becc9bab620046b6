/*
 * Binds issuereturn_rv: a LinearLayout root containing a custom RecordView, a ScrollView and an
 * included toolbar. bind resolves the two plain children by id, then finds the include's root view
 * and wraps it in its own ToolbarBinding, so callers reach the toolbar's children through the
 * toolbarinclude field. A failed lookup throws naming the missing id.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class IssuereturnRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecordView llIssueReturnRecordView;

  @NonNull
  public final ScrollView svScroll;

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
    // Inflated detached so bind receives this layout's root; parent only lends layout params
    // unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.issuereturn_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssuereturnRvBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.llIssueReturnRecordView;
      // The generic lookup result is assigned to RecordView, so a view with this id of another
      // type fails here with ClassCastException.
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
      // The include's id names its root view, so it is fetched as a plain View and typed only by
      // ToolbarBinding.bind below.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The nested binding is built before the outer one, so any exception it throws ends this
      // bind without creating an IssuereturnRvBinding.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      return new IssuereturnRvBinding((LinearLayout) rootView, llIssueReturnRecordView, svScroll,
          binding_toolbarinclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
