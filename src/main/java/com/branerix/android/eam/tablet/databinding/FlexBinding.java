/*
 * Wraps the flex layout: a LinearLayout root, a Button, a RecordView, a RelativeLayout title bar,
 * a ScrollView, a TextView title and an included toolbar that gets its own ToolbarBinding. Both
 * inflate overloads inflate the layout and pass its root to bind. bind casts the root, looks up
 * each child in turn and throws, naming the first id it cannot find. The included toolbar's own
 * children are resolved by ToolbarBinding.bind on the found view, not by this class.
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
import com.branerix.android.eam.tablet.custom.RecordView;

public final class FlexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(); bind assigns it from the cast root rather than by id.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Button ibtestflexrules;

  @NonNull
  public final RecordView llFlexRecordView;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final ScrollView svScroll;

  /**
   * A binding, not a view: bind finds the include's root by id and wraps it with
   * ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  private FlexBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentRoot,
      @NonNull Button ibtestflexrules, @NonNull RecordView llFlexRecordView,
      @NonNull RelativeLayout llPageTitle, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.ibtestflexrules = ibtestflexrules;
    this.llFlexRecordView = llFlexRecordView;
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
  public static FlexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so the root gets the parent's layout params while
    // bind still receives the layout's own root; a true attachToParent then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.flex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block to report the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibtestflexrules;
      Button ibtestflexrules = ViewBindings.findChildViewById(rootView, id);
      if (ibtestflexrules == null) {
        break missingId;
      }

      id = R.id.llFlexRecordView;
      RecordView llFlexRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llFlexRecordView == null) {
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
      // Looked up as a plain View; the null check must come before ToolbarBinding.bind so that a
      // missing include is reported by its own id.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Runs before the tvPageTitle lookup, so a failure inside this call stops bind before the
      // title is checked.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new FlexBinding((LinearLayout) rootView, fragmentRoot, ibtestflexrules, llFlexRecordView,
          llPageTitle, svScroll, binding_toolbarinclude, tvPageTitle);
    }
    // Reached only through a break, so id is the last id tried, e.g. R.id.svScroll when the
    // ScrollView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
