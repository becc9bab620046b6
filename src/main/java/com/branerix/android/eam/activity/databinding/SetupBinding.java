package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

/**
 * Built only by bind through the private constructor, so a partly bound instance is never handed
 * out.
 */
public final class SetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CheckBox cbHospEdition;

  @NonNull
  public final EditText etConnectionID;

  @NonNull
  public final EditText etOrganization;

  @NonNull
  public final EditText etServerAddr;

  @NonNull
  public final GridLayout glEnhExpDetails;

  @NonNull
  public final CopyrightIncludeBinding inclCopyright;

  @NonNull
  public final LinearLayout llBtnDone;

  @NonNull
  public final LinearLayout llConnectionID;

  @NonNull
  public final LinearLayout llHospitalityEdition;

  @NonNull
  public final LinearLayout llOrganization;

  @NonNull
  public final LinearLayout llServerAddr;

  /**
   * The same object as the private root, cast in bind rather than found as a separate child.
   */
  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final TextView tvConnectionID;

  @NonNull
  public final TextView tvHopsitalityEdition;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvServerAddr;

  private SetupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
      @NonNull CheckBox cbHospEdition, @NonNull EditText etConnectionID,
      @NonNull EditText etOrganization, @NonNull EditText etServerAddr,
      @NonNull GridLayout glEnhExpDetails, @NonNull CopyrightIncludeBinding inclCopyright,
      @NonNull LinearLayout llBtnDone, @NonNull LinearLayout llConnectionID,
      @NonNull LinearLayout llHospitalityEdition, @NonNull LinearLayout llOrganization,
      @NonNull LinearLayout llServerAddr, @NonNull RelativeLayout rlRelativeLayout,
      @NonNull TextView tvConnectionID, @NonNull TextView tvHopsitalityEdition,
      @NonNull TextView tvOrganization, @NonNull TextView tvServerAddr) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cbHospEdition = cbHospEdition;
    this.etConnectionID = etConnectionID;
    this.etOrganization = etOrganization;
    this.etServerAddr = etServerAddr;
    this.glEnhExpDetails = glEnhExpDetails;
    this.inclCopyright = inclCopyright;
    this.llBtnDone = llBtnDone;
    this.llConnectionID = llConnectionID;
    this.llHospitalityEdition = llHospitalityEdition;
    this.llOrganization = llOrganization;
    this.llServerAddr = llServerAddr;
    this.rlRelativeLayout = rlRelativeLayout;
    this.tvConnectionID = tvConnectionID;
    this.tvHopsitalityEdition = tvHopsitalityEdition;
    this.tvOrganization = tvOrganization;
    this.tvServerAddr = tvServerAddr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout parameters come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only to derive layout parameters. Attaching inside the inflater would make it
    // return parent, so attaching happens separately below and bind keeps the layout's own root.
    View root = inflater.inflate(R.layout.setup, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Every lookup sets id before searching, so a break leaves id on the first absent view. The
    // only normal exit from this block is the return below.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cbHospEdition;
      // The generic lookup result is checked against CheckBox on assignment, so a view of another
      // class with this id throws ClassCastException.
      CheckBox cbHospEdition = ViewBindings.findChildViewById(rootView, id);
      if (cbHospEdition == null) {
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

      id = R.id.inclCopyright;
      View inclCopyright = ViewBindings.findChildViewById(rootView, id);
      if (inclCopyright == null) {
        break missingId;
      }
      CopyrightIncludeBinding binding_inclCopyright = CopyrightIncludeBinding.bind(inclCopyright);

      id = R.id.llBtnDone;
      LinearLayout llBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (llBtnDone == null) {
        break missingId;
      }

      id = R.id.llConnectionID;
      LinearLayout llConnectionID = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionID == null) {
        break missingId;
      }

      id = R.id.llHospitalityEdition;
      LinearLayout llHospitalityEdition = ViewBindings.findChildViewById(rootView, id);
      if (llHospitalityEdition == null) {
        break missingId;
      }

      id = R.id.llOrganization;
      LinearLayout llOrganization = ViewBindings.findChildViewById(rootView, id);
      if (llOrganization == null) {
        break missingId;
      }

      id = R.id.llServerAddr;
      LinearLayout llServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (llServerAddr == null) {
        break missingId;
      }

      // rlRelativeLayout is the root itself, cast rather than searched. A root of another type
      // throws ClassCastException here, before tvConnectionID and the later ids are checked.
      RelativeLayout rlRelativeLayout = (RelativeLayout) rootView;

      id = R.id.tvConnectionID;
      TextView tvConnectionID = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionID == null) {
        break missingId;
      }

      id = R.id.tvHopsitalityEdition;
      TextView tvHopsitalityEdition = ViewBindings.findChildViewById(rootView, id);
      if (tvHopsitalityEdition == null) {
        break missingId;
      }

      id = R.id.tvOrganization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tvServerAddr;
      TextView tvServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvServerAddr == null) {
        break missingId;
      }

      // Reached only after all 16 id lookups succeed; rootView fills both the root and
      // rlRelativeLayout.
      return new SetupBinding((RelativeLayout) rootView, btnDone, cbHospEdition, etConnectionID,
          etOrganization, etServerAddr, glEnhExpDetails, binding_inclCopyright, llBtnDone,
          llConnectionID, llHospitalityEdition, llOrganization, llServerAddr, rlRelativeLayout,
          tvConnectionID, tvHopsitalityEdition, tvOrganization, tvServerAddr);
    }
    // For example, if etServerAddr is absent, every earlier lookup succeeded and id is
    // R.id.etServerAddr. The exception text is then the prefix below followed by
    // package:id/etServerAddr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
