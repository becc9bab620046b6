/*
 * Binds the sync_configuration layout to typed fields: a list view, an image button, a scroll
 * view, a text view, several layout containers and a nested binding for the included toolbar.
 * inflate loads the layout, and bind resolves each child under the root in order. The toolbar view
 * is wrapped by ToolbarBinding.bind rather than stored raw. Any child not found stops binding with
 * an exception naming its ID, and the root must be a LinearLayout because it is cast to one twice.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class SyncConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, the same object getRoot returns, not to a child.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final ListView groupslistview;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final LinearLayout llgroupslist;

  @NonNull
  public final LinearLayout llrecordLayout;

  @NonNull
  public final LinearLayout llsyncrecordview;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final ScrollView scroller;

  /**
   * Holds the binding object for the included toolbar, so its views are reached through this field
   * rather than through a plain View.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Only bind constructs this, after all lookups have succeeded.
   */
  private SyncConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentRoot, @NonNull ListView groupslistview,
      @NonNull ImageButton ibClose, @NonNull RelativeLayout llPageTitle,
      @NonNull LinearLayout llgroupslist, @NonNull LinearLayout llrecordLayout,
      @NonNull LinearLayout llsyncrecordview, @NonNull LinearLayout rowLayout,
      @NonNull ScrollView scroller, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.groupslistview = groupslistview;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
    this.llgroupslist = llgroupslist;
    this.llrecordLayout = llrecordLayout;
    this.llsyncrecordview = llsyncrecordview;
    this.rowLayout = rowLayout;
    this.scroller = scroller;
    this.toolbarinclude = toolbarinclude;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout parameters, and attaching is left to addView so that bind
    // gets the layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sync_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncConfigurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, before any lookup, so a root that is not a LinearLayout fails here
      // with ClassCastException while id is still unset; every break comes after id is set, which
      // is what lets the code after the block read it.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.groupslistview;
      ListView groupslistview = ViewBindings.findChildViewById(rootView, id);
      if (groupslistview == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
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

      id = R.id.llsyncrecordview;
      LinearLayout llsyncrecordview = ViewBindings.findChildViewById(rootView, id);
      if (llsyncrecordview == null) {
        break missingId;
      }

      id = R.id.rowLayout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Looked up as a plain View and then passed to ToolbarBinding.bind, whose result is what the
      // field stores.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      // Checked after the toolbar, so when both the toolbar and tvPageTitle are missing the
      // message names toolbarinclude.
      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new SyncConfigurationBinding((LinearLayout) rootView, fragmentRoot, groupslistview,
          ibClose, llPageTitle, llgroupslist, llrecordLayout, llsyncrecordview, rowLayout, scroller,
          binding_toolbarinclude, tvPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
