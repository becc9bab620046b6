package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSetup;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final GridLayout glLogin;

  @NonNull
  public final InclcopyrigthmainBinding inclCopyright;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivUsername;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvAppName;

  private LoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull Button btnSetup, @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull GridLayout glLogin, @NonNull InclcopyrigthmainBinding inclCopyright,
      @NonNull ImageView ivPassword, @NonNull ImageView ivUsername,
      @NonNull RelativeLayout rlPassword, @NonNull RelativeLayout rlRelativeLayout,
      @NonNull RelativeLayout rlUsername, @NonNull ScrollView svScroll, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSetup = btnSetup;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.glLogin = glLogin;
    this.inclCopyright = inclCopyright;
    this.ivPassword = ivPassword;
    this.ivUsername = ivUsername;
    this.rlPassword = rlPassword;
    this.rlRelativeLayout = rlRelativeLayout;
    this.rlUsername = rlUsername;
    this.svScroll = svScroll;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root, which is what bind
    // expects. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow, each preceded by storing its ID in id. The first null result breaks
    // out of the block, so later views are never searched. For example, a layout with no
    // etPassword gets past btnLogin and btnSetup, then leaves with id set to R.id.etPassword.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSetup;
      Button btnSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnSetup == null) {
        break missingId;
      }

      id = R.id.etPassword;
      // findChildViewById returns whatever view carries the ID; if it is not an EditText, the
      // assignment throws ClassCastException instead of the missing-view exception.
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
      // Looked up as a plain View; the binding for the included layout then checks its own
      // children and throws with an inner ID if one is absent.
      View inclCopyright = ViewBindings.findChildViewById(rootView, id);
      if (inclCopyright == null) {
        break missingId;
      }
      InclcopyrigthmainBinding binding_inclCopyright = InclcopyrigthmainBinding.bind(inclCopyright);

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

      id = R.id.rlRelativeLayout;
      RelativeLayout rlRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlUsername;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      // Not searched for, because the child lookup never matches rootView, so the root is used
      // directly; a root that is not a ScrollView throws ClassCastException here.
      ScrollView svScroll = (ScrollView) rootView;

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      return new LoginBinding((ScrollView) rootView, btnLogin, btnSetup, etPassword, etUsername,
          glLogin, binding_inclCopyright, ivPassword, ivUsername, rlPassword, rlRelativeLayout,
          rlUsername, svScroll, tvAppName);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
