/*
 * Binds the equip_struct_row layout to typed fields for its type image and its value text, under a
 * LinearLayout root. bind resolves both children once and returns a holder that keeps those
 * references.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class EquipStructRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView equipType;

  @NonNull
  public final TextView tvValue;

  private EquipStructRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView equipType,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.equipType = equipType;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipStructRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipStructRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.equip_struct_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipStructRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // A null result from either lookup breaks out with id naming that view, so callers get the
      // resource name instead of a later null dereference.
      id = R.id.equip_type;
      ImageView equipType = ViewBindings.findChildViewById(rootView, id);
      if (equipType == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Both children have been found at this point. Only a root that is not a LinearLayout can
      // still fail, with ClassCastException.
      return new EquipStructRowBinding((LinearLayout) rootView, equipType, tvValue);
    }
    // getResourceName converts the stored ID into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
