/*
 * Gives typed access to the views of the date_time_picker layout. inflate creates the view tree
 * and passes its root to bind. bind looks up seven children by id in a fixed order, reuses the
 * root as linearLayout1, and throws on the first child it cannot find. Objects come only from
 * bind, so no field of a built instance is null.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DateTimePickerBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Private, so bind is the only caller, and it passes its arguments only once every lookup has
   * returned non-null.
   */
  private DateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelDateTime, @NonNull Button btnClearDateTime,
      @NonNull Button btnSetDateTime, @NonNull DatePicker datePicker,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.btnCancelDateTime = btnCancelDateTime;
    this.btnClearDateTime = btnClearDateTime;
    this.btnSetDateTime = btnSetDateTime;
    this.datePicker = datePicker;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the addView below does it when asked; a
    // non-null parent still supplies layout parameters in both cases.
    View root = inflater.inflate(R.layout.date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // On the first null lookup, control jumps past the return to the lines after this block, and
    // id names the view that was missing. timePicker is checked last, so a layout lacking only it
    // passes seven lookups before failing with id set to R.id.timePicker.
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

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      return new DateTimePickerBinding((LinearLayout) rootView, btnCancelDateTime, btnClearDateTime,
          btnSetDateTime, datePicker, linearLayout1, linearLayout2, linearLayout3, timePicker);
    }
    // getResourceName turns the numeric id into its resource name, so the NullPointerException
    // message identifies the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
