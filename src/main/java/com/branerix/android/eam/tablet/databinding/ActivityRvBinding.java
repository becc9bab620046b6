/*
 * Binds the activity_rv layout: a RecordView, a ScrollView and an included toolbar. The toolbar is
 * not kept as a plain view; bind finds the include's root and hands it to ToolbarBinding.bind, so
 * the toolbar's own children are reached through a nested binding. As in the other bindings,
 * inflate ends in bind and the first absent child raises a NullPointerException.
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

/**
 * A typed ViewBinding implementation for {@code activity_rv} layout file.
 */
public final class ActivityRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecordView llActivityRecordView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Nested binding built from the included toolbar's root, not a View, so its children are reached
   * through this object.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  private ActivityRvBinding(@NonNull LinearLayout rootView,
      @NonNull RecordView llActivityRecordView, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude) {
    this.rootView = rootView;
    this.llActivityRecordView = llActivityRecordView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned; attaching, when requested, is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_rv, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRvBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.llActivityRecordView;
      RecordView llActivityRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llActivityRecordView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Looked up as a plain View because only its presence is checked here; typing its children
      // is left to ToolbarBinding.bind.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Any failure inside ToolbarBinding.bind comes from that call itself; the missing-id
      // handling below covers only the lookups made in this method.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityRvBinding((LinearLayout) rootView, llActivityRecordView, svScroll,
          binding_toolbarinclude);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
