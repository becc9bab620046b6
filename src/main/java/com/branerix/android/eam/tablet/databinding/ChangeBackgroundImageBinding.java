/*
 * Gives typed references to the views of the change_background_image layout, whose root is a
 * LinearLayout. Callers either inflate the layout or hand an inflated view to bind. bind finds ten
 * required children by ID, takes the root itself as rlLinearLayout, and builds the object only
 * when every lookup succeeds. A missing child ends bind with a NullPointerException naming that
 * child's resource ID, so no instance ever holds a null field.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ChangeBackgroundImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivCenterSel;

  @NonNull
  public final ImageView ivFillSel;

  /**
   * Typed RelativeLayout, and bind assigns it as one. The layout element behind this ID must stay
   * a RelativeLayout, or that assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llPageTitle2;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by a search.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvFill;

  @NonNull
  public final TextView tvImageAlignment;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and its arguments must follow this parameter order. With six TextView
   * parameters in a row, a swap still compiles but wires the wrong texts to the fields.
   */
  private ChangeBackgroundImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibClose, @NonNull ImageView ivCenterSel, @NonNull ImageView ivFillSel,
      @NonNull RelativeLayout llPageTitle2, @NonNull LinearLayout rlLinearLayout,
      @NonNull TextView tvCenter, @NonNull TextView tvChange, @NonNull TextView tvFill,
      @NonNull TextView tvImageAlignment, @NonNull TextView tvReset, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivCenterSel = ivCenterSel;
    this.ivFillSel = ivFillSel;
    this.llPageTitle2 = llPageTitle2;
    this.rlLinearLayout = rlLinearLayout;
    this.tvCenter = tvCenter;
    this.tvChange = tvChange;
    this.tvFill = tvFill;
    this.tvImageAlignment = tvImageAlignment;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeBackgroundImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeBackgroundImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching happens below, and passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.change_background_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeBackgroundImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks to the throw after the block, with id left at the ID that failed.
    // Lookups run in this order, so the first missing one is the one reported.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivCenterSel;
      ImageView ivCenterSel = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterSel == null) {
        break missingId;
      }

      id = R.id.ivFillSel;
      ImageView ivFillSel = ViewBindings.findChildViewById(rootView, id);
      if (ivFillSel == null) {
        break missingId;
      }

      id = R.id.llPageTitle2;
      RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here. That happens after the
      // first four lookups have succeeded and before the text views are searched.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.tvCenter;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvFill;
      TextView tvFill = ViewBindings.findChildViewById(rootView, id);
      if (tvFill == null) {
        break missingId;
      }

      id = R.id.tvImageAlignment;
      TextView tvImageAlignment = ViewBindings.findChildViewById(rootView, id);
      if (tvImageAlignment == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChangeBackgroundImageBinding((LinearLayout) rootView, ibClose, ivCenterSel,
          ivFillSel, llPageTitle2, rlLinearLayout, tvCenter, tvChange, tvFill, tvImageAlignment,
          tvReset, tvTitle);
    }
    // Turns the failing int ID into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
