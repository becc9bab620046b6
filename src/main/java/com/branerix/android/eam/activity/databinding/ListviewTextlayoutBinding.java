/*
 * Binds listview_textlayout, a LinearLayout row holding two text views. bind exposes the root
 * twice, through getRoot and as rlLinearLayout, then resolves text1 and text2 by id, throwing with
 * the missing id's resource name if either is absent.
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

public final class ListviewTextlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ListviewTextlayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlLinearLayout, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.rlLinearLayout = rlLinearLayout;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewTextlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewTextlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the row root itself; adding it to parent is a separate step, done
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_textlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewTextlayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    LinearLayout rlLinearLayout = (LinearLayout) rootView;

    // The root was assigned to rlLinearLayout by cast above, since findChildViewById only searches
    // below the root and could not return it; that cast also runs before any lookup, so a
    // non-LinearLayout root fails first.
    int id;
    missingId: {
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // rlLinearLayout and rootView are the same object, so changes made through either field
      // affect the same view.
      return new ListviewTextlayoutBinding((LinearLayout) rootView, rlLinearLayout, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
