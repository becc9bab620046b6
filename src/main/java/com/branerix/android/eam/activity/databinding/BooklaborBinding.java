/*
 * Binds the booklabor layout, collecting its header, the two page titles, a record view, a child
 * card list, a summary list, a scroll view and an included toolbar into one object. inflate
 * creates the view tree and passes it to bind. bind resolves ten views by id in a fixed order,
 * wraps the included toolbar in its own ToolbarBinding, and uses the root itself for fragmentRoot.
 * The object is built only once every lookup succeeds; otherwise the first missing id is reported
 * in a NullPointerException.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;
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
   * Holds a nested binding for the included toolbar layout rather than a plain view, so its
   * children are reached through this field's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPageTitle1;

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

  @NonNull
  public static BooklaborBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes layout parameters, and the view is added
    // manually when requested. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.booklabor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklaborBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, fragmentHeader first and tvPageTitle1 last, and a failed one
    // leaves its id in id before breaking out. Example: if all are found up to svScroll but
    // toolbarinclude is missing, the exception names R.id.toolbarinclude and the later title views
    // are never looked up.
    missingId: {
      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // The root doubles as fragmentRoot, so both refer to the same LinearLayout. The cast throws
      // ClassCastException if the root has another type.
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
      // The included layout is found as a plain View, since its root type is left to
      // ToolbarBinding.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Any exception from ToolbarBinding.bind is not caught here and leaves this method, even
      // when the remaining title views are present.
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

      return new BooklaborBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          llPageTitle, llPageTitle2, llbooklaborrecordview, lvChildListView, summarylistview,
          svScroll, binding_toolbarinclude, tvPageTitle, tvPageTitle1);
    }
    // Reached only through a break; getResourceName turns the integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
