/*
 * Gathers the 23 child views of the equip_history_list_row layout, one image button and 22 text
 * views, under a RelativeLayout root. inflate builds the tree from R.layout.equip_history_list_row
 * and passes it to bind. bind looks up the 23 ids one after another in the order of the fields. It
 * creates the object only when none is absent, and otherwise throws, naming the first missing id.
 * The fields are final and set once, so a binding always refers to the same set of views.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class EquipHistoryListRowBinding implements ViewBinding {
  /**
   * Unlike the other equip bindings, the root here is a RelativeLayout, so getRoot returns that
   * type and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child that is not a TextView; the remaining 22 fields all share the TextView type.
   */
  @NonNull
  public final ImageButton ibEqHistComments;

  @NonNull
  public final TextView tvEqHistActionCode;

  @NonNull
  public final TextView tvEqHistCauseCode;

  @NonNull
  public final TextView tvEqHistCostCode;

  @NonNull
  public final TextView tvEqHistDateComplete;

  @NonNull
  public final TextView tvEqHistDept;

  @NonNull
  public final TextView tvEqHistFailureCode;

  @NonNull
  public final TextView tvEqHistPMCode;

  @NonNull
  public final TextView tvEqHistProblemCode;

  @NonNull
  public final TextView tvEqHistType;

  @NonNull
  public final TextView tvEqHistTypeLabel;

  @NonNull
  public final TextView tvEqHistWarranty;

  @NonNull
  public final TextView txtActionLabel;

  @NonNull
  public final TextView txtCauseLabel;

  @NonNull
  public final TextView txtCostLabel;

  @NonNull
  public final TextView txtDateCompleteLabel;

  @NonNull
  public final TextView txtDeptLabel;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtFailureLabel;

  @NonNull
  public final TextView txtPMCodeLabel;

  @NonNull
  public final TextView txtProblemLabel;

  @NonNull
  public final TextView txtWONum;

  @NonNull
  public final TextView txtWarrantyLabel;

  /**
   * The 22 TextView parameters share one type, so the call in bind must pass them in exactly this
   * order. A swapped pair would still compile but would store the wrong view in each of those two
   * fields.
   */
  private EquipHistoryListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibEqHistComments, @NonNull TextView tvEqHistActionCode,
      @NonNull TextView tvEqHistCauseCode, @NonNull TextView tvEqHistCostCode,
      @NonNull TextView tvEqHistDateComplete, @NonNull TextView tvEqHistDept,
      @NonNull TextView tvEqHistFailureCode, @NonNull TextView tvEqHistPMCode,
      @NonNull TextView tvEqHistProblemCode, @NonNull TextView tvEqHistType,
      @NonNull TextView tvEqHistTypeLabel, @NonNull TextView tvEqHistWarranty,
      @NonNull TextView txtActionLabel, @NonNull TextView txtCauseLabel,
      @NonNull TextView txtCostLabel, @NonNull TextView txtDateCompleteLabel,
      @NonNull TextView txtDeptLabel, @NonNull TextView txtDesc, @NonNull TextView txtFailureLabel,
      @NonNull TextView txtPMCodeLabel, @NonNull TextView txtProblemLabel,
      @NonNull TextView txtWONum, @NonNull TextView txtWarrantyLabel) {
    this.rootView = rootView;
    this.ibEqHistComments = ibEqHistComments;
    this.tvEqHistActionCode = tvEqHistActionCode;
    this.tvEqHistCauseCode = tvEqHistCauseCode;
    this.tvEqHistCostCode = tvEqHistCostCode;
    this.tvEqHistDateComplete = tvEqHistDateComplete;
    this.tvEqHistDept = tvEqHistDept;
    this.tvEqHistFailureCode = tvEqHistFailureCode;
    this.tvEqHistPMCode = tvEqHistPMCode;
    this.tvEqHistProblemCode = tvEqHistProblemCode;
    this.tvEqHistType = tvEqHistType;
    this.tvEqHistTypeLabel = tvEqHistTypeLabel;
    this.tvEqHistWarranty = tvEqHistWarranty;
    this.txtActionLabel = txtActionLabel;
    this.txtCauseLabel = txtCauseLabel;
    this.txtCostLabel = txtCostLabel;
    this.txtDateCompleteLabel = txtDateCompleteLabel;
    this.txtDeptLabel = txtDeptLabel;
    this.txtDesc = txtDesc;
    this.txtFailureLabel = txtFailureLabel;
    this.txtPMCodeLabel = txtPMCodeLabel;
    this.txtProblemLabel = txtProblemLabel;
    this.txtWONum = txtWONum;
    this.txtWarrantyLabel = txtWarrantyLabel;
  }

  /**
   * Returns the RelativeLayout root; callers reach the children only through the public fields.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the row with no parent, so the root carries no layout params from a container.
   */
  @NonNull
  public static EquipHistoryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent without attaching lets the row take layout params sized for that container
   * while the caller still decides where the view goes. Attaching is done only by the addView
   * below.
   */
  @NonNull
  public static EquipHistoryListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.equip_history_list_row, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a RelativeLayout for the final cast to succeed. Lookups run top to bottom and
   * the first null ends the block.
   */
  @NonNull
  public static EquipHistoryListRowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found.
      id = R.id.ibEqHistComments;
      ImageButton ibEqHistComments = ViewBindings.findChildViewById(rootView, id);
      if (ibEqHistComments == null) {
        break missingId;
      }

      id = R.id.tvEqHistActionCode;
      TextView tvEqHistActionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistActionCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistCauseCode;
      TextView tvEqHistCauseCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistCauseCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistCostCode;
      TextView tvEqHistCostCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistCostCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistDateComplete;
      TextView tvEqHistDateComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistDateComplete == null) {
        break missingId;
      }

      id = R.id.tvEqHistDept;
      TextView tvEqHistDept = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistDept == null) {
        break missingId;
      }

      id = R.id.tvEqHistFailureCode;
      TextView tvEqHistFailureCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistFailureCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistPMCode;
      TextView tvEqHistPMCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistPMCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistProblemCode;
      TextView tvEqHistProblemCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistProblemCode == null) {
        break missingId;
      }

      id = R.id.tvEqHistType;
      TextView tvEqHistType = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistType == null) {
        break missingId;
      }

      id = R.id.tvEqHistTypeLabel;
      TextView tvEqHistTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvEqHistWarranty;
      TextView tvEqHistWarranty = ViewBindings.findChildViewById(rootView, id);
      if (tvEqHistWarranty == null) {
        break missingId;
      }

      // From here the lookups move to the txt fields; they follow the same pattern, and a missing
      // one is reported the same way.
      id = R.id.txtActionLabel;
      TextView txtActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtActionLabel == null) {
        break missingId;
      }

      id = R.id.txtCauseLabel;
      TextView txtCauseLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCauseLabel == null) {
        break missingId;
      }

      id = R.id.txtCostLabel;
      TextView txtCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCostLabel == null) {
        break missingId;
      }

      id = R.id.txtDateCompleteLabel;
      TextView txtDateCompleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDateCompleteLabel == null) {
        break missingId;
      }

      id = R.id.txtDeptLabel;
      TextView txtDeptLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDeptLabel == null) {
        break missingId;
      }

      // txtDesc sits among the label lookups only because the checks follow the field order; its
      // position decides which id is reported when several are missing.
      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtFailureLabel;
      TextView txtFailureLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtFailureLabel == null) {
        break missingId;
      }

      id = R.id.txtPMCodeLabel;
      TextView txtPMCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtPMCodeLabel == null) {
        break missingId;
      }

      id = R.id.txtProblemLabel;
      TextView txtProblemLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtProblemLabel == null) {
        break missingId;
      }

      id = R.id.txtWONum;
      TextView txtWONum = ViewBindings.findChildViewById(rootView, id);
      if (txtWONum == null) {
        break missingId;
      }

      // The last check. If only this view is absent, the 22 lookups before it all succeed and the
      // error names txtWarrantyLabel.
      id = R.id.txtWarrantyLabel;
      TextView txtWarrantyLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtWarrantyLabel == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the argument order mirrors the constructor's
      // parameter list.
      return new EquipHistoryListRowBinding((RelativeLayout) rootView, ibEqHistComments,
          tvEqHistActionCode, tvEqHistCauseCode, tvEqHistCostCode, tvEqHistDateComplete,
          tvEqHistDept, tvEqHistFailureCode, tvEqHistPMCode, tvEqHistProblemCode, tvEqHistType,
          tvEqHistTypeLabel, tvEqHistWarranty, txtActionLabel, txtCauseLabel, txtCostLabel,
          txtDateCompleteLabel, txtDeptLabel, txtDesc, txtFailureLabel, txtPMCodeLabel,
          txtProblemLabel, txtWONum, txtWarrantyLabel);
    }
    // Reached only through a break. For example, if tvEqHistDept is the first absent view, id is
    // R.id.tvEqHistDept and getResourceName returns a name of the form package:id/tvEqHistDept.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is named, because the block is left at the first null; a layout
    // missing several ids has to be corrected one reported id at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
