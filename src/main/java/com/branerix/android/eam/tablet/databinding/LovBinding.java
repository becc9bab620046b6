/*
 * Binds the lov layout, a LinearLayout with an image button, an editable field and a description
 * text. bind resolves the three children in order and throws, naming the first missing one. On
 * success the instance keeps the references for the caller. The field named tvLOV is typed as an
 * EditText, not a plain TextView.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class LovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnImageButton;

  @NonNull
  public final EditText tvLOV;

  @NonNull
  public final TextView tvLOVDesc;

  private LovBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnImageButton,
      @NonNull EditText tvLOV, @NonNull TextView tvLOVDesc) {
    this.rootView = rootView;
    this.btnImageButton = btnImageButton;
    this.tvLOV = tvLOV;
    this.tvLOVDesc = tvLOVDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LovBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: nothing is attached and no layout params from a container apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LovBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported when several are missing: with both tvLOV and
    // tvLOVDesc absent, only tvLOV appears in the message.
    missingId: {
      id = R.id.btnImageButton;
      ImageButton btnImageButton = ViewBindings.findChildViewById(rootView, id);
      if (btnImageButton == null) {
        break missingId;
      }

      id = R.id.tvLOV;
      // The view with this ID must be an EditText; any other type throws ClassCastException on
      // assignment.
      EditText tvLOV = ViewBindings.findChildViewById(rootView, id);
      if (tvLOV == null) {
        break missingId;
      }

      id = R.id.tvLOVDesc;
      TextView tvLOVDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLOVDesc == null) {
        break missingId;
      }

      return new LovBinding((LinearLayout) rootView, btnImageButton, tvLOV, tvLOVDesc);
    }
    // id is definitely set here because every break follows an assignment, so the name always
    // matches the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
