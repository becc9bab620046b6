/*
 * Binds one group row of the settings list: a RelativeLayout holding an expand button, a logout
 * text, and name and value texts. A row is obtained either by inflating settings_item, optionally
 * adding it to a parent, or by binding a row that already exists. Both paths meet in bind, which
 * checks the four ids in order and fails on the first one missing.
 */
package com.branerix.android.eam.activity.databinding;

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

import com.branerix.android.eam.activity.R;

public final class SettingsItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; bind casts the given view to this type.
   */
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
    // parent only supplies layout parameters. Adding happens below, so bind always receives the
    // row root rather than parent.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run in the order expandbtn, logoutbtn, settingname, settingvalue. A break leaves id
    // on the first absent view, and later ids are not searched.
    missingId: {
      id = R.id.expandbtn;
      ImageButton expandbtn = ViewBindings.findChildViewById(rootView, id);
      if (expandbtn == null) {
        break missingId;
      }

      id = R.id.logoutbtn;
      // logoutbtn is bound as a TextView, so it offers only TextView methods even though its id
      // reads like a button.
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

      // Casting throws ClassCastException if the row root is not a RelativeLayout.
      return new SettingsItemBinding((RelativeLayout) rootView, expandbtn, logoutbtn, settingname,
          settingvalue);
    }
    // For example, with expandbtn and logoutbtn found but settingname absent, the message ends
    // with package:id/settingname, and settingvalue is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
