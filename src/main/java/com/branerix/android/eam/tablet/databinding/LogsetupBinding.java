/*
 * Binds the logsetup layout, a ScrollView root containing a button, a check box, an inner
 * LinearLayout and two text views. inflate produces the view tree, and bind fetches the five
 * children in order. bind builds the binding only when each one is present; otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

public final class LogsetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonEmailLog;

  @NonNull
  public final CheckBox checkBoxEnableLog;

  /**
   * Resolved through R.id.gllsetting_inner; the field name drops the underscore and capitalises
   * the next letter.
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
    // The inflater never attaches; addView below does it when asked, so bind always gets the
    // layout's ScrollView rather than the parent container.
    View root = inflater.inflate(R.layout.logsetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsetupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup, with id carrying the ID of the
    // view that failed.
    missingId: {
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

      // The resource name keeps its underscore, so a missing view here is reported as
      // gllsetting_inner in the message.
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

      // A root that is not a ScrollView makes this cast throw ClassCastException after all lookups
      // succeed.
      return new LogsetupBinding((ScrollView) rootView, buttonEmailLog, checkBoxEnableLog,
          gllsettingInner, textVieLogSetup, textViewEnableLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
