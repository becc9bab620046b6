/*
 * Gives typed access to the views of the date_picker layout. inflate builds that layout's view
 * tree and hands its root to bind, which finds each required child by id and throws as soon as one
 * is absent. The private constructor is reached only from bind, and only after every lookup has
 * succeeded, so each field of a built object is non-null. The root must be a LinearLayout, and it
 * also serves as linearLayout1.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelDateTime;

  @NonNull
  public final Button btnClearDateTime;

  @NonNull
  public final Button btnSetDateTime;

  @NonNull
  public final DatePicker datePicker;

  /**
   * Not found by id: bind casts the root itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelDateTime,
      @NonNull Button btnClearDateTime, @NonNull Button btnSetDateTime,
      @NonNull DatePicker datePicker, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3) {
    this.rootView = rootView;
    this.btnCancelDateTime = btnCancelDateTime;
    this.btnClearDateTime = btnClearDateTime;
    this.btnSetDateTime = btnSetDateTime;
    this.datePicker = datePicker;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens only through the addView
    // below, so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block past the return, with id still holding the id of
    // the first missing view. If btnSetDateTime is absent, both earlier buttons are found, id is
    // R.id.btnSetDateTime, and the message names that view.
    missingId: {
      id = R.id.btnCancelDateTime;
      Button btnCancelDateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDateTime == null) {
        break missingId;
      }

      id = R.id.btnClearDateTime;
      Button btnClearDateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDateTime == null) {
        break missingId;
      }

      id = R.id.btnSetDateTime;
      Button btnSetDateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDateTime == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // No lookup here, so id is unchanged; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      return new DatePickerBinding((LinearLayout) rootView, btnCancelDateTime, btnClearDateTime,
          btnSetDateTime, datePicker, linearLayout1, linearLayout2, linearLayout3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
