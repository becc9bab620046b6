/*
 * Binds the checkbox layout: a LinearLayout root holding one required CheckBox found by the ID
 * CheckList. Both inflate overloads lead to bind, which returns the object only when that CheckBox
 * exists and otherwise throws NullPointerException naming the ID.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class CheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Capitalised to match its ID, R.id.CheckList; it is never null once the object exists.
   */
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
  public static CheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.CheckList;
      CheckBox CheckList = ViewBindings.findChildViewById(rootView, id);
      if (CheckList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // though the CheckBox was already found.
      return new CheckboxBinding((LinearLayout) rootView, CheckList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
