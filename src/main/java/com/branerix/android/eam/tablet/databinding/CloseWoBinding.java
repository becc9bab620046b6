/*
 * Gives typed access to the views of one inflated layout whose LinearLayout root has, below it, a
 * RecordView, a RelativeLayout, a ScrollView, a TextView and an included layout. bind stores the
 * root itself as fragmentRoot1 and resolves the other ids in order. It hands the included view to
 * ToolbarBinding.bind, so that part is held as a nested binding. bind returns a complete instance
 * or throws naming the first missing id.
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

public final class CloseWoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentRoot1;

  @NonNull
  public final RecordView llCloseWORecordView;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Held as a nested binding built by ToolbarBinding.bind from the view with this id, rather than
   * as a plain View.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  private CloseWoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentRoot1,
      @NonNull RecordView llCloseWORecordView, @NonNull RelativeLayout llPageTitle,
      @NonNull ScrollView svScroll, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentRoot1 = fragmentRoot1;
    this.llCloseWORecordView = llCloseWORecordView;
    this.llPageTitle = llPageTitle;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseWoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseWoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_wo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseWoBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves its id in `id` for the error below.
    int id;
    missingId: {
      // The root is stored as fragmentRoot1 instead of being looked up, since findChildViewById
      // searches only below rootView. This step sets no id and cannot break.
      LinearLayout fragmentRoot1 = (LinearLayout) rootView;

      id = R.id.llCloseWORecordView;
      RecordView llCloseWORecordView = ViewBindings.findChildViewById(rootView, id);
      if (llCloseWORecordView == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Found as a plain View because only ToolbarBinding.bind uses it; a null result still breaks
      // here with this id.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Runs inside the block, so any exception ToolbarBinding.bind throws passes straight out
      // instead of producing this method's missing-view message.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as fragmentRoot1, so both fields and getRoot()
      // refer to one object.
      return new CloseWoBinding((LinearLayout) rootView, fragmentRoot1, llCloseWORecordView,
          llPageTitle, svScroll, binding_toolbarinclude, tvPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
