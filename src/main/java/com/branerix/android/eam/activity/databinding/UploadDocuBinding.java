/*
 * Binds the upload_docu layout: a LinearLayout root with three Buttons, btnChLib, btncancel and
 * btntkpic. inflate builds the tree and bind looks the buttons up in that order. It returns a
 * binding only when all three exist, and otherwise throws a NullPointerException naming the first
 * missing ID.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class UploadDocuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChLib;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final Button btntkpic;

  private UploadDocuBinding(@NonNull LinearLayout rootView, @NonNull Button btnChLib,
      @NonNull Button btncancel, @NonNull Button btntkpic) {
    this.rootView = rootView;
    this.btnChLib = btnChLib;
    this.btncancel = btncancel;
    this.btntkpic = btntkpic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadDocuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadDocuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.upload_docu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadDocuBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnChLib;
      Button btnChLib = ViewBindings.findChildViewById(rootView, id);
      if (btnChLib == null) {
        break missingId;
      }

      id = R.id.btncancel;
      Button btncancel = ViewBindings.findChildViewById(rootView, id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btntkpic;
      Button btntkpic = ViewBindings.findChildViewById(rootView, id);
      if (btntkpic == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a missing button is reported ahead
      // of a wrong root type.
      return new UploadDocuBinding((LinearLayout) rootView, btnChLib, btncancel, btntkpic);
    }
    // With btnChLib found and btncancel missing, id is R.id.btncancel and its resource name goes
    // into the message; btntkpic is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
