/*
 * Binds the views of the asset_found_diff_loc layout to typed final fields, so callers reach its
 * buttons, check boxes, edit texts, containers and text views without calling findViewById
 * themselves. An instance comes either from inflate, which inflates the layout and then delegates
 * to bind, or from bind called on a view the caller already has. bind resolves each required child
 * once, in a fixed order, and fails on the first one missing. The private constructor only stores
 * the results, so after a successful bind every field is set and none is null.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class AssetFoundDiffLocBinding implements ViewBinding {
  /**
   * The root view. bind passes the same cast root object twice, so this field and the public
   * assetFoundDifLoc always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout assetFoundDifLoc;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CheckBox chkUpdSysObsrvPhyLoc;

  @NonNull
  public final CheckBox chkcreatemovewo;

  @NonNull
  public final CheckBox chksaveobsrvphyloc;

  @NonNull
  public final EditText etAsset;

  @NonNull
  public final EditText etObservedLoc;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llActionchk;

  @NonNull
  public final LinearLayout llAssetHolder1;

  @NonNull
  public final LinearLayout llAssetHolder2;

  @NonNull
  public final LinearLayout llObservedLoc;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llToolBar;

  @NonNull
  public final LinearLayout llcenter;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAssetDescription;

  @NonNull
  public final TextView tvAssetIDlabel;

  @NonNull
  public final TextView tvAssetName;

  @NonNull
  public final TextView tvObservedLocation;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Only bind calls this, and only after every lookup returned non-null. It stores the references
   * as given and does not change the views.
   */
  private AssetFoundDiffLocBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assetFoundDifLoc, @NonNull Button btnCancel, @NonNull Button btnDone,
      @NonNull CheckBox chkUpdSysObsrvPhyLoc, @NonNull CheckBox chkcreatemovewo,
      @NonNull CheckBox chksaveobsrvphyloc, @NonNull EditText etAsset,
      @NonNull EditText etObservedLoc, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llActionchk, @NonNull LinearLayout llAssetHolder1,
      @NonNull LinearLayout llAssetHolder2, @NonNull LinearLayout llObservedLoc,
      @NonNull RelativeLayout llPageTitle, @NonNull RelativeLayout llToolBar,
      @NonNull LinearLayout llcenter, @NonNull TextView tvAction,
      @NonNull TextView tvAssetDescription, @NonNull TextView tvAssetIDlabel,
      @NonNull TextView tvAssetName, @NonNull TextView tvObservedLocation,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.assetFoundDifLoc = assetFoundDifLoc;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.chkUpdSysObsrvPhyLoc = chkUpdSysObsrvPhyLoc;
    this.chkcreatemovewo = chkcreatemovewo;
    this.chksaveobsrvphyloc = chksaveobsrvphyloc;
    this.etAsset = etAsset;
    this.etObservedLoc = etObservedLoc;
    this.llAction = llAction;
    this.llActionchk = llActionchk;
    this.llAssetHolder1 = llAssetHolder1;
    this.llAssetHolder2 = llAssetHolder2;
    this.llObservedLoc = llObservedLoc;
    this.llPageTitle = llPageTitle;
    this.llToolBar = llToolBar;
    this.llcenter = llcenter;
    this.tvAction = tvAction;
    this.tvAssetDescription = tvAssetDescription;
    this.tvAssetIDlabel = tvAssetIDlabel;
    this.tvAssetName = tvAssetName;
    this.tvObservedLocation = tvObservedLocation;
    this.tvPageTitle = tvPageTitle;
  }

  /**
   * Returns the same view that was handed to bind. This is what a caller sets as content or adds
   * to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root therefore gets no layout parameters from a
   * container, and the caller must add it to a view tree itself.
   */
  @NonNull
  public static AssetFoundDiffLocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetFoundDiffLocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, even when parent is given. That way parent can shape
    // the root's layout parameters without the view being added yet, and addView below attaches it
    // only on request. An attachToParent of true requires a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.asset_found_diff_loc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If a required child is missing, bind throws while
    // the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static AssetFoundDiffLocBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the ID about to be searched. When a null check breaks out
    // of the labeled block, id still names the view that failed.
    int id;
    missingId: {
      // The root is cast rather than looked up. If the layout's root is not a LinearLayout, this
      // throws a ClassCastException before any child is checked.
      LinearLayout assetFoundDifLoc = (LinearLayout) rootView;
      id = R.id.btnCancel;
      // findChildViewById searches below the root. Each null result breaks out at once, so only
      // the first missing view in this order is reported. For example, if both btnDone and etAsset
      // are absent, the error names btnDone.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chkUpdSysObsrvPhyLoc;
      CheckBox chkUpdSysObsrvPhyLoc = ViewBindings.findChildViewById(rootView, id);
      if (chkUpdSysObsrvPhyLoc == null) {
        break missingId;
      }

      id = R.id.chkcreatemovewo;
      CheckBox chkcreatemovewo = ViewBindings.findChildViewById(rootView, id);
      if (chkcreatemovewo == null) {
        break missingId;
      }

      id = R.id.chksaveobsrvphyloc;
      CheckBox chksaveobsrvphyloc = ViewBindings.findChildViewById(rootView, id);
      if (chksaveobsrvphyloc == null) {
        break missingId;
      }

      id = R.id.etAsset;
      EditText etAsset = ViewBindings.findChildViewById(rootView, id);
      if (etAsset == null) {
        break missingId;
      }

      id = R.id.etObservedLoc;
      EditText etObservedLoc = ViewBindings.findChildViewById(rootView, id);
      if (etObservedLoc == null) {
        break missingId;
      }

      id = R.id.llAction;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.llActionchk;
      LinearLayout llActionchk = ViewBindings.findChildViewById(rootView, id);
      if (llActionchk == null) {
        break missingId;
      }

      id = R.id.llAssetHolder1;
      LinearLayout llAssetHolder1 = ViewBindings.findChildViewById(rootView, id);
      if (llAssetHolder1 == null) {
        break missingId;
      }

      id = R.id.llAssetHolder2;
      LinearLayout llAssetHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (llAssetHolder2 == null) {
        break missingId;
      }

      id = R.id.llObservedLoc;
      LinearLayout llObservedLoc = ViewBindings.findChildViewById(rootView, id);
      if (llObservedLoc == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      // The generic lookup takes its return type from this declaration. A view of some other class
      // under this ID fails with a ClassCastException rather than the missing-view error.
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llToolBar;
      RelativeLayout llToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llToolBar == null) {
        break missingId;
      }

      id = R.id.llcenter;
      LinearLayout llcenter = ViewBindings.findChildViewById(rootView, id);
      if (llcenter == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvAssetDescription;
      TextView tvAssetDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetDescription == null) {
        break missingId;
      }

      id = R.id.tvAssetIDlabel;
      TextView tvAssetIDlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetIDlabel == null) {
        break missingId;
      }

      id = R.id.tvAssetName;
      TextView tvAssetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetName == null) {
        break missingId;
      }

      id = R.id.tvObservedLocation;
      TextView tvObservedLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvObservedLocation == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one child lookups succeeded. The root is passed twice, once
      // for the private root and once for assetFoundDifLoc.
      return new AssetFoundDiffLocBinding((LinearLayout) rootView, assetFoundDifLoc, btnCancel,
          btnDone, chkUpdSysObsrvPhyLoc, chkcreatemovewo, chksaveobsrvphyloc, etAsset,
          etObservedLoc, llAction, llActionchk, llAssetHolder1, llAssetHolder2, llObservedLoc,
          llPageTitle, llToolBar, llcenter, tvAction, tvAssetDescription, tvAssetIDlabel,
          tvAssetName, tvObservedLocation, tvPageTitle);
    }
    // Turns the numeric ID left by the failed check into its full resource name for the message.
    // For example, a missing etObservedLoc gives a message ending in the resource name whose entry
    // is etObservedLoc. The thrown type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
