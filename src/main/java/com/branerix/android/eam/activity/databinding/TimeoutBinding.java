package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class TimeoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final GridLayout glLogin;

  /**
   * A nested binding, not a View; the included layout's own views are reached through it.
   */
  @NonNull
  public final CopyrightIncludeBinding inclCopyright;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivUsername;

  @NonNull
  public final RelativeLayout rlPassword;

  /**
   * The same object as rootView and getRoot(), set in bind by casting the root.
   */
  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView txtmsg;

  private TimeoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull GridLayout glLogin,
      @NonNull CopyrightIncludeBinding inclCopyright, @NonNull ImageView ivPassword,
      @NonNull ImageView ivUsername, @NonNull RelativeLayout rlPassword,
      @NonNull RelativeLayout rlRelativeLayout, @NonNull RelativeLayout rlUsername,
      @NonNull TextView tvAppName, @NonNull TextView txtmsg) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.glLogin = glLogin;
    this.inclCopyright = inclCopyright;
    this.ivPassword = ivPassword;
    this.ivUsername = ivUsername;
    this.rlPassword = rlPassword;
    this.rlRelativeLayout = rlRelativeLayout;
    this.rlUsername = rlUsername;
    this.tvAppName = tvAppName;
    this.txtmsg = txtmsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root bind expects.
    // Attaching afterwards by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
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
      // Runs before the remaining lookups, so any failure inside the nested bind surfaces before,
      // say, a missing ivPassword is detected.
      CopyrightIncludeBinding binding_inclCopyright = CopyrightIncludeBinding.bind(inclCopyright);

      id = R.id.ivPassword;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.ivUsername;
      ImageView ivUsername = ViewBindings.findChildViewById(rootView, id);
      if (ivUsername == null) {
        break missingId;
      }

      id = R.id.rlPassword;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      // This cast sits between the rlPassword and rlUsername lookups. A root that is not a
      // RelativeLayout throws ClassCastException here, after the earlier views were found, and the
      // later lookups never run.
      RelativeLayout rlRelativeLayout = (RelativeLayout) rootView;

      id = R.id.rlUsername;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.txtmsg;
      TextView txtmsg = ViewBindings.findChildViewById(rootView, id);
      if (txtmsg == null) {
        break missingId;
      }

      // rootView is cast again for the root field. By now the same cast has already succeeded for
      // rlRelativeLayout.
      return new TimeoutBinding((RelativeLayout) rootView, btnLogin, etPassword, etUsername, glLogin,
          binding_inclCopyright, ivPassword, ivUsername, rlPassword, rlRelativeLayout, rlUsername,
          tvAppName, txtmsg);
    }
    // id names the first view whose lookup failed. With btnLogin present and etPassword absent,
    // the message carries etPassword's resource name and no later ID is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
