/*
 * Binds the date layout, giving typed access to its LinearLayout root and the tvdtDate text view.
 * inflate passes the new view tree to bind, which throws naming tvdtDate if it is missing.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvdtDate;

  private DateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvdtDate) {
    this.rootView = rootView;
    this.tvdtDate = tvdtDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only contributes layout parameters; attaching is done by addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateBinding bind(@NonNull View rootView) {
    // With one required child no labeled block is used: a miss is reported directly with the
    // resource name of R.id.tvdtDate.
    int id = R.id.tvdtDate;
    TextView tvdtDate = ViewBindings.findChildViewById(rootView, id);
    if (tvdtDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast runs only after tvdtDate is found, so a root of another type throws
    // ClassCastException here.
    return new DateBinding((LinearLayout) rootView, tvdtDate);
  }
}
