/*
 * Gives typed access to the views of one inflated layout whose RelativeLayout root holds a
 * CheckBox, an ImageButton, a nested RelativeLayout and four TextViews. Callers inflate a new tree
 * through inflate or wrap an existing one with bind. bind fills the public final fields in a fixed
 * order. It takes llChecklistRow from the root itself rather than by lookup, so llChecklistRow and
 * getRoot() are the same object. bind either returns a complete instance or throws with the name
 * of the first missing id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ChecklistRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox CheckList;

  @NonNull
  public final ImageButton ibGreater;

  @NonNull
  public final RelativeLayout llChecklistRow;

  @NonNull
  public final RelativeLayout rlcheckList;

  @NonNull
  public final TextView tvCheckListCode;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvSequence;

  @NonNull
  public final TextView tvUpdatedBy;

  private ChecklistRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox CheckList,
      @NonNull ImageButton ibGreater, @NonNull RelativeLayout llChecklistRow,
      @NonNull RelativeLayout rlcheckList, @NonNull TextView tvCheckListCode,
      @NonNull TextView tvNote, @NonNull TextView tvSequence, @NonNull TextView tvUpdatedBy) {
    this.rootView = rootView;
    this.CheckList = CheckList;
    this.ibGreater = ibGreater;
    this.llChecklistRow = llChecklistRow;
    this.rlcheckList = rlcheckList;
    this.tvCheckListCode = tvCheckListCode;
    this.tvNote = tvNote;
    this.tvSequence = tvSequence;
    this.tvUpdatedBy = tvUpdatedBy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller decides where getRoot() is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the value bound is the new root. parent is used only for layout
    // params and, when attachToParent is true, for addView, where a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.checklist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistRowBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves its id in `id` for the error below.
    int id;
    missingId: {
      id = R.id.CheckList;
      // The generic lookup result is cast to CheckBox on assignment. A view with this id but
      // another type throws ClassCastException instead of taking the missing-view path.
      CheckBox CheckList = ViewBindings.findChildViewById(rootView, id);
      if (CheckList == null) {
        break missingId;
      }

      id = R.id.ibGreater;
      ImageButton ibGreater = ViewBindings.findChildViewById(rootView, id);
      if (ibGreater == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches only below rootView. No id is
      // set here, so this step cannot reach the throw.
      RelativeLayout llChecklistRow = (RelativeLayout) rootView;

      id = R.id.rlcheckList;
      RelativeLayout rlcheckList = ViewBindings.findChildViewById(rootView, id);
      if (rlcheckList == null) {
        break missingId;
      }

      id = R.id.tvCheckListCode;
      TextView tvCheckListCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckListCode == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvSequence;
      TextView tvSequence = ViewBindings.findChildViewById(rootView, id);
      if (tvSequence == null) {
        break missingId;
      }

      id = R.id.tvUpdatedBy;
      TextView tvUpdatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedBy == null) {
        break missingId;
      }

      return new ChecklistRowBinding((RelativeLayout) rootView, CheckList, ibGreater, llChecklistRow,
          rlcheckList, tvCheckListCode, tvNote, tvSequence, tvUpdatedBy);
    }
    // Reached only by a break. id holds the first id whose lookup returned null; for example,
    // tvNote when tvNote and tvSequence are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
