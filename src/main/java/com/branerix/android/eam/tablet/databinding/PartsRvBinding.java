/*
 * Holds typed references to a parts screen's record view, scroll view and included toolbar. Both
 * inflate overloads route through bind, which resolves each child once in a fixed order. The
 * toolbar comes from an include, so bind wraps the included view in its own ToolbarBinding and
 * keeps that nested binding rather than the raw view.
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

public final class PartsRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecordView llActivityRecordView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Nested binding for the included toolbar; its child views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  private PartsRvBinding(@NonNull LinearLayout rootView,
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
  public static PartsRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartsRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the inflated layout itself; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.parts_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartsRvBinding bind(@NonNull View rootView) {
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
      // Looked up as a plain View because only its ToolbarBinding wrapper is stored, not the view
      // itself.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PartsRvBinding((LinearLayout) rootView, llActivityRecordView, svScroll,
          binding_toolbarinclude);
    }
    // id still holds whichever lookup failed last, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
