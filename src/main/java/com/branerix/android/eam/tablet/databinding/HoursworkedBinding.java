/*
 * Gives typed, final references to the views of the hoursworked layout: a close ImageButton,
 * several LinearLayouts, a SummaryListView and date and total-hours TextViews. inflate builds the
 * tree from R.layout.hoursworked and hands its root to bind. bind looks up each child by id in a
 * fixed order and calls the private constructor only once every lookup has succeeded, so no field
 * of a returned instance is null. A layout lacking any of those ids yields a NullPointerException
 * that names the first missing id in that order, never a partly filled binding.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.SummaryListView;

public final class HoursworkedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llMain1;

  @NonNull
  public final LinearLayout llNoRecords;

  @NonNull
  public final LinearLayout llPageTitle;

  @NonNull
  public final LinearLayout llPageTitle1;

  @NonNull
  public final LinearLayout llTotalHours;

  /**
   * This holds the root view itself rather than a child, so it and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final SummaryListView summarylistview;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvTotalHours;

  @NonNull
  public final TextView tvTotalHoursText;

  private HoursworkedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llDate, @NonNull LinearLayout llMain, @NonNull LinearLayout llMain1,
      @NonNull LinearLayout llNoRecords, @NonNull LinearLayout llPageTitle,
      @NonNull LinearLayout llPageTitle1, @NonNull LinearLayout llTotalHours,
      @NonNull LinearLayout rlLinearLayout, @NonNull SummaryListView summarylistview,
      @NonNull TextView tvDate, @NonNull TextView tvDay, @NonNull TextView tvNoRecords,
      @NonNull TextView tvPageTitle, @NonNull TextView tvTotalHours,
      @NonNull TextView tvTotalHoursText) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llDate = llDate;
    this.llMain = llMain;
    this.llMain1 = llMain1;
    this.llNoRecords = llNoRecords;
    this.llPageTitle = llPageTitle;
    this.llPageTitle1 = llPageTitle1;
    this.llTotalHours = llTotalHours;
    this.rlLinearLayout = rlLinearLayout;
    this.summarylistview = summarylistview;
    this.tvDate = tvDate;
    this.tvDay = tvDay;
    this.tvNoRecords = tvNoRecords;
    this.tvPageTitle = tvPageTitle;
    this.tvTotalHours = tvTotalHours;
    this.tvTotalHoursText = tvTotalHoursText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HoursworkedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so those attributes do not take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HoursworkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the view is added by hand below so that bind always
    // receives the inflated root rather than the parent, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.hoursworked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoursworkedBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each lookup so it still holds the failing id after a break; for example,
      // if tvDay is absent, id equals R.id.tvDay and the views found before it are discarded.
      id = R.id.ibClose;
      // findChildViewById searches rootView's descendants and returns null when none has the id;
      // the result is cast to ImageButton, so a view of another class with this id throws
      // ClassCastException instead of breaking out.
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.llMain1;
      LinearLayout llMain1 = ViewBindings.findChildViewById(rootView, id);
      if (llMain1 == null) {
        break missingId;
      }

      id = R.id.llNoRecords;
      LinearLayout llNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (llNoRecords == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      LinearLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPageTitle1;
      LinearLayout llPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle1 == null) {
        break missingId;
      }

      id = R.id.llTotalHours;
      LinearLayout llTotalHours = ViewBindings.findChildViewById(rootView, id);
      if (llTotalHours == null) {
        break missingId;
      }

      // The root needs no lookup and leaves id unchanged, but a root that is not a LinearLayout
      // throws ClassCastException here even after the earlier lookups succeeded.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.summarylistview;
      // The declared type must match the class used in the layout, here the app's own
      // SummaryListView, or the cast fails.
      SummaryListView summarylistview = ViewBindings.findChildViewById(rootView, id);
      if (summarylistview == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalHours;
      TextView tvTotalHours = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHours == null) {
        break missingId;
      }

      id = R.id.tvTotalHoursText;
      TextView tvTotalHoursText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHoursText == null) {
        // This is the last check; all lookups above must pass before construction, so adding a
        // view to the binding means adding a lookup here and a constructor argument.
        break missingId;
      }

      return new HoursworkedBinding((LinearLayout) rootView, ibClose, llDate, llMain, llMain1,
          llNoRecords, llPageTitle, llPageTitle1, llTotalHours, rlLinearLayout, summarylistview,
          tvDate, tvDay, tvNoRecords, tvPageTitle, tvTotalHours, tvTotalHoursText);
    }
    // getResourceName turns the numeric id into its full resource name for the message; note the
    // failure surfaces as a NullPointerException, not a resource or state exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
