package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.activity.R;

public final class CopyrightIncludeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCopyright;

  private CopyrightIncludeBinding(@NonNull TextView rootView, @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyrightIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyrightIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters, and addView below attaches it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.copyright_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyrightIncludeBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly with the message rootView, since no lookup would
    // otherwise fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so a root that is not a TextView throws
    // ClassCastException, and tvCopyright and getRoot() return the same object.
    TextView tvCopyright = (TextView) rootView;

    return new CopyrightIncludeBinding((TextView) rootView, tvCopyright);
  }
}
