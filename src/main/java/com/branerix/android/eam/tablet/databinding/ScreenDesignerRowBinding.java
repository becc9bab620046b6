/*
 * Binds one screen-designer row: a LinearLayout root with a move image, a field-name label, a
 * field-type spinner and, in a GridLayout, labels with edit boxes for a default value and a
 * maximum length. inflate creates the row detached, attaches it on request, and passes the root to
 * bind. bind resolves nine children by id, uses the root for llScreenDesignerRow, and throws on
 * the first missing view. All references are final once the binding is returned.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ScreenDesignerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDefaultValue;

  @NonNull
  public final EditText etMaxLength;

  @NonNull
  public final GridLayout glFieldProperty;

  @NonNull
  public final ImageView imgMove;

  /**
   * The same object as rootView, because the row's root element has this id.
   */
  @NonNull
  public final LinearLayout llScreenDesignerRow;

  @NonNull
  public final Spinner spinnerFieldType;

  @NonNull
  public final TextView tvDefaultValue;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvFieldType;

  @NonNull
  public final TextView tvMaxLength;

  /**
   * Private, so rows are bound only through bind, which guarantees every argument is non-null.
   */
  private ScreenDesignerRowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDefaultValue, @NonNull EditText etMaxLength,
      @NonNull GridLayout glFieldProperty, @NonNull ImageView imgMove,
      @NonNull LinearLayout llScreenDesignerRow, @NonNull Spinner spinnerFieldType,
      @NonNull TextView tvDefaultValue, @NonNull TextView tvFieldName,
      @NonNull TextView tvFieldType, @NonNull TextView tvMaxLength) {
    this.rootView = rootView;
    this.etDefaultValue = etDefaultValue;
    this.etMaxLength = etMaxLength;
    this.glFieldProperty = glFieldProperty;
    this.imgMove = imgMove;
    this.llScreenDesignerRow = llScreenDesignerRow;
    this.spinnerFieldType = spinnerFieldType;
    this.tvDefaultValue = tvDefaultValue;
    this.tvFieldName = tvFieldName;
    this.tvFieldType = tvFieldType;
    this.tvMaxLength = tvMaxLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent; the new row is returned unattached.
   */
  @NonNull
  public static ScreenDesignerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDesignerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but false lets layout parameters come from that parent without the
    // inflater adding the row, so adding it stays the caller's choice.
    View root = inflater.inflate(R.layout.screen_designer_row, parent, false);
    // true is valid only with a non-null parent, which receives the row here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDesignerRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    // Lookups follow constructor order: etDefaultValue first, tvMaxLength last. If the grid and
    // the spinner were both missing, the message would name glFieldProperty.
    missingId: {
      id = R.id.etDefaultValue;
      EditText etDefaultValue = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultValue == null) {
        break missingId;
      }

      id = R.id.etMaxLength;
      EditText etMaxLength = ViewBindings.findChildViewById(rootView, id);
      if (etMaxLength == null) {
        break missingId;
      }

      id = R.id.glFieldProperty;
      GridLayout glFieldProperty = ViewBindings.findChildViewById(rootView, id);
      if (glFieldProperty == null) {
        break missingId;
      }

      id = R.id.imgMove;
      ImageView imgMove = ViewBindings.findChildViewById(rootView, id);
      if (imgMove == null) {
        break missingId;
      }

      // Taken from the root with a cast and not looked up, so there is no null check; a
      // non-LinearLayout root fails here with ClassCastException.
      LinearLayout llScreenDesignerRow = (LinearLayout) rootView;

      id = R.id.spinnerFieldType;
      // The Spinner type comes from the local's declaration through the generic lookup; a view of
      // another class with this id throws instead of breaking out.
      Spinner spinnerFieldType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFieldType == null) {
        break missingId;
      }

      id = R.id.tvDefaultValue;
      TextView tvDefaultValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultValue == null) {
        break missingId;
      }

      id = R.id.tvFieldName;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tvFieldType;
      TextView tvFieldType = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldType == null) {
        break missingId;
      }

      id = R.id.tvMaxLength;
      TextView tvMaxLength = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxLength == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object as llScreenDesignerRow.
      return new ScreenDesignerRowBinding((LinearLayout) rootView, etDefaultValue, etMaxLength,
          glFieldProperty, imgMove, llScreenDesignerRow, spinnerFieldType, tvDefaultValue,
          tvFieldName, tvFieldType, tvMaxLength);
    }
    // id still names the lookup that broke out, and getResourceName makes it readable for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
