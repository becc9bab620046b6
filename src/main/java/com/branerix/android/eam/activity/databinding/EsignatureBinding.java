/*
 * Binds the esignature layout, whose root is a LinearLayout, to 27 public final fields. These
 * cover two buttons, a page title, five groups named User, Password, SigType, CertType and CerNum
 * that each have a LinearLayout, TextView, ImageView and EditText, plus llButtons, llESig and the
 * root. The inflate overloads build the tree and pass its root to bind. bind makes 26 child
 * lookups in field order, then builds the binding in one constructor call, or throws a
 * NullPointerException naming the first missing ID.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class EsignatureBinding implements ViewBinding {
  /**
   * Same object as llesignature; kept private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEsCancel;

  @NonNull
  public final Button btnEsOk;

  @NonNull
  public final EditText etCerNum;

  @NonNull
  public final EditText etCertType;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSigType;

  @NonNull
  public final EditText etUser;

  @NonNull
  public final ImageView imgCerNum;

  @NonNull
  public final ImageView imgCertType;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final ImageView imgSigType;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llCerNum;

  @NonNull
  public final LinearLayout llCertType;

  @NonNull
  public final LinearLayout llESig;

  @NonNull
  public final LinearLayout llPageTitle;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llSigType;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final LinearLayout llesignature;

  @NonNull
  public final TextView tvCerNum;

  @NonNull
  public final TextView tvCertType;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvSigType;

  @NonNull
  public final TextView tvUser;

  /**
   * Arguments are positional and many neighbours share a type, such as the nine LinearLayouts from
   * llButtons to llesignature. A swapped pair in the call in bind would compile yet bind the wrong
   * views, so keep the order matching the fields.
   */
  private EsignatureBinding(@NonNull LinearLayout rootView, @NonNull Button btnEsCancel,
      @NonNull Button btnEsOk, @NonNull EditText etCerNum, @NonNull EditText etCertType,
      @NonNull EditText etPassword, @NonNull EditText etSigType, @NonNull EditText etUser,
      @NonNull ImageView imgCerNum, @NonNull ImageView imgCertType, @NonNull ImageView imgPassword,
      @NonNull ImageView imgSigType, @NonNull ImageView imgUser, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llCerNum, @NonNull LinearLayout llCertType,
      @NonNull LinearLayout llESig, @NonNull LinearLayout llPageTitle,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llSigType,
      @NonNull LinearLayout llUser, @NonNull LinearLayout llesignature, @NonNull TextView tvCerNum,
      @NonNull TextView tvCertType, @NonNull TextView tvPageTitle, @NonNull TextView tvPassword,
      @NonNull TextView tvSigType, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.btnEsCancel = btnEsCancel;
    this.btnEsOk = btnEsOk;
    this.etCerNum = etCerNum;
    this.etCertType = etCertType;
    this.etPassword = etPassword;
    this.etSigType = etSigType;
    this.etUser = etUser;
    this.imgCerNum = imgCerNum;
    this.imgCertType = imgCertType;
    this.imgPassword = imgPassword;
    this.imgSigType = imgSigType;
    this.imgUser = imgUser;
    this.llButtons = llButtons;
    this.llCerNum = llCerNum;
    this.llCertType = llCertType;
    this.llESig = llESig;
    this.llPageTitle = llPageTitle;
    this.llPassword = llPassword;
    this.llSigType = llSigType;
    this.llUser = llUser;
    this.llesignature = llesignature;
    this.tvCerNum = tvCerNum;
    this.tvCertType = tvCertType;
    this.tvPageTitle = tvPageTitle;
    this.tvPassword = tvPassword;
    this.tvSigType = tvSigType;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static EsignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attaching there would return parent instead of this
    // layout's root. addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.esignature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignatureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      // The lookups run in this order: buttons, then five EditTexts, five ImageViews, eight
      // LinearLayouts and six TextViews. The first missing view in this sequence is the one
      // reported, even if later ones are also missing.
      id = R.id.btnEsCancel;
      Button btnEsCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEsCancel == null) {
        break missingId;
      }

      id = R.id.btnEsOk;
      Button btnEsOk = ViewBindings.findChildViewById(rootView, id);
      if (btnEsOk == null) {
        break missingId;
      }

      // Nothing here sets input type or masking on these fields; bind only finds them by ID.
      id = R.id.etCerNum;
      EditText etCerNum = ViewBindings.findChildViewById(rootView, id);
      if (etCerNum == null) {
        break missingId;
      }

      id = R.id.etCertType;
      EditText etCertType = ViewBindings.findChildViewById(rootView, id);
      if (etCertType == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etSigType;
      EditText etSigType = ViewBindings.findChildViewById(rootView, id);
      if (etSigType == null) {
        break missingId;
      }

      id = R.id.etUser;
      EditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.imgCerNum;
      ImageView imgCerNum = ViewBindings.findChildViewById(rootView, id);
      if (imgCerNum == null) {
        break missingId;
      }

      id = R.id.imgCertType;
      ImageView imgCertType = ViewBindings.findChildViewById(rootView, id);
      if (imgCertType == null) {
        break missingId;
      }

      id = R.id.imgPassword;
      ImageView imgPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgPassword == null) {
        break missingId;
      }

      id = R.id.imgSigType;
      ImageView imgSigType = ViewBindings.findChildViewById(rootView, id);
      if (imgSigType == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so none of these eight LinearLayouts can be the
      // same object as llesignature.
      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llCerNum;
      LinearLayout llCerNum = ViewBindings.findChildViewById(rootView, id);
      if (llCerNum == null) {
        break missingId;
      }

      id = R.id.llCertType;
      LinearLayout llCertType = ViewBindings.findChildViewById(rootView, id);
      if (llCertType == null) {
        break missingId;
      }

      id = R.id.llESig;
      LinearLayout llESig = ViewBindings.findChildViewById(rootView, id);
      if (llESig == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      LinearLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPassword;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.llSigType;
      LinearLayout llSigType = ViewBindings.findChildViewById(rootView, id);
      if (llSigType == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      // The root is taken by cast because lookups search only its descendants. This runs after the
      // first 20 lookups succeed, so a root that is some other ViewGroup fails here with
      // ClassCastException.
      LinearLayout llesignature = (LinearLayout) rootView;

      id = R.id.tvCerNum;
      TextView tvCerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCerNum == null) {
        break missingId;
      }

      id = R.id.tvCertType;
      TextView tvCertType = ViewBindings.findChildViewById(rootView, id);
      if (tvCertType == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvSigType;
      TextView tvSigType = ViewBindings.findChildViewById(rootView, id);
      if (tvSigType == null) {
        break missingId;
      }

      // Once this last lookup passes, all 26 children are non-null, as the @NonNull fields
      // require.
      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // rootView and llesignature receive the same object; the argument order must follow the
      // constructor exactly.
      return new EsignatureBinding((LinearLayout) rootView, btnEsCancel, btnEsOk, etCerNum,
          etCertType, etPassword, etSigType, etUser, imgCerNum, imgCertType, imgPassword,
          imgSigType, imgUser, llButtons, llCerNum, llCertType, llESig, llPageTitle, llPassword,
          llSigType, llUser, llesignature, tvCerNum, tvCertType, tvPageTitle, tvPassword,
          tvSigType, tvUser);
    }
    // If etPassword were absent, id would hold R.id.etPassword from its step, and getResourceName
    // would give a name of the form package:id/etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
