/*
 * Gives typed references to the views of the breadcrumbs_sublistview_layout layout, whose root is
 * a LinearLayout. Both inflate overloads lead to bind, which finds each required child by ID and
 * builds the object only when all are present. Otherwise bind throws NullPointerException naming
 * the first missing ID. The root is exposed twice, through getRoot and through
 * llSubListViewLayout, which always hold the same object.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class BreadcrumbsSublistviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching for a child.
   */
  @NonNull
  public final LinearLayout llSubListViewLayout;

  @NonNull
  public final LinearLayout llbottomrow;

  @NonNull
  public final LinearLayout lltoprow;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvMinutesAtLocation;

  @NonNull
  public final TextView tvTime;

  private BreadcrumbsSublistviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llSubListViewLayout,
      @NonNull LinearLayout llbottomrow, @NonNull LinearLayout lltoprow,
      @NonNull TextView tvHeading, @NonNull TextView tvMinutesAtLocation,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llSubListViewLayout = llSubListViewLayout;
    this.llbottomrow = llbottomrow;
    this.lltoprow = lltoprow;
    this.tvHeading = tvHeading;
    this.tvMinutesAtLocation = tvMinutesAtLocation;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbsSublistviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbsSublistviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below so that the inflated root, not parent, is what reaches
    // bind. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.breadcrumbs_sublistview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbsSublistviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Failed lookups break out of this block to the throw, with id still set to the ID that was
    // not found.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast instead of looked up. A root that is not a
      // LinearLayout throws ClassCastException here, after ivIcon has been found but before the
      // other four lookups run.
      LinearLayout llSubListViewLayout = (LinearLayout) rootView;

      id = R.id.llbottomrow;
      LinearLayout llbottomrow = ViewBindings.findChildViewById(rootView, id);
      if (llbottomrow == null) {
        break missingId;
      }

      id = R.id.lltoprow;
      LinearLayout lltoprow = ViewBindings.findChildViewById(rootView, id);
      if (lltoprow == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvMinutesAtLocation;
      TextView tvMinutesAtLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutesAtLocation == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new BreadcrumbsSublistviewLayoutBinding((LinearLayout) rootView, ivIcon,
          llSubListViewLayout, llbottomrow, lltoprow, tvHeading, tvMinutesAtLocation, tvTime);
    }
    // Reached only through a break; the resource name lets the message name the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
