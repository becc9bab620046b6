/*
 * Builds typed access to the transaction list row layout, a LinearLayout root holding three
 * TextViews. inflate loads R.layout.trnsc_list_row and passes the root to bind. bind casts the
 * root, finds the three text views by id, and throws a NullPointerException naming the first one
 * missing.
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

public final class TrnscListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout llTrnscLoglistRow;

  @NonNull
  public final TextView tvErrMsg;

  @NonNull
  public final TextView tvQueParams;

  @NonNull
  public final TextView tvTableName;

  private TrnscListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTrnscLoglistRow, @NonNull TextView tvErrMsg,
      @NonNull TextView tvQueParams, @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.llTrnscLoglistRow = llTrnscLoglistRow;
    this.tvErrMsg = tvErrMsg;
    this.tvQueParams = tvQueParams;
    this.tvTableName = tvTableName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnscListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnscListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.trnsc_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnscListRowBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // Cast before any lookup, so a non-LinearLayout root throws ClassCastException before a
      // missing text view could be reported.
      LinearLayout llTrnscLoglistRow = (LinearLayout) rootView;

      id = R.id.tvErrMsg;
      TextView tvErrMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMsg == null) {
        break missingId;
      }

      id = R.id.tvQueParams;
      TextView tvQueParams = ViewBindings.findChildViewById(rootView, id);
      if (tvQueParams == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      // llTrnscLoglistRow goes in twice, filling both the root and the public field.
      return new TrnscListRowBinding(llTrnscLoglistRow, llTrnscLoglistRow, tvErrMsg,
          tvQueParams, tvTableName);
    }
    // Reached only by a break, with id holding the failed lookup in the order error, params, table
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
