/*
 * Binds the logsetup layout, whose ScrollView root has among its descendants a LinearLayout, an
 * enable checkbox, two text views and an email button. The inflate overloads create the tree
 * detached and call bind, which resolves all five children by id and throws naming the first one
 * missing. getRoot returns the ScrollView, not the inner LinearLayout.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class LogsetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonEmailLog;

  @NonNull
  public final CheckBox checkBoxEnableLog;

  /**
   * Filled from R.id.gllsetting_inner; the field name drops the underscore and capitalises the
   * next letter.
   */
  @NonNull
  public final LinearLayout gllsettingInner;

  @NonNull
  public final TextView textVieLogSetup;

  @NonNull
  public final TextView textViewEnableLog;

  private LogsetupBinding(@NonNull ScrollView rootView, @NonNull Button buttonEmailLog,
      @NonNull CheckBox checkBoxEnableLog, @NonNull LinearLayout gllsettingInner,
      @NonNull TextView textVieLogSetup, @NonNull TextView textViewEnableLog) {
    this.rootView = rootView;
    this.buttonEmailLog = buttonEmailLog;
    this.checkBoxEnableLog = checkBoxEnableLog;
    this.gllsettingInner = gllsettingInner;
    this.textVieLogSetup = textVieLogSetup;
    this.textViewEnableLog = textViewEnableLog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogsetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the ScrollView root rather than parent; attaching to parent,
    // if asked, happens afterwards through addView.
    View root = inflater.inflate(R.layout.logsetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsetupBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      // findChildViewById searches all descendants, so these views may sit at any depth under the
      // ScrollView, not only as its direct child.
      id = R.id.buttonEmailLog;
      Button buttonEmailLog = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLog == null) {
        break missingId;
      }

      id = R.id.checkBoxEnableLog;
      CheckBox checkBoxEnableLog = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEnableLog == null) {
        break missingId;
      }

      id = R.id.gllsetting_inner;
      LinearLayout gllsettingInner = ViewBindings.findChildViewById(rootView, id);
      if (gllsettingInner == null) {
        break missingId;
      }

      id = R.id.textVieLogSetup;
      TextView textVieLogSetup = ViewBindings.findChildViewById(rootView, id);
      if (textVieLogSetup == null) {
        break missingId;
      }

      id = R.id.textViewEnableLog;
      TextView textViewEnableLog = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnableLog == null) {
        break missingId;
      }

      // The ScrollView cast comes after all five lookups, so a root of another type fails with
      // ClassCastException only once every child is found.
      return new LogsetupBinding((ScrollView) rootView, buttonEmailLog, checkBoxEnableLog,
          gllsettingInner, textVieLogSetup, textViewEnableLog);
    }
    // For example, a tree lacking textViewEnableLog breaks with id equal to
    // R.id.textViewEnableLog, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
