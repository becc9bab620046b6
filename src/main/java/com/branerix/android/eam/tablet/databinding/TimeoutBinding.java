package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

public final class TimeoutBinding implements ViewBinding {
  /**
   * Same object as rlRelativeLayout, because bind passes the cast root for both.
   */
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

  @NonNull
  public final CopyrightIncludeBinding inclCopyright;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivUsername;

  @NonNull
  public final RelativeLayout rlPassword;

  /**
   * This is the layout root itself, not a child found by id, so it is the very view getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView txtmsg;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * succeeded.
   */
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
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attachToParent is true, so parent only supplies layout params and the
    // view is added by hand below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup sets id and then breaks out of this block on null. Because the order is fixed,
    // if both etPassword and glLogin are absent, the error names etPassword, the earlier of the
    // two.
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

      // The root is cast instead of looked up by id. A root of any other type throws
      // ClassCastException here, after rlPassword is found but before rlUsername is checked.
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

      // rlRelativeLayout goes in twice, filling both the private root and the public field with
      // the same view.
      return new TimeoutBinding(rlRelativeLayout, btnLogin, etPassword, etUsername, glLogin,
          binding_inclCopyright, ivPassword, ivUsername, rlPassword, rlRelativeLayout, rlUsername,
          tvAppName, txtmsg);
    }
    // Reached only by a break. getResourceName turns the int still held in id into its resource
    // name, so for example a missing txtmsg is reported by name instead of as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
