/*
 * Binds the wo_item_list layout: a RadioGroup, two SegmentedControlButton views and a
 * PullToRefreshListView under a LinearLayout root. inflate builds the tree and hands it to bind.
 * bind finds the four children by id and throws a NullPointerException naming the first one that
 * is missing; rlLinearLayout is the root itself.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.custom.SegmentedControlButton;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;

public final class WoItemListBinding implements ViewBinding {
  /**
   * Same object as rlLinearLayout; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SegmentedControlButton WOHospitalityAssignedList;

  @NonNull
  public final RadioGroup WOHospitalityLists;

  @NonNull
  public final SegmentedControlButton WOHospitalityUnAssignedList;

  @NonNull
  public final PullToRefreshListView lvWOList;

  @NonNull
  public final LinearLayout rlLinearLayout;

  /**
   * Only bind calls this, and only with views it actually found.
   */
  private WoItemListBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedControlButton WOHospitalityAssignedList,
      @NonNull RadioGroup WOHospitalityLists,
      @NonNull SegmentedControlButton WOHospitalityUnAssignedList,
      @NonNull PullToRefreshListView lvWOList, @NonNull LinearLayout rlLinearLayout) {
    this.rootView = rootView;
    this.WOHospitalityAssignedList = WOHospitalityAssignedList;
    this.WOHospitalityLists = WOHospitalityLists;
    this.WOHospitalityUnAssignedList = WOHospitalityUnAssignedList;
    this.lvWOList = lvWOList;
    this.rlLinearLayout = rlLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.wo_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoItemListBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the missing view; for example, it is
    // R.id.lvWOList if the list is absent while the three ids before it were found.
    int id;
    missingId: {
      id = R.id.WOHospitalityAssignedList;
      SegmentedControlButton WOHospitalityAssignedList = ViewBindings.findChildViewById(rootView, id);
      if (WOHospitalityAssignedList == null) {
        break missingId;
      }

      id = R.id.WOHospitalityLists;
      RadioGroup WOHospitalityLists = ViewBindings.findChildViewById(rootView, id);
      if (WOHospitalityLists == null) {
        break missingId;
      }

      id = R.id.WOHospitalityUnAssignedList;
      SegmentedControlButton WOHospitalityUnAssignedList = ViewBindings.findChildViewById(rootView, id);
      if (WOHospitalityUnAssignedList == null) {
        break missingId;
      }

      id = R.id.lvWOList;
      PullToRefreshListView lvWOList = ViewBindings.findChildViewById(rootView, id);
      if (lvWOList == null) {
        break missingId;
      }

      // The root is not a descendant of itself, so it is cast rather than looked up; a root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      return new WoItemListBinding((LinearLayout) rootView, WOHospitalityAssignedList,
          WOHospitalityLists, WOHospitalityUnAssignedList, lvWOList, rlLinearLayout);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
