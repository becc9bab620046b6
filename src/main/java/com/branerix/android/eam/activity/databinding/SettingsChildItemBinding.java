/*
 * Binds one child row of the settings list, a LinearLayout holding a name text and a value text.
 * inflate builds the row and passes it to bind. bind looks up childsettingname and then
 * childsettingvalue, and throws with the resource name of the first one missing.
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

public final class SettingsChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView childsettingname;

  @NonNull
  public final TextView childsettingvalue;

  private SettingsChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView childsettingname, @NonNull TextView childsettingvalue) {
    this.rootView = rootView;
    this.childsettingname = childsettingname;
    this.childsettingvalue = childsettingvalue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. The caller's flag decides attaching, so the value
    // passed to bind is always the row itself, never parent.
    View root = inflater.inflate(R.layout.settings_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsChildItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // A break leaves id on the failed lookup. If the name view is found but the value view is
    // absent, the message ends with package:id/childsettingvalue.
    missingId: {
      id = R.id.childsettingname;
      TextView childsettingname = ViewBindings.findChildViewById(rootView, id);
      if (childsettingname == null) {
        break missingId;
      }

      id = R.id.childsettingvalue;
      TextView childsettingvalue = ViewBindings.findChildViewById(rootView, id);
      if (childsettingvalue == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; any other root type throws
      // ClassCastException even when both text views were found.
      return new SettingsChildItemBinding((LinearLayout) rootView, childsettingname,
          childsettingvalue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
