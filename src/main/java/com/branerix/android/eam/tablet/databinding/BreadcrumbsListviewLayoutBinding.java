/*
 * Binds the breadcrumbs_listview_layout row, a LinearLayout root that holds two text views, to
 * typed fields. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * text1 and then text2, and throws on the first one missing, naming its id. The root itself is
 * exposed both through getRoot and as llBreadCrumbs.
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

public final class BreadcrumbsListviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBreadCrumbs;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private BreadcrumbsListviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBreadCrumbs, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.llBreadCrumbs = llBreadCrumbs;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbsListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbsListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.breadcrumbs_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbsListviewLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id in `id`.
    int id;
    missingId: {
      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException before any id check.
      LinearLayout llBreadCrumbs = (LinearLayout) rootView;

      // text1 is checked first, so if both text views are missing the error names text1.
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new BreadcrumbsListviewLayoutBinding((LinearLayout) rootView, llBreadCrumbs, text1,
          text2);
    }
    // id holds text1 or text2, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
