/*
 * Wraps one inflated physicalinv_rv_row layout and exposes its views as typed final fields, so
 * callers avoid repeated lookups. Callers either use one of the inflate overloads, which build the
 * view tree and hand it to bind, or call bind directly on a tree they already have. bind resolves
 * every required child by id in a fixed order and builds an instance only when all of them are
 * found, so a constructed binding never holds a null view. The root must be a LinearLayout,
 * because it is cast to that type and also reused as the llWOlistRow field.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class PhysicalinvRvRowBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; it is the same object as llWOlistRow.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only editable view in the row; the other views are TextViews, LinearLayouts and one
   * Button.
   */
  @NonNull
  public final EditText etPhysicalQtyDesc;

  @NonNull
  public final LinearLayout expectedQty;

  @NonNull
  public final LinearLayout iPhysicalQty;

  @NonNull
  public final Button ibrsave;

  /**
   * Not looked up by id: bind assigns the root view itself here, so changes made through this
   * field affect the whole row.
   */
  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final LinearLayout manufacturer;

  @NonNull
  public final LinearLayout manufacturerPart;

  @NonNull
  public final TextView tvBinDesc;

  @NonNull
  public final TextView tvBinLabel;

  @NonNull
  public final TextView tvExpectedQtyDesc;

  @NonNull
  public final TextView tvExpectedQtyLabel;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLotDesc;

  @NonNull
  public final TextView tvLotLabel;

  @NonNull
  public final TextView tvManufacturerDesc;

  @NonNull
  public final TextView tvManufacturerLabel;

  @NonNull
  public final TextView tvManufacturerPartDesc;

  @NonNull
  public final TextView tvManufacturerPartLabel;

  @NonNull
  public final TextView tvPart;

  @NonNull
  public final TextView tvPartDesc;

  @NonNull
  public final TextView tvPartOrg;

  @NonNull
  public final TextView tvPhysicalQtyLabel;

  @NonNull
  public final TextView tvStoreDesc;

  @NonNull
  public final TextView tvStoreLabel;

  /**
   * Private so that instances only come from bind, which checks that every argument was found in
   * the tree before any field is set.
   */
  private PhysicalinvRvRowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPhysicalQtyDesc, @NonNull LinearLayout expectedQty,
      @NonNull LinearLayout iPhysicalQty, @NonNull Button ibrsave, @NonNull LinearLayout llWOlistRow,
      @NonNull LinearLayout manufacturer, @NonNull LinearLayout manufacturerPart,
      @NonNull TextView tvBinDesc, @NonNull TextView tvBinLabel, @NonNull TextView tvExpectedQtyDesc,
      @NonNull TextView tvExpectedQtyLabel, @NonNull TextView tvLine, @NonNull TextView tvLotDesc,
      @NonNull TextView tvLotLabel, @NonNull TextView tvManufacturerDesc,
      @NonNull TextView tvManufacturerLabel, @NonNull TextView tvManufacturerPartDesc,
      @NonNull TextView tvManufacturerPartLabel, @NonNull TextView tvPart,
      @NonNull TextView tvPartDesc, @NonNull TextView tvPartOrg,
      @NonNull TextView tvPhysicalQtyLabel, @NonNull TextView tvStoreDesc,
      @NonNull TextView tvStoreLabel) {
    this.rootView = rootView;
    this.etPhysicalQtyDesc = etPhysicalQtyDesc;
    this.expectedQty = expectedQty;
    this.iPhysicalQty = iPhysicalQty;
    this.ibrsave = ibrsave;
    this.llWOlistRow = llWOlistRow;
    this.manufacturer = manufacturer;
    this.manufacturerPart = manufacturerPart;
    this.tvBinDesc = tvBinDesc;
    this.tvBinLabel = tvBinLabel;
    this.tvExpectedQtyDesc = tvExpectedQtyDesc;
    this.tvExpectedQtyLabel = tvExpectedQtyLabel;
    this.tvLine = tvLine;
    this.tvLotDesc = tvLotDesc;
    this.tvLotLabel = tvLotLabel;
    this.tvManufacturerDesc = tvManufacturerDesc;
    this.tvManufacturerLabel = tvManufacturerLabel;
    this.tvManufacturerPartDesc = tvManufacturerPartDesc;
    this.tvManufacturerPartLabel = tvManufacturerPartLabel;
    this.tvPart = tvPart;
    this.tvPartDesc = tvPartDesc;
    this.tvPartOrg = tvPartOrg;
    this.tvPhysicalQtyLabel = tvPhysicalQtyLabel;
    this.tvStoreDesc = tvStoreDesc;
    this.tvStoreLabel = tvStoreLabel;
  }

  /**
   * Returns the LinearLayout passed to bind, which is the top of the tree that every field below
   * was found in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root gets no layout params from a parent and the
   * caller must add it to a container.
   */
  @NonNull
  public static PhysicalinvRvRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, since it is
   * dereferenced to add the root.
   */
  @NonNull
  public static PhysicalinvRvRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the returned view is the layout root itself rather
    // than parent; parent is still passed so that the root's layout params are built for it.
    View root = inflater.inflate(R.layout.physicalinv_rv_row, parent, false);
    // Attaching is done by hand after inflation, which keeps root pointing at the new view in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalinvRvRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked; it is assigned before each lookup so that when a break
    // leaves the block it still names the missing view.
    int id;
    // Labeled block used as an early exit: each failed lookup breaks out to the shared error path
    // below, and the success path returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so when several are
      // absent only the first in this sequence is reported; for example, if both tvLine and
      // tvStoreLabel are missing, the message names tvLine.
      id = R.id.etPhysicalQtyDesc;
      // findChildViewById searches the views below rootView, not rootView itself, which is why the
      // root is handled separately further down.
      EditText etPhysicalQtyDesc = ViewBindings.findChildViewById(rootView, id);
      if (etPhysicalQtyDesc == null) {
        break missingId;
      }

      id = R.id.expectedQty;
      LinearLayout expectedQty = ViewBindings.findChildViewById(rootView, id);
      if (expectedQty == null) {
        break missingId;
      }

      id = R.id.iPhysicalQty;
      LinearLayout iPhysicalQty = ViewBindings.findChildViewById(rootView, id);
      if (iPhysicalQty == null) {
        break missingId;
      }

      id = R.id.ibrsave;
      Button ibrsave = ViewBindings.findChildViewById(rootView, id);
      if (ibrsave == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LinearLayout throws
      // ClassCastException here, but only after the four views checked above were all found.
      LinearLayout llWOlistRow = (LinearLayout) rootView;

      id = R.id.manufacturer;
      LinearLayout manufacturer = ViewBindings.findChildViewById(rootView, id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.manufacturerPart;
      LinearLayout manufacturerPart = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerPart == null) {
        break missingId;
      }

      id = R.id.tvBinDesc;
      TextView tvBinDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBinDesc == null) {
        break missingId;
      }

      id = R.id.tvBinLabel;
      TextView tvBinLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBinLabel == null) {
        break missingId;
      }

      id = R.id.tvExpectedQtyDesc;
      TextView tvExpectedQtyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedQtyDesc == null) {
        break missingId;
      }

      id = R.id.tvExpectedQtyLabel;
      TextView tvExpectedQtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedQtyLabel == null) {
        break missingId;
      }

      id = R.id.tvLine;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvLotDesc;
      TextView tvLotDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLotDesc == null) {
        break missingId;
      }

      id = R.id.tvLotLabel;
      TextView tvLotLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLotLabel == null) {
        break missingId;
      }

      id = R.id.tvManufacturerDesc;
      TextView tvManufacturerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturerDesc == null) {
        break missingId;
      }

      id = R.id.tvManufacturerLabel;
      TextView tvManufacturerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturerLabel == null) {
        break missingId;
      }

      id = R.id.tvManufacturerPartDesc;
      TextView tvManufacturerPartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturerPartDesc == null) {
        break missingId;
      }

      id = R.id.tvManufacturerPartLabel;
      TextView tvManufacturerPartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturerPartLabel == null) {
        break missingId;
      }

      id = R.id.tvPart;
      TextView tvPart = ViewBindings.findChildViewById(rootView, id);
      if (tvPart == null) {
        break missingId;
      }

      id = R.id.tvPartDesc;
      TextView tvPartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPartDesc == null) {
        break missingId;
      }

      id = R.id.tvPartOrg;
      TextView tvPartOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvPartOrg == null) {
        break missingId;
      }

      id = R.id.tvPhysicalQtyLabel;
      TextView tvPhysicalQtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhysicalQtyLabel == null) {
        break missingId;
      }

      id = R.id.tvStoreDesc;
      TextView tvStoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreDesc == null) {
        break missingId;
      }

      id = R.id.tvStoreLabel;
      TextView tvStoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreLabel == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, so rootView and llWOlistRow end up
      // referring to the same LinearLayout.
      return new PhysicalinvRvRowBinding((LinearLayout) rootView, etPhysicalQtyDesc, expectedQty,
          iPhysicalQty, ibrsave, llWOlistRow, manufacturer, manufacturerPart, tvBinDesc, tvBinLabel,
          tvExpectedQtyDesc, tvExpectedQtyLabel, tvLine, tvLotDesc, tvLotLabel, tvManufacturerDesc,
          tvManufacturerLabel, tvManufacturerPartDesc, tvManufacturerPartLabel, tvPart, tvPartDesc,
          tvPartOrg, tvPhysicalQtyLabel, tvStoreDesc, tvStoreLabel);
    }
    // Reached only through a break, so id names the first missing view; getResourceName turns it
    // into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, matching the non-null contract of the
    // fields, instead of returning a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
