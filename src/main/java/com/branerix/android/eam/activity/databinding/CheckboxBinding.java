/*
 * Binds the checkbox layout, giving typed access to its LinearLayout root and the single CheckBox
 * inside it. inflate passes the new view tree to bind, which fails fast if the CheckBox is absent.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class CheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox CheckList;

  private CheckboxBinding(@NonNull LinearLayout rootView, @NonNull CheckBox CheckList) {
    this.rootView = rootView;
    this.CheckList = CheckList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: the id is checked and reported directly if
    // the view is missing.
    int id = R.id.CheckList;
    CheckBox CheckList = ViewBindings.findChildViewById(rootView, id);
    if (CheckList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast happens only after the CheckBox is found, so a non-LinearLayout root throws
    // ClassCastException here.
    return new CheckboxBinding((LinearLayout) rootView, CheckList);
  }
}
