/*
 * Binds one row of the additional-cost summary: six text fields for activity, cost, date,
 * description, type and quantity under a LinearLayout root. Rows come either from inflate, which
 * builds the row and passes it to bind, or from calling bind on an existing row view. bind
 * requires all six texts and otherwise throws a NullPointerException naming the first absent id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * A typed ViewBinding implementation for {@code additionalcostsummary_list_row} layout file.
 */
public final class AdditionalcostsummaryListRowBinding implements ViewBinding {
  /**
   * The row root returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCostDate;

  @NonNull
  public final TextView tvCostDescription;

  @NonNull
  public final TextView tvCostType;

  @NonNull
  public final TextView tvQuantity;

  private AdditionalcostsummaryListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvActivity, @NonNull TextView tvCost, @NonNull TextView tvCostDate,
      @NonNull TextView tvCostDescription, @NonNull TextView tvCostType,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.tvActivity = tvActivity;
    this.tvCost = tvCost;
    this.tvCostDate = tvCostDate;
    this.tvCostDescription = tvCostDescription;
    this.tvCostType = tvCostType;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalcostsummaryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the row root gets no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalcostsummaryListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root, not the parent, is returned; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.additionalcostsummary_list_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalcostsummaryListRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before it runs, so a break reports the first absent field; for
    // example, if tvActivity and tvCost are found but tvCostDate is not, the message names
    // tvCostDate and the remaining three are never looked up.
    missingId: {
      id = R.id.tvActivity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tvCostDate;
      TextView tvCostDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCostDate == null) {
        break missingId;
      }

      id = R.id.tvCostDescription;
      TextView tvCostDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCostDescription == null) {
        break missingId;
      }

      id = R.id.tvCostType;
      TextView tvCostType = ViewBindings.findChildViewById(rootView, id);
      if (tvCostType == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // Constructed only once all six lookups succeed; the root cast throws ClassCastException if
      // the row root is not a LinearLayout.
      return new AdditionalcostsummaryListRowBinding((LinearLayout) rootView, tvActivity, tvCost,
          tvCostDate, tvCostDescription, tvCostType, tvQuantity);
    }
    // Runs only after a break, turning the failed id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
