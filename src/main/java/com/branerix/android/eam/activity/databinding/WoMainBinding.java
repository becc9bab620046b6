/*
 * Binds the wo_main layout, which has one required child, llWOlist, inside a LinearLayout root
 * that is also exposed as rlLwomain. bind throws a NullPointerException naming llWOlist when it is
 * absent, and a ClassCastException when the root is not a LinearLayout.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class WoMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWOlist;

  @NonNull
  public final LinearLayout rlLwomain;

  private WoMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWOlist,
      @NonNull LinearLayout rlLwomain) {
    this.rootView = rootView;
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
    // The parent only lends layout params; attaching is done below and needs a non-null parent.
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
      id = R.id.llWOlist;
      LinearLayout llWOlist = ViewBindings.findChildViewById(rootView, id);
      if (llWOlist == null) {
        break missingId;
      }

      // Cast, not looked up, because the child search never returns rootView itself.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      return new WoMainBinding((LinearLayout) rootView, llWOlist, rlLwomain);
    }
    // Reached only when llWOlist was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
