/*
 * Gives typed access to the views of one inflated layout: a LinearLayout root holding four
 * ImageButtons, a LinearLayout bar and a listview_custom list. The inflate methods build the tree
 * and pass it to bind, which can also take a tree inflated elsewhere. bind resolves each id once,
 * so later code reads the public final fields instead of searching again. It either fills every
 * field or throws.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class ChecklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibNew;

  @NonNull
  public final ImageButton ibReset;

  @NonNull
  public final ImageButton ibSave;

  @NonNull
  public final LinearLayout llDataManipBar;

  @NonNull
  public final listview_custom lvCheckList;

  private ChecklistBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibDelete,
      @NonNull ImageButton ibNew, @NonNull ImageButton ibReset, @NonNull ImageButton ibSave,
      @NonNull LinearLayout llDataManipBar, @NonNull listview_custom lvCheckList) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.ibNew = ibNew;
    this.ibReset = ibReset;
    this.ibSave = ibSave;
    this.llDataManipBar = llDataManipBar;
    this.lvCheckList = lvCheckList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root gets no layout params from a parent;
    // the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the returned root is always
    // the inflated view, not parent; parent still shapes its layout params. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves its id in `id` for the error below.
    int id;
    // Each step sets id before searching, so a break leaves the id of the first missing view. If
    // both ibNew and ibSave were absent, the block exits at ibNew and only ibNew is named in the
    // error.
    missingId: {
      id = R.id.ibDelete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ibNew;
      ImageButton ibNew = ViewBindings.findChildViewById(rootView, id);
      if (ibNew == null) {
        break missingId;
      }

      id = R.id.ibReset;
      ImageButton ibReset = ViewBindings.findChildViewById(rootView, id);
      if (ibReset == null) {
        break missingId;
      }

      id = R.id.ibSave;
      ImageButton ibSave = ViewBindings.findChildViewById(rootView, id);
      if (ibSave == null) {
        break missingId;
      }

      id = R.id.llDataManipBar;
      LinearLayout llDataManipBar = ViewBindings.findChildViewById(rootView, id);
      if (llDataManipBar == null) {
        break missingId;
      }

      id = R.id.lvCheckList;
      listview_custom lvCheckList = ViewBindings.findChildViewById(rootView, id);
      if (lvCheckList == null) {
        break missingId;
      }

      return new ChecklistBinding((LinearLayout) rootView, ibDelete, ibNew, ibReset, ibSave,
          llDataManipBar, lvCheckList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
