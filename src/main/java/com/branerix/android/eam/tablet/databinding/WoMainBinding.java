/*
 * Binds the wo_main layout: a LinearLayout root, also exposed as rlLwomain, holding two
 * LinearLayout containers, llRecordView and llWOlist. Both inflate overloads end in bind. bind
 * checks llRecordView, then llWOlist, and throws a NullPointerException naming the first one
 * absent.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class WoMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llWOlist;

  /**
   * Alias of rootView, set in bind by casting the root.
   */
  @NonNull
  public final LinearLayout rlLwomain;

  private WoMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecordView,
      @NonNull LinearLayout llWOlist, @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
    this.llRecordView = llRecordView;
    this.llWOlist = llWOlist;
    this.rlLwomain = rlLwomain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wo_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.llWOlist;
      LinearLayout llWOlist = ViewBindings.findChildViewById(rootView, id);
      if (llWOlist == null) {
        break missingId;
      }

      // Comes after both lookups, so a wrong root type shows up as ClassCastException only once
      // both containers were found.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new WoMainBinding((LinearLayout) rootView, llRecordView, llWOlist, rlLwomain);
    }
    // id still holds the ID that failed, for example llWOlist's when the first lookup succeeded
    // and the second returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
