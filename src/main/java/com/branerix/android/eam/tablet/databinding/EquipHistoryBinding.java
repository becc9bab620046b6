/*
 * Gathers the views of the equip_history layout, a checkbox, a list, an empty-list label, a data
 * bar and a page title, into final fields. inflate builds the tree from R.layout.equip_history and
 * hands it to bind. bind finds six children by id and uses the root itself for rlLinearLayout. It
 * either returns a complete binding or throws, naming the first id it did not find.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class EquipHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llDataManipBar;

  @NonNull
  public final RelativeLayout llPageTitle;

  /**
   * The same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final TextView tvEmptyLabel;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so the only way to obtain an instance is through bind.
   */
  private EquipHistoryBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox1,
      @NonNull ListView listview, @NonNull LinearLayout llDataManipBar,
      @NonNull RelativeLayout llPageTitle, @NonNull LinearLayout rlLinearLayout,
      @NonNull TextView tvEmptyLabel, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.listview = listview;
    this.llDataManipBar = llDataManipBar;
    this.llPageTitle = llPageTitle;
    this.rlLinearLayout = rlLinearLayout;
    this.tvEmptyLabel = tvEmptyLabel;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false; attaching happens only through the addView
    // below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.equip_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it on the missing view.
      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.llDataManipBar;
      LinearLayout llDataManipBar = ViewBindings.findChildViewById(rootView, id);
      if (llDataManipBar == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      // No lookup is done for this field, so it cannot trigger the missing-view error; a root of
      // another type throws ClassCastException here instead.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.tvEmptyLabel;
      TextView tvEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLabel == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new EquipHistoryBinding((LinearLayout) rootView, checkBox1, listview, llDataManipBar,
          llPageTitle, rlLinearLayout, tvEmptyLabel, tvPageTitle);
    }
    // For example, with checkBox1 and listview present but llDataManipBar absent, id is
    // R.id.llDataManipBar and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
