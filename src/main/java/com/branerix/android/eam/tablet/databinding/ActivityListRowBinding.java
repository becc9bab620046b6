/*
 * Binds one row of the activity list: the activity text plus two containers, one for additional
 * fields and one for child cards. A caller can inflate a fresh row with inflate, which ends in
 * bind, or call bind on an existing row view; either way all three children must exist or bind
 * throws naming the first absent id.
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
 * A typed ViewBinding implementation for {@code activity_list_row} layout file.
 */
public final class ActivityListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAddlfld;

  @NonNull
  public final LinearLayout llChildcardlist;

  @NonNull
  public final TextView tvActivity;

  private ActivityListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAddlfld,
      @NonNull LinearLayout llChildcardlist, @NonNull TextView tvActivity) {
    this.rootView = rootView;
    this.llAddlfld = llAddlfld;
    this.llChildcardlist = llChildcardlist;
    this.tvActivity = tvActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached and the row root keeps no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root, not the parent, comes back; attaching happens
    // through addView below when asked.
    View root = inflater.inflate(R.layout.activity_list_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so when both llAddlfld and tvActivity are absent the error names llAddlfld.
      id = R.id.llAddlfld;
      LinearLayout llAddlfld = ViewBindings.findChildViewById(rootView, id);
      if (llAddlfld == null) {
        break missingId;
      }

      id = R.id.llChildcardlist;
      LinearLayout llChildcardlist = ViewBindings.findChildViewById(rootView, id);
      if (llChildcardlist == null) {
        break missingId;
      }

      id = R.id.tvActivity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      // Constructed only once all three lookups succeed; the root is cast to LinearLayout and
      // throws ClassCastException if it is another type.
      return new ActivityListRowBinding((LinearLayout) rootView, llAddlfld, llChildcardlist,
          tvActivity);
    }
    // id is the last value assigned before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
