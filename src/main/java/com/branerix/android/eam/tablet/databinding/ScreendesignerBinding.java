/*
 * Binds the screen-designer page: a LinearLayout root with a title bar, a close button, a
 * ListView, several LinearLayout containers and an included toolbar. inflate builds the page
 * detached, attaches it when asked, and passes the root to bind. bind resolves each child by id in
 * constructor order, takes rlScreenDesigner from the root, and wraps the included toolbar in its
 * own ToolbarBinding. A missing view stops binding with an exception naming its id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ScreendesignerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llScreenDesignerRecordView;

  @NonNull
  public final LinearLayout llgroupslist;

  @NonNull
  public final LinearLayout llrecordLayout;

  @NonNull
  public final LinearLayout llrecordview;

  @NonNull
  public final RelativeLayout rlPageTitle;

  /**
   * The same object as rootView, since the root element carries this id.
   */
  @NonNull
  public final LinearLayout rlScreenDesigner;

  @NonNull
  public final ListView screensListView;

  /**
   * A nested binding for the included layout, not a view; the toolbar's own views are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so a binding exists only after bind has found every view and built the toolbar
   * binding.
   */
  private ScreendesignerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llScreenDesignerRecordView, @NonNull LinearLayout llgroupslist,
      @NonNull LinearLayout llrecordLayout, @NonNull LinearLayout llrecordview,
      @NonNull RelativeLayout rlPageTitle, @NonNull LinearLayout rlScreenDesigner,
      @NonNull ListView screensListView, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llScreenDesignerRecordView = llScreenDesignerRecordView;
    this.llgroupslist = llgroupslist;
    this.llrecordLayout = llrecordLayout;
    this.llrecordview = llrecordview;
    this.rlPageTitle = rlPageTitle;
    this.rlScreenDesigner = rlScreenDesigner;
    this.screensListView = screensListView;
    this.toolbarinclude = toolbarinclude;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the page root is returned detached.
   */
  @NonNull
  public static ScreendesignerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreendesignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the view is added only once, by the optional
    // addView below.
    View root = inflater.inflate(R.layout.screendesigner, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreendesignerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    // The first failed lookup in this sequence decides the message, so with ibClose and
    // screensListView both absent it reports ibClose.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llScreenDesignerRecordView;
      LinearLayout llScreenDesignerRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llScreenDesignerRecordView == null) {
        break missingId;
      }

      id = R.id.llgroupslist;
      LinearLayout llgroupslist = ViewBindings.findChildViewById(rootView, id);
      if (llgroupslist == null) {
        break missingId;
      }

      id = R.id.llrecordLayout;
      LinearLayout llrecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (llrecordLayout == null) {
        break missingId;
      }

      id = R.id.llrecordview;
      LinearLayout llrecordview = ViewBindings.findChildViewById(rootView, id);
      if (llrecordview == null) {
        break missingId;
      }

      id = R.id.rlPageTitle;
      RelativeLayout rlPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPageTitle == null) {
        break missingId;
      }

      // The root is used directly, with no lookup or null check; a root that is not a LinearLayout
      // fails this cast.
      LinearLayout rlScreenDesigner = (LinearLayout) rootView;

      id = R.id.screensListView;
      ListView screensListView = ViewBindings.findChildViewById(rootView, id);
      if (screensListView == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Found as a plain View, because only its id is needed to hand it on to ToolbarBinding.bind.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Anything ToolbarBinding.bind throws passes straight to the caller, since only a break
      // leads to the missing-view message below.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object as rlScreenDesigner.
      return new ScreendesignerBinding((LinearLayout) rootView, ibClose, llScreenDesignerRecordView,
          llgroupslist, llrecordLayout, llrecordview, rlPageTitle, rlScreenDesigner, screensListView,
          binding_toolbarinclude, tvPageTitle);
    }
    // Reached only through a break, so id is the lookup that failed; its resource name goes into
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
