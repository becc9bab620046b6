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

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rlRelativeLayout;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final TextView tvAppName;

  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnSetup, @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull GridLayout glLogin, @NonNull InclcopyrigthmainBinding inclCopyright,
      @NonNull ImageView ivPassword, @NonNull ImageView ivUsername,
      @NonNull RelativeLayout rlPassword, @NonNull RelativeLayout rlRelativeLayout,
      @NonNull RelativeLayout rlUsername, @NonNull TextView tvAppName) {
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
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is the login root; when attachToParent is true it is
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      // For example, if btnSetup and tvAppName are both absent, bind breaks at btnSetup and only
      // that id is reported.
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
      // InclcopyrigthmainBinding.bind checks its own two children, so a tree missing splashscreen
      // or tvCopyright inside the include throws from there, naming that inner id rather than
      // inclCopyright.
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

      // The root is cast rather than looked up because findChildViewById only searches below the
      // root; the cast runs between the rlPassword and rlUsername lookups, so a wrong root type
      // throws ClassCastException only after the first nine children are found.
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

      return new LoginBinding((RelativeLayout) rootView, btnLogin, btnSetup, etPassword, etUsername,
          glLogin, binding_inclCopyright, ivPassword, ivUsername, rlPassword, rlRelativeLayout,
          rlUsername, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
