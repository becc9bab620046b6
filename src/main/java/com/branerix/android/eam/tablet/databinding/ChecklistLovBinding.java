/*
 * Gives typed access to the views of one inflated layout whose LinearLayout root holds two
 * Buttons, a RelativeLayout, another LinearLayout, an EditText and a TextView. inflate builds the
 * tree, and bind resolves each id in a fixed order into the public final fields. rlCheckList is
 * not looked up: bind stores the root itself there, so it and getRoot() are the same object. bind
 * returns a fully filled instance or throws naming the first missing id.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ChecklistLovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final RelativeLayout rlButton;

  @NonNull
  public final LinearLayout rlCheckList;

  @NonNull
  public final LinearLayout rlEditText;

  @NonNull
  public final EditText tvLovNote;

  @NonNull
  public final TextView tvpopupNotes;

  private ChecklistLovBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnDone, @NonNull RelativeLayout rlButton,
      @NonNull LinearLayout rlCheckList, @NonNull LinearLayout rlEditText,
      @NonNull EditText tvLovNote, @NonNull TextView tvpopupNotes) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDone = btnDone;
    this.rlButton = rlButton;
    this.rlCheckList = rlCheckList;
    this.rlEditText = rlEditText;
    this.tvLovNote = tvLovNote;
    this.tvpopupNotes = tvpopupNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistLovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The value passed to bind is the inflated view itself, since attachToRoot is false. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.checklist_lov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLovBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves its id in `id` for the error below.
    int id;
    // Labeled block: a break skips the constructor and falls to the throw, carrying the id set
    // just before the failed lookup.
    missingId: {
      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.rlButton;
      RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      // findChildViewById searches only the views under rootView, so the root is cast directly. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rlCheckList = (LinearLayout) rootView;

      id = R.id.rlEditText;
      LinearLayout rlEditText = ViewBindings.findChildViewById(rootView, id);
      if (rlEditText == null) {
        break missingId;
      }

      id = R.id.tvLovNote;
      // The lookup result is cast to EditText on assignment. A view with this id but another type
      // throws ClassCastException rather than the missing-view error.
      EditText tvLovNote = ViewBindings.findChildViewById(rootView, id);
      if (tvLovNote == null) {
        break missingId;
      }

      id = R.id.tvpopupNotes;
      TextView tvpopupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvpopupNotes == null) {
        break missingId;
      }

      return new ChecklistLovBinding((LinearLayout) rootView, btnClear, btnDone, rlButton,
          rlCheckList, rlEditText, tvLovNote, tvpopupNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
