/*
 * Binds the assetinv layout's views to typed fields, including a nested binding for an included
 * toolbar. inflate inflates the layout and delegates to bind. bind looks up each required child in
 * order, throws with the resource name of the first one missing, and otherwise builds the instance
 * through the private constructor. The root LinearLayout is stored twice, privately and as
 * fragmentRoot.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.listview_custom;

public final class AssetinvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Button ibNewAsset;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final listview_custom lvAssetInvRVList;

  @NonNull
  public final RelativeLayout rlNoRecords;

  /**
   * Holds a binding object rather than a raw view, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvPageTitle;

  private AssetinvBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentRoot,
      @NonNull Button ibNewAsset, @NonNull RelativeLayout llPageTitle,
      @NonNull listview_custom lvAssetInvRVList, @NonNull RelativeLayout rlNoRecords,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvNoRecords,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.ibNewAsset = ibNewAsset;
    this.llPageTitle = llPageTitle;
    this.lvAssetInvRVList = lvAssetInvRVList;
    this.rlNoRecords = rlNoRecords;
    this.toolbarinclude = toolbarinclude;
    this.tvNoRecords = tvNoRecords;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetinvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the one-argument form, the inflater never attaches the view itself. A true
   * attachToParent needs a non-null parent, and the root is already added before bind can throw.
   */
  @NonNull
  public static AssetinvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assetinv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetinvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with a
      // ClassCastException first.
      LinearLayout fragmentRoot = (LinearLayout) rootView;
      id = R.id.ibNewAsset;
      Button ibNewAsset = ViewBindings.findChildViewById(rootView, id);
      if (ibNewAsset == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.lvAssetInvRVList;
      // The lookup returns whatever type this declaration names. The view under this ID must
      // therefore be a listview_custom, or the assignment throws a ClassCastException.
      listview_custom lvAssetInvRVList = ViewBindings.findChildViewById(rootView, id);
      if (lvAssetInvRVList == null) {
        break missingId;
      }

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // The include is found as a plain View and null-checked like the other children. Only then
      // is it passed to ToolbarBinding.bind, so an exception from that call propagates directly
      // instead of going through the missingId path.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new AssetinvBinding((LinearLayout) rootView, fragmentRoot, ibNewAsset, llPageTitle,
          lvAssetInvRVList, rlNoRecords, binding_toolbarinclude, tvNoRecords, tvPageTitle);
    }
    // id holds the first ID whose lookup came back null. For example, if rlNoRecords is absent,
    // the message names rlNoRecords even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
