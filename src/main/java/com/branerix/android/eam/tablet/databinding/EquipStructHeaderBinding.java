/*
 * Binds the equip_struct_header layout, a RelativeLayout holding a type image and an editable
 * parent text field. bind must find both children before it builds the holder. Otherwise it
 * throws, naming the first ID it could not resolve.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class EquipStructHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated header. No public field refers to it, so getRoot is the only way to reach
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView equipHdrType;

  @NonNull
  public final EditText txtParent;

  private EquipStructHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView equipHdrType, @NonNull EditText txtParent) {
    this.rootView = rootView;
    this.equipHdrType = equipHdrType;
    this.txtParent = txtParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipStructHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipStructHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the header's layout parameters. When
    // attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.equip_struct_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipStructHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The equip_hdr_type ID is checked before txtParent, so if both are missing, equip_hdr_type
      // is the one reported.
      id = R.id.equip_hdr_type;
      ImageView equipHdrType = ViewBindings.findChildViewById(rootView, id);
      if (equipHdrType == null) {
        break missingId;
      }

      id = R.id.txtParent;
      EditText txtParent = ViewBindings.findChildViewById(rootView, id);
      if (txtParent == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new EquipStructHeaderBinding((RelativeLayout) rootView, equipHdrType, txtParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
