/*
 * Binds the lov layout: a LinearLayout root with an editable text field, a description text view
 * and an image button. The inflate overloads build the tree and pass it to bind, which resolves
 * the three children by id and returns them as final fields, or throws naming the first id it
 * could not find.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class LovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnImageButton;

  /**
   * Typed as EditText, so the view with id tvLOV must be an EditText or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LovBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation returns the layout root for bind; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.lov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LovBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.btnImageButton;
      // btnImageButton is checked first, then tvLOV, then tvLOVDesc; the earliest missing one is
      // the id reported.
      ImageButton btnImageButton = ViewBindings.findChildViewById(rootView, id);
      if (btnImageButton == null) {
        break missingId;
      }

      id = R.id.tvLOV;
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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
