/*
 * Binds one row of the assetinv_list_row layout to typed fields: a LinearLayout root and five text
 * views. inflate inflates the row and delegates to bind. bind casts the root, looks up the text
 * views in a fixed order, and throws with the resource name of the first one that is missing. The
 * root object is stored twice, privately and as llWOlistRow.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class AssetinvListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root, exposed so callers can work on the row container directly.
   */
  @NonNull
  public final LinearLayout llWOlistRow;

  @NonNull
  public final TextView tvCreated;

  @NonNull
  public final TextView tvInvDesc;

  @NonNull
  public final TextView tvInvTyp;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvSession;

  private AssetinvListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWOlistRow,
      @NonNull TextView tvCreated, @NonNull TextView tvInvDesc, @NonNull TextView tvInvTyp,
      @NonNull TextView tvLoc, @NonNull TextView tvSession) {
    this.rootView = rootView;
    this.llWOlistRow = llWOlistRow;
    this.tvCreated = tvCreated;
    this.tvInvDesc = tvInvDesc;
    this.tvInvTyp = tvInvTyp;
    this.tvLoc = tvLoc;
    this.tvSession = tvSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetinvListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetinvListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the row gets no container-specific layout parameters. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.assetinv_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetinvListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens first, so a root that is not a LinearLayout throws a ClassCastException
      // before any text view is checked.
      LinearLayout llWOlistRow = (LinearLayout) rootView;
      // The lookups run tvCreated, tvInvDesc, tvInvTyp, tvLoc, then tvSession. If tvInvTyp and
      // tvLoc are both missing, the error names tvInvTyp, because the first null check that fails
      // ends the block.
      id = R.id.tvCreated;
      TextView tvCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvCreated == null) {
        break missingId;
      }

      id = R.id.tvInvDesc;
      TextView tvInvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInvDesc == null) {
        break missingId;
      }

      id = R.id.tvInvTyp;
      TextView tvInvTyp = ViewBindings.findChildViewById(rootView, id);
      if (tvInvTyp == null) {
        break missingId;
      }

      id = R.id.tvLoc;
      TextView tvLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tvSession;
      TextView tvSession = ViewBindings.findChildViewById(rootView, id);
      if (tvSession == null) {
        break missingId;
      }

      // Reached only when all five text views were found. The root is passed once as the private
      // root and once as llWOlistRow.
      return new AssetinvListRowBinding((LinearLayout) rootView, llWOlistRow, tvCreated, tvInvDesc,
          tvInvTyp, tvLoc, tvSession);
    }
    // id still holds the ID of the failed lookup, and it is converted to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
