/*
 * Wraps the textbox layout: a LinearLayout root holding the ImageButton btnScan and the EditText
 * etTxt, exposed as typed fields. Both inflate overloads end in bind. bind finds each child by ID
 * in a fixed order and builds the object only when both exist. Otherwise it throws, naming the
 * first absent ID.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class TextboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final EditText etTxt;

  private TextboxBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnScan,
      @NonNull EditText etTxt) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.etTxt = etTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, so bind gets the right view. Attaching is done by hand after that, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.textbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextboxBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnScan;
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.etTxt;
      EditText etTxt = ViewBindings.findChildViewById(rootView, id);
      if (etTxt == null) {
        break missingId;
      }

      // The cast runs only after both lookups pass, so a root that is not a LinearLayout shows up
      // as a ClassCastException, not as the missing-view error.
      return new TextboxBinding((LinearLayout) rootView, btnScan, etTxt);
    }
    // Reached only through a break. id then holds the failed lookup's ID, for example R.id.etTxt
    // when btnScan exists but etTxt does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
