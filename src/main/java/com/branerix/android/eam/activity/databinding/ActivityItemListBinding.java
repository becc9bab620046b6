/*
 * Wraps the activity_item_list layout in an object holding typed references to its LinearLayout
 * root and four named views, so callers use fields instead of repeated lookups. Both inflate
 * methods end in bind, and bind can also be called directly on a root inflated elsewhere. bind
 * looks up each child by id and builds the object only if every lookup succeeds; otherwise it
 * throws naming the first id not found.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.tablet.custom.HorizontalListView;

public final class ActivityItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalListView lvActivityList;

  /**
   * Set from the root view itself, not from a child lookup, so it refers to the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlResize;

  @NonNull
  public final TextView tvNoRecords;

  private ActivityItemListBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalListView lvActivityList, @NonNull LinearLayout rlLinearLayout,
      @NonNull RelativeLayout rlNoRecords, @NonNull RelativeLayout rlResize,
      @NonNull TextView tvNoRecords) {
    this.rootView = rootView;
    this.lvActivityList = lvActivityList;
    this.rlLinearLayout = rlLinearLayout;
    this.rlNoRecords = rlNoRecords;
    this.rlResize = rlResize;
    this.tvNoRecords = tvNoRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes parent supply only layout parameters during inflation, and attaching
    // happens just below through addView. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, and the
    // code after the block reports it. Example: if lvActivityList and rlNoRecords are found but
    // rlResize is not, id is R.id.rlResize when the exception message is built.
    missingId: {
      id = R.id.lvActivityList;
      HorizontalListView lvActivityList = ViewBindings.findChildViewById(rootView, id);
      if (lvActivityList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. Because this cast follows the
      // first lookup, a root that also lacks lvActivityList fails with the missing-id exception
      // instead.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.rlResize;
      RelativeLayout rlResize = ViewBindings.findChildViewById(rootView, id);
      if (rlResize == null) {
        break missingId;
      }

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      return new ActivityItemListBinding((LinearLayout) rootView, lvActivityList, rlLinearLayout,
          rlNoRecords, rlResize, tvNoRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
