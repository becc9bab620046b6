/*
 * Gives typed, final access to the widgets of the enhancedchecklist_row layout: a root
 * LinearLayout, five check boxes, one RelativeLayout, one plain View and a set of text views.
 * Instances come only from bind, called either directly on an existing tree or through inflate,
 * which builds the layout and then binds it. bind looks up each ID in the order the fields are
 * declared and returns only when all are present. Otherwise it stops at the first missing ID and
 * throws with that ID's resource name.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * Every field is final and assigned once by the private constructor, so view references stay fixed
 * for the life of an instance; a different tree needs a new bind call.
 */
public final class EnhancedchecklistRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the tree passed to bind, which casts it, so the row layout's root
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextView01;

  /**
   * The five CheckBox fields are separate views found under their own IDs, and nothing in this
   * class links their checked states, so any rule tying them together must be kept by the code
   * using the binding.
   */
  @NonNull
  public final CheckBox chkBoxCompleted;

  @NonNull
  public final CheckBox chkBoxFinalOccurence;

  @NonNull
  public final CheckBox chkBoxFollowUp;

  @NonNull
  public final CheckBox chkBoxNO;

  @NonNull
  public final CheckBox chkBoxYES;

  @NonNull
  public final RelativeLayout llchklistright;

  /**
   * Same object as rootView; bind fills it by casting the root instead of looking up an ID, so no
   * missing-view check guards it.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvActTradeLabel;

  @NonNull
  public final TextView tvActivityTrade;

  @NonNull
  public final TextView tvChkListAspect;

  @NonNull
  public final TextView tvChkListCompletedLabel;

  @NonNull
  public final TextView tvChkListDesc;

  @NonNull
  public final TextView tvChkListEquip;

  @NonNull
  public final TextView tvChkListError;

  @NonNull
  public final TextView tvChkListFollowUpLabel;

  @NonNull
  public final TextView tvChkListFollowWoAct;

  @NonNull
  public final TextView tvChkListMeter;

  @NonNull
  public final TextView tvChkListNoLabel;

  @NonNull
  public final TextView tvChkListNotes;

  @NonNull
  public final TextView tvChkListOccurence;

  @NonNull
  public final TextView tvChkListPoint;

  @NonNull
  public final TextView tvChkListResult;

  @NonNull
  public final TextView tvChkListResultCode;

  @NonNull
  public final TextView tvChkListResultLabel;

  @NonNull
  public final TextView tvChkListSequence;

  @NonNull
  public final TextView tvChkListUOM;

  @NonNull
  public final TextView tvChkListUpdatedt;

  @NonNull
  public final TextView tvChkListYesLabel;

  @NonNull
  public final TextView tvPointLabel;

  @NonNull
  public final TextView tvReviewBy;

  @NonNull
  public final TextView tvReviewByLabel;

  /**
   * Typed as plain View, so only View methods are available here without a cast; bind checks that
   * a view with this ID exists but not its concrete class.
   */
  @NonNull
  public final View view1;

  /**
   * Private, so the only way in is bind, which has already null-checked every argument; this
   * constructor only stores the references.
   */
  private EnhancedchecklistRowBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView01,
      @NonNull CheckBox chkBoxCompleted, @NonNull CheckBox chkBoxFinalOccurence,
      @NonNull CheckBox chkBoxFollowUp, @NonNull CheckBox chkBoxNO, @NonNull CheckBox chkBoxYES,
      @NonNull RelativeLayout llchklistright, @NonNull LinearLayout rlLinearLayout,
      @NonNull TextView textView3, @NonNull TextView textView5, @NonNull TextView textView9,
      @NonNull TextView tvActTradeLabel, @NonNull TextView tvActivityTrade,
      @NonNull TextView tvChkListAspect, @NonNull TextView tvChkListCompletedLabel,
      @NonNull TextView tvChkListDesc, @NonNull TextView tvChkListEquip,
      @NonNull TextView tvChkListError, @NonNull TextView tvChkListFollowUpLabel,
      @NonNull TextView tvChkListFollowWoAct, @NonNull TextView tvChkListMeter,
      @NonNull TextView tvChkListNoLabel, @NonNull TextView tvChkListNotes,
      @NonNull TextView tvChkListOccurence, @NonNull TextView tvChkListPoint,
      @NonNull TextView tvChkListResult, @NonNull TextView tvChkListResultCode,
      @NonNull TextView tvChkListResultLabel, @NonNull TextView tvChkListSequence,
      @NonNull TextView tvChkListUOM, @NonNull TextView tvChkListUpdatedt,
      @NonNull TextView tvChkListYesLabel, @NonNull TextView tvPointLabel,
      @NonNull TextView tvReviewBy, @NonNull TextView tvReviewByLabel, @NonNull View view1) {
    this.rootView = rootView;
    this.TextView01 = TextView01;
    this.chkBoxCompleted = chkBoxCompleted;
    this.chkBoxFinalOccurence = chkBoxFinalOccurence;
    this.chkBoxFollowUp = chkBoxFollowUp;
    this.chkBoxNO = chkBoxNO;
    this.chkBoxYES = chkBoxYES;
    this.llchklistright = llchklistright;
    this.rlLinearLayout = rlLinearLayout;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView9 = textView9;
    this.tvActTradeLabel = tvActTradeLabel;
    this.tvActivityTrade = tvActivityTrade;
    this.tvChkListAspect = tvChkListAspect;
    this.tvChkListCompletedLabel = tvChkListCompletedLabel;
    this.tvChkListDesc = tvChkListDesc;
    this.tvChkListEquip = tvChkListEquip;
    this.tvChkListError = tvChkListError;
    this.tvChkListFollowUpLabel = tvChkListFollowUpLabel;
    this.tvChkListFollowWoAct = tvChkListFollowWoAct;
    this.tvChkListMeter = tvChkListMeter;
    this.tvChkListNoLabel = tvChkListNoLabel;
    this.tvChkListNotes = tvChkListNotes;
    this.tvChkListOccurence = tvChkListOccurence;
    this.tvChkListPoint = tvChkListPoint;
    this.tvChkListResult = tvChkListResult;
    this.tvChkListResultCode = tvChkListResultCode;
    this.tvChkListResultLabel = tvChkListResultLabel;
    this.tvChkListSequence = tvChkListSequence;
    this.tvChkListUOM = tvChkListUOM;
    this.tvChkListUpdatedt = tvChkListUpdatedt;
    this.tvChkListYesLabel = tvChkListYesLabel;
    this.tvPointLabel = tvPointLabel;
    this.tvReviewBy = tvReviewBy;
    this.tvReviewByLabel = tvReviewByLabel;
    this.view1 = view1;
  }

  /**
   * Declared as LinearLayout rather than View, so callers get LinearLayout methods on the row's
   * root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancedchecklistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Binds a detached row: no parent is given, so the root's layout attributes are not applied
    // against any container, and the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnhancedchecklistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row's own root rather than parent, which bind
    // needs; a given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.enhancedchecklist_row, parent, false);
    // attachToParent true with a null parent fails here, since parent is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated rows pass through exactly the same checks as a view handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static EnhancedchecklistRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID whose lookup is in progress, and each null result breaks out of this
    // block, skipping the return. Example: if a row layout lacked tvChkListNotes, every lookup up
    // to tvChkListNoLabel succeeds, id becomes R.id.tvChkListNotes, its search returns null, and
    // control jumps to the throw with that ID.
    missingId: {
      id = R.id.TextView01;
      // The generic result is cast at this assignment, so a view with this ID that is not a
      // TextView raises ClassCastException instead of reaching the null check.
      TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.chkBoxCompleted;
      CheckBox chkBoxCompleted = ViewBindings.findChildViewById(rootView, id);
      if (chkBoxCompleted == null) {
        break missingId;
      }

      id = R.id.chkBoxFinalOccurence;
      CheckBox chkBoxFinalOccurence = ViewBindings.findChildViewById(rootView, id);
      if (chkBoxFinalOccurence == null) {
        break missingId;
      }

      id = R.id.chkBoxFollowUp;
      CheckBox chkBoxFollowUp = ViewBindings.findChildViewById(rootView, id);
      if (chkBoxFollowUp == null) {
        break missingId;
      }

      id = R.id.chkBoxNO;
      CheckBox chkBoxNO = ViewBindings.findChildViewById(rootView, id);
      if (chkBoxNO == null) {
        break missingId;
      }

      id = R.id.chkBoxYES;
      CheckBox chkBoxYES = ViewBindings.findChildViewById(rootView, id);
      if (chkBoxYES == null) {
        break missingId;
      }

      id = R.id.llchklistright;
      RelativeLayout llchklistright = ViewBindings.findChildViewById(rootView, id);
      if (llchklistright == null) {
        break missingId;
      }

      // No ID lookup here: the root itself fills rlLinearLayout, and a root that is not a
      // LinearLayout raises ClassCastException at this cast rather than the missing-view
      // exception.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tvActTradeLabel;
      TextView tvActTradeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActTradeLabel == null) {
        break missingId;
      }

      id = R.id.tvActivityTrade;
      TextView tvActivityTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTrade == null) {
        break missingId;
      }

      id = R.id.tvChkListAspect;
      TextView tvChkListAspect = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListAspect == null) {
        break missingId;
      }

      id = R.id.tvChkListCompletedLabel;
      TextView tvChkListCompletedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListCompletedLabel == null) {
        break missingId;
      }

      id = R.id.tvChkListDesc;
      TextView tvChkListDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListDesc == null) {
        break missingId;
      }

      id = R.id.tvChkListEquip;
      TextView tvChkListEquip = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListEquip == null) {
        break missingId;
      }

      id = R.id.tvChkListError;
      TextView tvChkListError = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListError == null) {
        break missingId;
      }

      id = R.id.tvChkListFollowUpLabel;
      TextView tvChkListFollowUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListFollowUpLabel == null) {
        break missingId;
      }

      id = R.id.tvChkListFollowWoAct;
      TextView tvChkListFollowWoAct = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListFollowWoAct == null) {
        break missingId;
      }

      id = R.id.tvChkListMeter;
      TextView tvChkListMeter = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListMeter == null) {
        break missingId;
      }

      id = R.id.tvChkListNoLabel;
      TextView tvChkListNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListNoLabel == null) {
        break missingId;
      }

      id = R.id.tvChkListNotes;
      TextView tvChkListNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListNotes == null) {
        break missingId;
      }

      id = R.id.tvChkListOccurence;
      TextView tvChkListOccurence = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListOccurence == null) {
        break missingId;
      }

      id = R.id.tvChkListPoint;
      TextView tvChkListPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListPoint == null) {
        break missingId;
      }

      id = R.id.tvChkListResult;
      TextView tvChkListResult = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListResult == null) {
        break missingId;
      }

      id = R.id.tvChkListResultCode;
      TextView tvChkListResultCode = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListResultCode == null) {
        break missingId;
      }

      id = R.id.tvChkListResultLabel;
      TextView tvChkListResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListResultLabel == null) {
        break missingId;
      }

      id = R.id.tvChkListSequence;
      TextView tvChkListSequence = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListSequence == null) {
        break missingId;
      }

      id = R.id.tvChkListUOM;
      TextView tvChkListUOM = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListUOM == null) {
        break missingId;
      }

      id = R.id.tvChkListUpdatedt;
      TextView tvChkListUpdatedt = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListUpdatedt == null) {
        break missingId;
      }

      id = R.id.tvChkListYesLabel;
      TextView tvChkListYesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListYesLabel == null) {
        break missingId;
      }

      id = R.id.tvPointLabel;
      TextView tvPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPointLabel == null) {
        break missingId;
      }

      id = R.id.tvReviewBy;
      TextView tvReviewBy = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewBy == null) {
        break missingId;
      }

      id = R.id.tvReviewByLabel;
      TextView tvReviewByLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewByLabel == null) {
        break missingId;
      }

      id = R.id.view1;
      // Because the target type is View, any widget with this ID is accepted; only its absence can
      // make this step fail.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded. Arguments must follow the constructor's
      // parameter order, since many neighbours are TextViews and a swap would compile but attach
      // the wrong widget to a field.
      return new EnhancedchecklistRowBinding((LinearLayout) rootView, TextView01, chkBoxCompleted,
          chkBoxFinalOccurence, chkBoxFollowUp, chkBoxNO, chkBoxYES, llchklistright,
          rlLinearLayout, textView3, textView5, textView9, tvActTradeLabel, tvActivityTrade,
          tvChkListAspect, tvChkListCompletedLabel, tvChkListDesc, tvChkListEquip, tvChkListError,
          tvChkListFollowUpLabel, tvChkListFollowWoAct, tvChkListMeter, tvChkListNoLabel,
          tvChkListNotes, tvChkListOccurence, tvChkListPoint, tvChkListResult, tvChkListResultCode,
          tvChkListResultLabel, tvChkListSequence, tvChkListUOM, tvChkListUpdatedt,
          tvChkListYesLabel, tvPointLabel, tvReviewBy, tvReviewByLabel, view1);
    }
    // getResourceName turns the numeric ID left in id into its readable resource name; this runs
    // only on the failure path, so a successful bind never does this lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException, so callers that want to handle
    // a row layout lacking an ID must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
