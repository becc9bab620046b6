/*
 * Binds the txtview layout, whose root is itself the only view: a TextView. inflate hands the tree
 * to bind, which does no child lookups and simply wraps the root.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.activity.R;

public final class TxtviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TxtviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TxtviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxtviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Left unattached so bind gets the TextView root. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.txtview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxtviewBinding bind(@NonNull View rootView) {
    // There are no lookups here that would fail on a null root, and casting null succeeds. Without
    // this check a null root would yield a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new TxtviewBinding((TextView) rootView);
  }
}
