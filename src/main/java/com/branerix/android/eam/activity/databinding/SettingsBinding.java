package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

/**
 * Instances come only from bind, because the constructor is private, so every field refers to a
 * view found under the same root.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * The layout root; the same object is also exposed as svScroll.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bSyncData;

  @NonNull
  public final Button btnlogout;

  @NonNull
  public final GridLayout glLogin;

  /**
   * Nested binding built from the view with id inclCopyright; the included layout's own views are
   * reached through this object.
   */
  @NonNull
  public final CopyrightIncludeBinding inclCopyright;

  @NonNull
  public final LinearLayout llDept;

  @NonNull
  public final LinearLayout llEquip;

  @NonNull
  public final LinearLayout llstatus;

  @NonNull
  public final LinearLayout lltype;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvAboutLabel;

  /**
   * An editable EditText rather than a plain TextView; tvEAMVersion, tvOrganization, tvUserID and
   * tvVersion are EditText as well.
   */
  @NonNull
  public final EditText tvConnID;

  @NonNull
  public final TextView tvConnIDLabel;

  @NonNull
  public final EditText tvEAMVersion;

  @NonNull
  public final TextView tvEAMVersionlabel;

  @NonNull
  public final EditText tvOrganization;

  @NonNull
  public final TextView tvOrglabel;

  @NonNull
  public final TextView tvServerAddr;

  @NonNull
  public final TextView tvServerAddrLabel;

  @NonNull
  public final TextView tvSyncDataPrimaryLabel;

  @NonNull
  public final TextView tvSyncDatalabel;

  @NonNull
  public final EditText tvUserID;

  @NonNull
  public final TextView tvUserIDLabel;

  @NonNull
  public final EditText tvVersion;

  @NonNull
  public final TextView tvVersionlabel;

  private SettingsBinding(@NonNull ScrollView rootView, @NonNull Button bSyncData,
      @NonNull Button btnlogout, @NonNull GridLayout glLogin,
      @NonNull CopyrightIncludeBinding inclCopyright, @NonNull LinearLayout llDept,
      @NonNull LinearLayout llEquip, @NonNull LinearLayout llstatus, @NonNull LinearLayout lltype,
      @NonNull ScrollView svScroll, @NonNull TextView tvAboutLabel, @NonNull EditText tvConnID,
      @NonNull TextView tvConnIDLabel, @NonNull EditText tvEAMVersion,
      @NonNull TextView tvEAMVersionlabel, @NonNull EditText tvOrganization,
      @NonNull TextView tvOrglabel, @NonNull TextView tvServerAddr,
      @NonNull TextView tvServerAddrLabel, @NonNull TextView tvSyncDataPrimaryLabel,
      @NonNull TextView tvSyncDatalabel, @NonNull EditText tvUserID,
      @NonNull TextView tvUserIDLabel, @NonNull EditText tvVersion,
      @NonNull TextView tvVersionlabel) {
    this.rootView = rootView;
    this.bSyncData = bSyncData;
    this.btnlogout = btnlogout;
    this.glLogin = glLogin;
    this.inclCopyright = inclCopyright;
    this.llDept = llDept;
    this.llEquip = llEquip;
    this.llstatus = llstatus;
    this.lltype = lltype;
    this.svScroll = svScroll;
    this.tvAboutLabel = tvAboutLabel;
    this.tvConnID = tvConnID;
    this.tvConnIDLabel = tvConnIDLabel;
    this.tvEAMVersion = tvEAMVersion;
    this.tvEAMVersionlabel = tvEAMVersionlabel;
    this.tvOrganization = tvOrganization;
    this.tvOrglabel = tvOrglabel;
    this.tvServerAddr = tvServerAddr;
    this.tvServerAddrLabel = tvServerAddrLabel;
    this.tvSyncDataPrimaryLabel = tvSyncDataPrimaryLabel;
    this.tvSyncDatalabel = tvSyncDatalabel;
    this.tvUserID = tvUserID;
    this.tvUserIDLabel = tvUserIDLabel;
    this.tvVersion = tvVersion;
    this.tvVersionlabel = tvVersionlabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout parameters. Attaching inside the inflater would make
    // it return parent, while bind needs the layout's own root in order to cast it to ScrollView.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Every lookup first stores its id in id, so breaking out of this block leaves id naming the
    // view that was not found. The views after it are never searched.
    missingId: {
      id = R.id.bSyncData;
      // The generic result is checked against Button when assigned, so a view of another class
      // carrying this id throws ClassCastException rather than breaking out.
      Button bSyncData = ViewBindings.findChildViewById(rootView, id);
      if (bSyncData == null) {
        break missingId;
      }

      id = R.id.btnlogout;
      Button btnlogout = ViewBindings.findChildViewById(rootView, id);
      if (btnlogout == null) {
        break missingId;
      }

      id = R.id.glLogin;
      GridLayout glLogin = ViewBindings.findChildViewById(rootView, id);
      if (glLogin == null) {
        break missingId;
      }

      id = R.id.inclCopyright;
      View inclCopyright = ViewBindings.findChildViewById(rootView, id);
      if (inclCopyright == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding before the remaining lookups run; the raw
      // View is not kept as a field.
      CopyrightIncludeBinding binding_inclCopyright = CopyrightIncludeBinding.bind(inclCopyright);

      id = R.id.llDept;
      LinearLayout llDept = ViewBindings.findChildViewById(rootView, id);
      if (llDept == null) {
        break missingId;
      }

      id = R.id.llEquip;
      LinearLayout llEquip = ViewBindings.findChildViewById(rootView, id);
      if (llEquip == null) {
        break missingId;
      }

      id = R.id.llstatus;
      LinearLayout llstatus = ViewBindings.findChildViewById(rootView, id);
      if (llstatus == null) {
        break missingId;
      }

      id = R.id.lltype;
      LinearLayout lltype = ViewBindings.findChildViewById(rootView, id);
      if (lltype == null) {
        break missingId;
      }

      // svScroll is the root itself, cast rather than looked up, so svScroll and getRoot() return
      // the same ScrollView. A root of another type throws ClassCastException here, before
      // tvAboutLabel or any later id is checked.
      ScrollView svScroll = (ScrollView) rootView;

      id = R.id.tvAboutLabel;
      TextView tvAboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutLabel == null) {
        break missingId;
      }

      id = R.id.tvConnID;
      EditText tvConnID = ViewBindings.findChildViewById(rootView, id);
      if (tvConnID == null) {
        break missingId;
      }

      id = R.id.tvConnIDLabel;
      TextView tvConnIDLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConnIDLabel == null) {
        break missingId;
      }

      id = R.id.tvEAMVersion;
      EditText tvEAMVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvEAMVersion == null) {
        break missingId;
      }

      id = R.id.tvEAMVersionlabel;
      TextView tvEAMVersionlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEAMVersionlabel == null) {
        break missingId;
      }

      id = R.id.tvOrganization;
      EditText tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tvOrglabel;
      TextView tvOrglabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrglabel == null) {
        break missingId;
      }

      id = R.id.tvServerAddr;
      TextView tvServerAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvServerAddr == null) {
        break missingId;
      }

      id = R.id.tvServerAddrLabel;
      TextView tvServerAddrLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvServerAddrLabel == null) {
        break missingId;
      }

      id = R.id.tvSyncDataPrimaryLabel;
      TextView tvSyncDataPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDataPrimaryLabel == null) {
        break missingId;
      }

      id = R.id.tvSyncDatalabel;
      TextView tvSyncDatalabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDatalabel == null) {
        break missingId;
      }

      id = R.id.tvUserID;
      EditText tvUserID = ViewBindings.findChildViewById(rootView, id);
      if (tvUserID == null) {
        break missingId;
      }

      id = R.id.tvUserIDLabel;
      TextView tvUserIDLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIDLabel == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      EditText tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionlabel;
      TextView tvVersionlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionlabel == null) {
        break missingId;
      }

      // Reached only after all 23 id lookups found a view. The arguments follow the constructor's
      // parameter order, and rootView fills both the root and svScroll.
      return new SettingsBinding((ScrollView) rootView, bSyncData, btnlogout, glLogin,
          binding_inclCopyright, llDept, llEquip, llstatus, lltype, svScroll, tvAboutLabel, tvConnID,
          tvConnIDLabel, tvEAMVersion, tvEAMVersionlabel, tvOrganization, tvOrglabel, tvServerAddr,
          tvServerAddrLabel, tvSyncDataPrimaryLabel, tvSyncDatalabel, tvUserID, tvUserIDLabel,
          tvVersion, tvVersionlabel);
    }
    // For example, if every view up to lltype is found but tvAboutLabel is absent, id still holds
    // R.id.tvAboutLabel and the message ends with package:id/tvAboutLabel. When several views are
    // missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException marks the absent view. If the id has no resource name, getResourceName
    // throws Resources.NotFoundException first, and that exception is thrown instead of this
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
