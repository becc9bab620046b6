/*
 * Collects typed references to the views of the setup layout: two buttons, three edit texts, a
 * spinner, six text views, a grid layout and the layout containers around them. inflate loads the
 * layout, and bind looks up each child by ID in a fixed order and passes the results to the
 * private constructor. The first absent child ends binding with an exception that names its ID.
 * The root must be a RelativeLayout, and rlRelativeLayout points at that root itself, not at a
 * child.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class SetupBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind fills it with the same object it uses for
   * rlRelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etConnectionID;

  @NonNull
  public final EditText etOrganization;

  @NonNull
  public final EditText etServerAddr;

  @NonNull
  public final GridLayout glEnhExpDetails;

  @NonNull
  public final LinearLayout llConnectionID;

  @NonNull
  public final LinearLayout llConnectionModer;

  @NonNull
  public final LinearLayout llOrganization;

  /**
   * Declared as a RelativeLayout, and bind's generic lookup is cast to this type on assignment, so
   * the layout's view with this ID must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final LinearLayout llServerAddr;

  @NonNull
  public final LinearLayout llToolBar;

  /**
   * Not a child view: bind sets it to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final Spinner spConnectionMode;

  @NonNull
  public final TextView tvConnectionID;

  @NonNull
  public final TextView tvConnectionMode;

  @NonNull
  public final TextView tvEAMServerInf;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvServerAddr;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private SetupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull EditText etConnectionID,
      @NonNull EditText etOrganization, @NonNull EditText etServerAddr,
      @NonNull GridLayout glEnhExpDetails, @NonNull LinearLayout llConnectionID,
      @NonNull LinearLayout llConnectionModer, @NonNull LinearLayout llOrganization,
      @NonNull RelativeLayout llPageTitle, @NonNull LinearLayout llServerAddr,
      @NonNull LinearLayout llToolBar, @NonNull RelativeLayout rlRelativeLayout,
      @NonNull Spinner spConnectionMode, @NonNull TextView tvConnectionID,
      @NonNull TextView tvConnectionMode, @NonNull TextView tvEAMServerInf,
      @NonNull TextView tvOrganization, @NonNull TextView tvPageTitle,
      @NonNull TextView tvServerAddr) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.etConnectionID = etConnectionID;
    this.etOrganization = etOrganization;
    this.etServerAddr = etServerAddr;
    this.glEnhExpDetails = glEnhExpDetails;
    this.llConnectionID = llConnectionID;
    this.llConnectionModer = llConnectionModer;
    this.llOrganization = llOrganization;
    this.llPageTitle = llPageTitle;
    this.llServerAddr = llServerAddr;
    this.llToolBar = llToolBar;
    this.rlRelativeLayout = rlRelativeLayout;
    this.spConnectionMode = spConnectionMode;
    this.tvConnectionID = tvConnectionID;
    this.tvConnectionMode = tvConnectionMode;
    this.tvEAMServerInf = tvEAMServerInf;
    this.tvOrganization = tvOrganization;
    this.tvPageTitle = tvPageTitle;
    this.tvServerAddr = tvServerAddr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build the root's layout parameters from, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind needs, while parent still shapes the root's layout parameters. When attachToParent
    // is true the root is added here, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, and because id is updated before each
    // lookup, the code after the block knows which view was missing.
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one here is
      // reported; for instance, without btnDone and tvPageTitle the exception names btnDone.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etConnectionID;
      EditText etConnectionID = ViewBindings.findChildViewById(rootView, id);
      if (etConnectionID == null) {
        break missingId;
      }

      id = R.id.etOrganization;
      EditText etOrganization = ViewBindings.findChildViewById(rootView, id);
      if (etOrganization == null) {
        break missingId;
      }

      id = R.id.etServerAddr;
      EditText etServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (etServerAddr == null) {
        break missingId;
      }

      id = R.id.glEnhExpDetails;
      GridLayout glEnhExpDetails = ViewBindings.findChildViewById(rootView, id);
      if (glEnhExpDetails == null) {
        break missingId;
      }

      id = R.id.llConnectionID;
      LinearLayout llConnectionID = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionID == null) {
        break missingId;
      }

      id = R.id.llConnectionModer;
      LinearLayout llConnectionModer = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionModer == null) {
        break missingId;
      }

      id = R.id.llOrganization;
      LinearLayout llOrganization = ViewBindings.findChildViewById(rootView, id);
      if (llOrganization == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llServerAddr;
      LinearLayout llServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (llServerAddr == null) {
        break missingId;
      }

      id = R.id.llToolBar;
      LinearLayout llToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llToolBar == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup and no change to id; a root that is not a
      // RelativeLayout fails on this cast with ClassCastException rather than with the
      // missing-view error.
      RelativeLayout rlRelativeLayout = (RelativeLayout) rootView;

      id = R.id.spConnectionMode;
      Spinner spConnectionMode = ViewBindings.findChildViewById(rootView, id);
      if (spConnectionMode == null) {
        break missingId;
      }

      id = R.id.tvConnectionID;
      TextView tvConnectionID = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionID == null) {
        break missingId;
      }

      id = R.id.tvConnectionMode;
      TextView tvConnectionMode = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionMode == null) {
        break missingId;
      }

      id = R.id.tvEAMServerInf;
      TextView tvEAMServerInf = ViewBindings.findChildViewById(rootView, id);
      if (tvEAMServerInf == null) {
        break missingId;
      }

      id = R.id.tvOrganization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvServerAddr;
      TextView tvServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvServerAddr == null) {
        break missingId;
      }

      // rootView is cast once more for the private root field, so getRoot and rlRelativeLayout
      // hand back the same instance.
      return new SetupBinding((RelativeLayout) rootView, btnCancel, btnDone, etConnectionID,
          etOrganization, etServerAddr, glEnhExpDetails, llConnectionID, llConnectionModer,
          llOrganization, llPageTitle, llServerAddr, llToolBar, rlRelativeLayout, spConnectionMode,
          tvConnectionID, tvConnectionMode, tvEAMServerInf, tvOrganization, tvPageTitle,
          tvServerAddr);
    }
    // Reached only through a break, so id is the ID of the view not found; getResourceName turns
    // it into the full package:type/entry form, so a missing etServerAddr gives a message ending
    // in id/etServerAddr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
