/*
 * Binds the flex_main layout: a LinearLayout root holding two LinearLayout containers, found by
 * the ids llRecordView and llflexlist. The inflate overloads inflate the layout and hand its root
 * to bind. bind looks up both containers in that order and throws, naming the first one absent.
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

public final class FlexMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first; if it is missing, llflexlist is never checked and the message names
   * R.id.llRecordView.
   */
  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llflexlist;

  @NonNull
  public final LinearLayout rlLwomain;

  private FlexMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecordView,
      @NonNull LinearLayout llflexlist, @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
    this.llRecordView = llRecordView;
    this.llflexlist = llflexlist;
    this.rlLwomain = rlLwomain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates relative to parent without attaching, so bind receives this layout's root; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.flex_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexMainBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block to report the first missing view.
    int id;
    missingId: {
      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.llflexlist;
      LinearLayout llflexlist = ViewBindings.findChildViewById(rootView, id);
      if (llflexlist == null) {
        break missingId;
      }

      // The root itself after the cast, so getRoot() and rlLwomain return the same view.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new FlexMainBinding((LinearLayout) rootView, llRecordView, llflexlist, rlLwomain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
