/*
 * Binds the booklabor layout to typed fields: page title bars and text, a scroll view, a record
 * view, child card and summary list views, and an included toolbar exposed as its own
 * ToolbarBinding. Both inflate overloads inflate the layout and pass its root to bind, which looks
 * up each required id under the root in a fixed order and throws on the first one missing. The
 * root also serves as fragmentRoot. The toolbar is bound in a nested step, so this binding holds
 * another binding rather than a raw view for it.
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
import com.branerix.android.eam.tablet.custom.SummaryListView;

public final class BooklaborBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle2;

  @NonNull
  public final RecordView llbooklaborrecordview;

  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final SummaryListView summarylistview;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Holds the nested binding for the included toolbar, built in bind from the view found under
   * R.id.toolbarinclude.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPageTitle1;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private BooklaborBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentHeader,
      @NonNull LinearLayout fragmentRoot, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle2, @NonNull RecordView llbooklaborrecordview,
      @NonNull ChildCardListView lvChildListView, @NonNull SummaryListView summarylistview,
      @NonNull ScrollView svScroll, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvPageTitle, @NonNull TextView tvPageTitle1) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.llPageTitle = llPageTitle;
    this.llPageTitle2 = llPageTitle2;
    this.llbooklaborrecordview = llbooklaborrecordview;
    this.lvChildListView = lvChildListView;
    this.summarylistview = summarylistview;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvPageTitle = tvPageTitle;
    this.tvPageTitle1 = tvPageTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklaborBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent but false for attach, so layout parameters come from parent while the
   * inflated root is what reaches bind; attaching follows only on request. parent must be non-null
   * when attachToParent is true, or addView throws a NullPointerException.
   */
  @NonNull
  public static BooklaborBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklabor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because it is cast for both rootView and fragmentRoot; a
   * found view of the wrong type throws ClassCastException at its assignment.
   */
  @NonNull
  public static BooklaborBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id in `id`.
    int id;
    missingId: {
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // No lookup here: fragmentRoot is the root itself, so it cannot be missing and is the same
      // object as rootView.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPageTitle2;
      RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle2 == null) {
        break missingId;
      }

      id = R.id.llbooklaborrecordview;
      RecordView llbooklaborrecordview = ViewBindings.findChildViewById(rootView, id);
      if (llbooklaborrecordview == null) {
        break missingId;
      }

      id = R.id.lvChildListView;
      ChildCardListView lvChildListView = ViewBindings.findChildViewById(rootView, id);
      if (lvChildListView == null) {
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
      // Looked up as a plain View because the include's root is handed whole to
      // ToolbarBinding.bind instead of being stored.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // This runs after the null check, so ToolbarBinding.bind never receives null; any exception
      // it throws passes out of this method unchanged.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPageTitle1;
      TextView tvPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle1 == null) {
        break missingId;
      }

      // Passes the nested ToolbarBinding, not the toolbarinclude view, for the toolbar field.
      return new BooklaborBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          llPageTitle, llPageTitle2, llbooklaborrecordview, lvChildListView, summarylistview,
          svScroll, binding_toolbarinclude, tvPageTitle, tvPageTitle1);
    }
    // Reached only by a break, with id holding the first missing id in lookup order; for example,
    // it holds R.id.svScroll if every earlier view was found, and getResourceName turns it into
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
