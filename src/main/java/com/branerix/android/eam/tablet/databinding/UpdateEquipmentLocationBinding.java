/*
 * Binds the update_equipment_location layout: a title bar with a close button, equipment, latitude
 * and longitude label and value rows, and a submit button. inflate builds the tree from
 * R.layout.update_equipment_location and passes its root to bind. bind finds fifteen children by
 * id, reuses the root for commentFragment, then passes everything to the private constructor. The
 * first absent child stops bind with a NullPointerException naming its id, and the final fields
 * are never looked up again.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class UpdateEquipmentLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageButton btnUpdateLocationClose;

  /**
   * Filled without a lookup: bind passes the root view itself, so this is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout commentFragment;

  @NonNull
  public final LinearLayout llEquipment;

  @NonNull
  public final LinearLayout llLatitude;

  @NonNull
  public final LinearLayout llLongitude;

  @NonNull
  public final LinearLayout llRecordBackView;

  @NonNull
  public final LinearLayout llsubmit;

  @NonNull
  public final RelativeLayout rlPageTitle;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvEquipmentValue;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLatitudeValue;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvLongitudeValue;

  @NonNull
  public final TextView tvUpdateLocationTitle;

  /**
   * Private, so every instance comes through bind, which has already rejected null views. Argument
   * order must match the call at the end of bind. Many parameters share the TextView or
   * LinearLayout type, so a swapped pair would still compile and bind the wrong views.
   */
  private UpdateEquipmentLocationBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageButton btnUpdateLocationClose, @NonNull LinearLayout commentFragment,
      @NonNull LinearLayout llEquipment, @NonNull LinearLayout llLatitude,
      @NonNull LinearLayout llLongitude, @NonNull LinearLayout llRecordBackView,
      @NonNull LinearLayout llsubmit, @NonNull RelativeLayout rlPageTitle,
      @NonNull TextView tvEquipment, @NonNull TextView tvEquipmentValue,
      @NonNull TextView tvLatitude, @NonNull TextView tvLatitudeValue,
      @NonNull TextView tvLongitude, @NonNull TextView tvLongitudeValue,
      @NonNull TextView tvUpdateLocationTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnUpdateLocationClose = btnUpdateLocationClose;
    this.commentFragment = commentFragment;
    this.llEquipment = llEquipment;
    this.llLatitude = llLatitude;
    this.llLongitude = llLongitude;
    this.llRecordBackView = llRecordBackView;
    this.llsubmit = llsubmit;
    this.rlPageTitle = rlPageTitle;
    this.tvEquipment = tvEquipment;
    this.tvEquipmentValue = tvEquipmentValue;
    this.tvLatitude = tvLatitude;
    this.tvLatitudeValue = tvLatitudeValue;
    this.tvLongitude = tvLongitude;
    this.tvLongitudeValue = tvLongitudeValue;
    this.tvUpdateLocationTitle = tvUpdateLocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateEquipmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateEquipmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and attached by hand afterwards. attachToParent true requires a
    // non-null parent, since parent.addView is called.
    View root = inflater.inflate(R.layout.update_equipment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateEquipmentLocationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps past the constructor call to the throw below. For example, if
    // btnSubmit is found but btnUpdateLocationClose is not, id equals R.id.btnUpdateLocationClose
    // at the break, and the message names that view.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnUpdateLocationClose;
      ImageButton btnUpdateLocationClose = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLocationClose == null) {
        break missingId;
      }

      // The cast comes after the first two lookups. A missing btnSubmit or btnUpdateLocationClose
      // is reported as NullPointerException before a wrong root type can raise ClassCastException.
      LinearLayout commentFragment = (LinearLayout) rootView;

      id = R.id.llEquipment;
      LinearLayout llEquipment = ViewBindings.findChildViewById(rootView, id);
      if (llEquipment == null) {
        break missingId;
      }

      id = R.id.llLatitude;
      LinearLayout llLatitude = ViewBindings.findChildViewById(rootView, id);
      if (llLatitude == null) {
        break missingId;
      }

      id = R.id.llLongitude;
      LinearLayout llLongitude = ViewBindings.findChildViewById(rootView, id);
      if (llLongitude == null) {
        break missingId;
      }

      id = R.id.llRecordBackView;
      LinearLayout llRecordBackView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordBackView == null) {
        break missingId;
      }

      id = R.id.llsubmit;
      LinearLayout llsubmit = ViewBindings.findChildViewById(rootView, id);
      if (llsubmit == null) {
        break missingId;
      }

      id = R.id.rlPageTitle;
      RelativeLayout rlPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPageTitle == null) {
        break missingId;
      }

      // Each label and its value view are separate required lookups, so removing either id from
      // the layout makes bind throw.
      id = R.id.tvEquipment;
      TextView tvEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipment == null) {
        break missingId;
      }

      id = R.id.tvEquipmentValue;
      TextView tvEquipmentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentValue == null) {
        break missingId;
      }

      id = R.id.tvLatitude;
      TextView tvLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLatitudeValue;
      TextView tvLatitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLatitudeValue == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvLongitudeValue;
      TextView tvLongitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLongitudeValue == null) {
        break missingId;
      }

      // The title is the last lookup. Only after it succeeds is an instance built, so no partly
      // filled binding is ever returned.
      id = R.id.tvUpdateLocationTitle;
      TextView tvUpdateLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateLocationTitle == null) {
        break missingId;
      }

      // The root is cast again for the private root field; it and commentFragment hold the same
      // object.
      return new UpdateEquipmentLocationBinding((LinearLayout) rootView, btnSubmit,
          btnUpdateLocationClose, commentFragment, llEquipment, llLatitude, llLongitude,
          llRecordBackView, llsubmit, rlPageTitle, tvEquipment, tvEquipmentValue, tvLatitude,
          tvLatitudeValue, tvLongitude, tvLongitudeValue, tvUpdateLocationTitle);
    }
    // getResourceName gives the id's full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
