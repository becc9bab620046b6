/*
 * Binds a view tree inflated from the assetinv_rv_row layout to typed fields, so callers can reach
 * three check boxes, two linear layouts and twenty text views without repeated id lookups. Callers
 * get an instance from either inflate overload, which inflates the layout and passes its root to
 * bind, or from bind directly with a root that is already inflated. bind looks up each required id
 * under the root in a fixed order and throws as soon as one is missing, so a returned binding has
 * every field set. All fields are final and set once in the private constructor, so a binding
 * never changes which views it points to.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class AssetinvRvRowBinding implements ViewBinding {
  /**
   * Root of the row; getRoot returns it, and llWOlistRow holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkDiffLoc;

  @NonNull
  public final CheckBox chkFound;

  @NonNull
  public final CheckBox chkNotFound;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same
   * LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final LinearLayout lllocholder;

  @NonNull
  public final TextView tvErrMsgDesc;

  @NonNull
  public final TextView tvErrMsglabel;

  @NonNull
  public final TextView tvInv;

  @NonNull
  public final TextView tvInvDesc;

  @NonNull
  public final TextView tvInvVeriDtDesc;

  @NonNull
  public final TextView tvInvVeriDtlabel;

  @NonNull
  public final TextView tvObservLocDesc;

  @NonNull
  public final TextView tvObservLoclabel;

  @NonNull
  public final TextView tvResolutionDesc;

  @NonNull
  public final TextView tvResolutionlabel;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatuslabel;

  @NonNull
  public final TextView tvSysLoclabel;

  @NonNull
  public final TextView tvSystemLocDesc;

  @NonNull
  public final TextView tvXCoordinateDesc;

  @NonNull
  public final TextView tvXCoordinatelabel;

  @NonNull
  public final TextView tvYCoordinateDesc;

  @NonNull
  public final TextView tvYCoordinatelabel;

  @NonNull
  public final TextView tvZCoordinateDesc;

  @NonNull
  public final TextView tvZCoordinatelabel;

  /**
   * Private, so bind is the only way to build one; it stores each argument unchanged, and bind
   * calls it only after every lookup has returned a non-null view.
   */
  private AssetinvRvRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkDiffLoc,
      @NonNull CheckBox chkFound, @NonNull CheckBox chkNotFound,
      @NonNull LinearLayout llWOlistRow, @NonNull LinearLayout lllocholder,
      @NonNull TextView tvErrMsgDesc, @NonNull TextView tvErrMsglabel, @NonNull TextView tvInv,
      @NonNull TextView tvInvDesc, @NonNull TextView tvInvVeriDtDesc,
      @NonNull TextView tvInvVeriDtlabel, @NonNull TextView tvObservLocDesc,
      @NonNull TextView tvObservLoclabel, @NonNull TextView tvResolutionDesc,
      @NonNull TextView tvResolutionlabel, @NonNull TextView tvStatusDesc,
      @NonNull TextView tvStatuslabel, @NonNull TextView tvSysLoclabel,
      @NonNull TextView tvSystemLocDesc, @NonNull TextView tvXCoordinateDesc,
      @NonNull TextView tvXCoordinatelabel, @NonNull TextView tvYCoordinateDesc,
      @NonNull TextView tvYCoordinatelabel, @NonNull TextView tvZCoordinateDesc,
      @NonNull TextView tvZCoordinatelabel) {
    this.rootView = rootView;
    this.chkDiffLoc = chkDiffLoc;
    this.chkFound = chkFound;
    this.chkNotFound = chkNotFound;
    this.llWOlistRow = llWOlistRow;
    this.lllocholder = lllocholder;
    this.tvErrMsgDesc = tvErrMsgDesc;
    this.tvErrMsglabel = tvErrMsglabel;
    this.tvInv = tvInv;
    this.tvInvDesc = tvInvDesc;
    this.tvInvVeriDtDesc = tvInvVeriDtDesc;
    this.tvInvVeriDtlabel = tvInvVeriDtlabel;
    this.tvObservLocDesc = tvObservLocDesc;
    this.tvObservLoclabel = tvObservLoclabel;
    this.tvResolutionDesc = tvResolutionDesc;
    this.tvResolutionlabel = tvResolutionlabel;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatuslabel = tvStatuslabel;
    this.tvSysLoclabel = tvSysLoclabel;
    this.tvSystemLocDesc = tvSystemLocDesc;
    this.tvXCoordinateDesc = tvXCoordinateDesc;
    this.tvXCoordinatelabel = tvXCoordinatelabel;
    this.tvYCoordinateDesc = tvYCoordinateDesc;
    this.tvYCoordinatelabel = tvYCoordinatelabel;
    this.tvZCoordinateDesc = tvZCoordinateDesc;
    this.tvZCoordinatelabel = tvZCoordinatelabel;
  }

  /**
   * Returns the row's top-level LinearLayout, which is the view to add to a parent hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a parent
   * until it is added to one.
   */
  @NonNull
  public static AssetinvRvRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent but always gets false for attach, so it builds layout parameters for
   * that parent without adding the view, and attaching happens afterward only on request. When
   * attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static AssetinvRvRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assetinv_rv_row, parent, false);
    // Attaching here rather than in the inflater keeps the inflated root as the value passed to
    // bind; with attach set to true the inflater would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because it is cast for both rootView and llWOlistRow; a found
   * view of the wrong type throws ClassCastException at its assignment.
   */
  @NonNull
  public static AssetinvRvRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id in `id`.
    int id;
    // Checks run in the listed order, so when several ids are missing only the first is reported;
    // for example, chkDiffLoc is reported before chkFound.
    missingId: {
      id = R.id.chkDiffLoc;
      CheckBox chkDiffLoc = ViewBindings.findChildViewById(rootView, id);
      if (chkDiffLoc == null) {
        break missingId;
      }

      id = R.id.chkFound;
      CheckBox chkFound = ViewBindings.findChildViewById(rootView, id);
      if (chkFound == null) {
        break missingId;
      }

      id = R.id.chkNotFound;
      CheckBox chkNotFound = ViewBindings.findChildViewById(rootView, id);
      if (chkNotFound == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself fills this field, so it cannot be missing.
      LinearLayout llWOlistRow = (LinearLayout) rootView;

      id = R.id.lllocholder;
      LinearLayout lllocholder = ViewBindings.findChildViewById(rootView, id);
      if (lllocholder == null) {
        break missingId;
      }

      id = R.id.tvErrMsgDesc;
      TextView tvErrMsgDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMsgDesc == null) {
        break missingId;
      }

      id = R.id.tvErrMsglabel;
      TextView tvErrMsglabel = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMsglabel == null) {
        break missingId;
      }

      id = R.id.tvInv;
      TextView tvInv = ViewBindings.findChildViewById(rootView, id);
      if (tvInv == null) {
        break missingId;
      }

      id = R.id.tvInvDesc;
      TextView tvInvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInvDesc == null) {
        break missingId;
      }

      id = R.id.tvInvVeriDtDesc;
      TextView tvInvVeriDtDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInvVeriDtDesc == null) {
        break missingId;
      }

      id = R.id.tvInvVeriDtlabel;
      TextView tvInvVeriDtlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInvVeriDtlabel == null) {
        break missingId;
      }

      id = R.id.tvObservLocDesc;
      TextView tvObservLocDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvObservLocDesc == null) {
        break missingId;
      }

      id = R.id.tvObservLoclabel;
      TextView tvObservLoclabel = ViewBindings.findChildViewById(rootView, id);
      if (tvObservLoclabel == null) {
        break missingId;
      }

      id = R.id.tvResolutionDesc;
      TextView tvResolutionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionDesc == null) {
        break missingId;
      }

      id = R.id.tvResolutionlabel;
      TextView tvResolutionlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionlabel == null) {
        break missingId;
      }

      id = R.id.tvStatusDesc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tvStatuslabel;
      TextView tvStatuslabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatuslabel == null) {
        break missingId;
      }

      id = R.id.tvSysLoclabel;
      TextView tvSysLoclabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSysLoclabel == null) {
        break missingId;
      }

      id = R.id.tvSystemLocDesc;
      TextView tvSystemLocDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemLocDesc == null) {
        break missingId;
      }

      id = R.id.tvXCoordinateDesc;
      TextView tvXCoordinateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvXCoordinateDesc == null) {
        break missingId;
      }

      id = R.id.tvXCoordinatelabel;
      TextView tvXCoordinatelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvXCoordinatelabel == null) {
        break missingId;
      }

      id = R.id.tvYCoordinateDesc;
      TextView tvYCoordinateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvYCoordinateDesc == null) {
        break missingId;
      }

      id = R.id.tvYCoordinatelabel;
      TextView tvYCoordinatelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvYCoordinatelabel == null) {
        break missingId;
      }

      id = R.id.tvZCoordinateDesc;
      TextView tvZCoordinateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvZCoordinateDesc == null) {
        break missingId;
      }

      id = R.id.tvZCoordinatelabel;
      TextView tvZCoordinatelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvZCoordinatelabel == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the root is passed twice, as rootView
      // and as llWOlistRow.
      return new AssetinvRvRowBinding((LinearLayout) rootView, chkDiffLoc, chkFound, chkNotFound,
          llWOlistRow, lllocholder, tvErrMsgDesc, tvErrMsglabel, tvInv, tvInvDesc,
          tvInvVeriDtDesc, tvInvVeriDtlabel, tvObservLocDesc, tvObservLoclabel, tvResolutionDesc,
          tvResolutionlabel, tvStatusDesc, tvStatuslabel, tvSysLoclabel, tvSystemLocDesc,
          tvXCoordinateDesc, tvXCoordinatelabel, tvYCoordinateDesc, tvYCoordinatelabel,
          tvZCoordinateDesc, tvZCoordinatelabel);
    }
    // Reached only through a break, with id holding the id that failed; getResourceName turns it
    // into the full resource name, for example one ending in id/tvInvDesc when that view is
    // absent, and it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so the exception identifies the view
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
