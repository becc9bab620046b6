package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class InclcopyrigthmainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView splashscreen;

  @NonNull
  public final TextView tvCopyright;

  private InclcopyrigthmainBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView splashscreen, @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.splashscreen = splashscreen;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclcopyrigthmainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclcopyrigthmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind expects; it is added to
    // parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.inclcopyrigthmain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclcopyrigthmainBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    // Lookups run in field order, so if both children are missing the splashscreen id is the one
    // reported.
    missingId: {
      id = R.id.splashscreen;
      ImageView splashscreen = ViewBindings.findChildViewById(rootView, id);
      if (splashscreen == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new InclcopyrigthmainBinding((RelativeLayout) rootView, splashscreen, tvCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
