/*
 * Gives typed access to the views of one inflated layout whose RelativeLayout root holds two
 * Buttons, six ImageButtons, a RelativeLayout and twelve TextViews. inflate builds the tree and
 * passes it to bind. bind resolves all twenty-one ids one by one in a fixed order, then hands them
 * to the private constructor. Later code reads the public final fields instead of searching the
 * tree again. Every lookup must succeed, so bind either returns a complete instance or throws
 * naming the first id it could not find.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ChildListViewConfigBinding implements ViewBinding {
  /**
   * Private; the public getRoot returns it. bind casts the root to RelativeLayout, so another root
   * type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * ibField1LOV to ibField4LOV and tvField1 to tvField4 are resolved independently; nothing in
   * this class links a button to a field by its number.
   */
  @NonNull
  public final ImageButton ibField1LOV;

  @NonNull
  public final ImageButton ibField2LOV;

  @NonNull
  public final ImageButton ibField3LOV;

  @NonNull
  public final ImageButton ibField4LOV;

  @NonNull
  public final ImageButton ibLOV1;

  @NonNull
  public final ImageButton ibLOV2;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final TextView tvActivityListView;

  @NonNull
  public final TextView tvField1;

  @NonNull
  public final TextView tvField2;

  @NonNull
  public final TextView tvField3;

  @NonNull
  public final TextView tvField4;

  @NonNull
  public final TextView tvHeader1;

  @NonNull
  public final TextView tvHeader2;

  /**
   * tvRequiredField1 to tvRequiredField5 are five separate ids, each of which must exist or bind
   * throws.
   */
  @NonNull
  public final TextView tvRequiredField1;

  @NonNull
  public final TextView tvRequiredField2;

  @NonNull
  public final TextView tvRequiredField3;

  @NonNull
  public final TextView tvRequiredField4;

  @NonNull
  public final TextView tvRequiredField5;

  /**
   * Twenty-two parameters: the root first, then the views in field order. Instances come only from
   * bind, after every lookup has succeeded.
   */
  private ChildListViewConfigBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull ImageButton ibField1LOV, @NonNull ImageButton ibField2LOV,
      @NonNull ImageButton ibField3LOV, @NonNull ImageButton ibField4LOV,
      @NonNull ImageButton ibLOV1, @NonNull ImageButton ibLOV2, @NonNull RelativeLayout llPageTitle,
      @NonNull TextView tvActivityListView, @NonNull TextView tvField1, @NonNull TextView tvField2,
      @NonNull TextView tvField3, @NonNull TextView tvField4, @NonNull TextView tvHeader1,
      @NonNull TextView tvHeader2, @NonNull TextView tvRequiredField1,
      @NonNull TextView tvRequiredField2, @NonNull TextView tvRequiredField3,
      @NonNull TextView tvRequiredField4, @NonNull TextView tvRequiredField5) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.ibField1LOV = ibField1LOV;
    this.ibField2LOV = ibField2LOV;
    this.ibField3LOV = ibField3LOV;
    this.ibField4LOV = ibField4LOV;
    this.ibLOV1 = ibLOV1;
    this.ibLOV2 = ibLOV2;
    this.llPageTitle = llPageTitle;
    this.tvActivityListView = tvActivityListView;
    this.tvField1 = tvField1;
    this.tvField2 = tvField2;
    this.tvField3 = tvField3;
    this.tvField4 = tvField4;
    this.tvHeader1 = tvHeader1;
    this.tvHeader2 = tvHeader2;
    this.tvRequiredField1 = tvRequiredField1;
    this.tvRequiredField2 = tvRequiredField2;
    this.tvRequiredField3 = tvRequiredField3;
    this.tvRequiredField4 = tvRequiredField4;
    this.tvRequiredField5 = tvRequiredField5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildListViewConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: a null parent gives the root no layout params from a parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildListViewConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated view, not parent, is the root bound below. addView
    // runs only when asked, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.child_list_view_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildListViewConfigBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves its id in `id` for the error below.
    int id;
    // Each lookup first stores its id, and a null result breaks out of the block to the throw.
    // Across the twenty-one checks, the message always names the earliest missing id in this
    // order; for example, btnSave if btnSave and tvHeader2 were both absent.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ibField1LOV;
      // The generic lookup result is cast to ImageButton on assignment. A view with this id but
      // another type throws ClassCastException rather than reaching the missing-view message.
      ImageButton ibField1LOV = ViewBindings.findChildViewById(rootView, id);
      if (ibField1LOV == null) {
        break missingId;
      }

      id = R.id.ibField2LOV;
      ImageButton ibField2LOV = ViewBindings.findChildViewById(rootView, id);
      if (ibField2LOV == null) {
        break missingId;
      }

      id = R.id.ibField3LOV;
      ImageButton ibField3LOV = ViewBindings.findChildViewById(rootView, id);
      if (ibField3LOV == null) {
        break missingId;
      }

      id = R.id.ibField4LOV;
      ImageButton ibField4LOV = ViewBindings.findChildViewById(rootView, id);
      if (ibField4LOV == null) {
        break missingId;
      }

      id = R.id.ibLOV1;
      ImageButton ibLOV1 = ViewBindings.findChildViewById(rootView, id);
      if (ibLOV1 == null) {
        break missingId;
      }

      id = R.id.ibLOV2;
      ImageButton ibLOV2 = ViewBindings.findChildViewById(rootView, id);
      if (ibLOV2 == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.tvActivityListView;
      TextView tvActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityListView == null) {
        break missingId;
      }

      // tvField1 to tvField4 are checked in ascending order after tvActivityListView, so a missing
      // tvField3 is reported only if every earlier id was found.
      id = R.id.tvField1;
      TextView tvField1 = ViewBindings.findChildViewById(rootView, id);
      if (tvField1 == null) {
        break missingId;
      }

      id = R.id.tvField2;
      TextView tvField2 = ViewBindings.findChildViewById(rootView, id);
      if (tvField2 == null) {
        break missingId;
      }

      id = R.id.tvField3;
      TextView tvField3 = ViewBindings.findChildViewById(rootView, id);
      if (tvField3 == null) {
        break missingId;
      }

      id = R.id.tvField4;
      TextView tvField4 = ViewBindings.findChildViewById(rootView, id);
      if (tvField4 == null) {
        break missingId;
      }

      id = R.id.tvHeader1;
      TextView tvHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader1 == null) {
        break missingId;
      }

      id = R.id.tvHeader2;
      TextView tvHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader2 == null) {
        break missingId;
      }

      id = R.id.tvRequiredField1;
      TextView tvRequiredField1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredField1 == null) {
        break missingId;
      }

      id = R.id.tvRequiredField2;
      TextView tvRequiredField2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredField2 == null) {
        break missingId;
      }

      id = R.id.tvRequiredField3;
      TextView tvRequiredField3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredField3 == null) {
        break missingId;
      }

      id = R.id.tvRequiredField4;
      TextView tvRequiredField4 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredField4 == null) {
        break missingId;
      }

      id = R.id.tvRequiredField5;
      TextView tvRequiredField5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredField5 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share the TextView or
      // ImageButton type, so swapping two would still compile but wire the wrong views to the
      // fields.
      return new ChildListViewConfigBinding((RelativeLayout) rootView, btnCancel, btnSave,
          ibField1LOV, ibField2LOV, ibField3LOV, ibField4LOV, ibLOV1, ibLOV2, llPageTitle,
          tvActivityListView, tvField1, tvField2, tvField3, tvField4, tvHeader1, tvHeader2,
          tvRequiredField1, tvRequiredField2, tvRequiredField3, tvRequiredField4,
          tvRequiredField5);
    }
    // getResourceName turns the numeric id into its full resource name so the error identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
