/*
 * Wraps the settings_item layout in an object with one typed field for each child view it needs:
 * an image button and three text views. Either inflate overload loads the layout and passes its
 * root to bind. bind looks up each view below that root and then either builds the object or
 * throws, naming the first ID it could not find.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton expandbtn;

  @NonNull
  public final TextView logoutbtn;

  @NonNull
  public final TextView settingname;

  @NonNull
  public final TextView settingvalue;

  /**
   * Private, so the only instances come from bind, which passes in views it has already checked
   * for null.
   */
  private SettingsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton expandbtn,
      @NonNull TextView logoutbtn, @NonNull TextView settingname, @NonNull TextView settingvalue) {
    this.rootView = rootView;
    this.expandbtn = expandbtn;
    this.logoutbtn = logoutbtn;
    this.settingname = settingname;
    this.settingvalue = settingvalue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters for that container,
    // while false keeps the returned view the layout root instead of the parent; attaching is then
    // done by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the return, and id still holds the ID
    // that failed.
    missingId: {
      id = R.id.expandbtn;
      ImageButton expandbtn = ViewBindings.findChildViewById(rootView, id);
      if (expandbtn == null) {
        break missingId;
      }

      id = R.id.logoutbtn;
      TextView logoutbtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutbtn == null) {
        break missingId;
      }

      id = R.id.settingname;
      TextView settingname = ViewBindings.findChildViewById(rootView, id);
      if (settingname == null) {
        break missingId;
      }

      id = R.id.settingvalue;
      TextView settingvalue = ViewBindings.findChildViewById(rootView, id);
      if (settingvalue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SettingsItemBinding((RelativeLayout) rootView, expandbtn, logoutbtn, settingname,
          settingvalue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
