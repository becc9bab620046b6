/*
 * Binds the trnsclog_main layout to typed fields. inflate builds the view tree from
 * R.layout.trnsclog_main and hands its root to bind, which finds each required child by id and
 * passes them all to the private constructor. bind can also be called directly on a tree inflated
 * elsewhere. Every field is final and set once, so a binding keeps the views found at bind time
 * and never looks them up again.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class TrnsclogMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llTrnscLoglist;

  @NonNull
  public final LinearLayout llcontainer;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout rlLwomain;

  @NonNull
  public final TextView tvPageTitle;

  private TrnsclogMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
      @NonNull RelativeLayout llPageTitle, @NonNull LinearLayout llRecordView,
      @NonNull LinearLayout llTrnscLoglist, @NonNull LinearLayout llcontainer,
      @NonNull LinearLayout rlLwomain, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
    this.llRecordView = llRecordView;
    this.llTrnscLoglist = llTrnscLoglist;
    this.llcontainer = llcontainer;
    this.rlLwomain = rlLwomain;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnsclogMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnsclogMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and attached by hand afterwards, so a given parent
    // still supplies layout params; attachToParent true needs a non-null parent, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.trnsclog_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnsclogMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order written, and the first absent view breaks out of this block. For
    // example, if ibClose is found but llPageTitle is not, id still holds R.id.llPageTitle when
    // control lands below the block, and the later views are never searched.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.llTrnscLoglist;
      LinearLayout llTrnscLoglist = ViewBindings.findChildViewById(rootView, id);
      if (llTrnscLoglist == null) {
        break missingId;
      }

      id = R.id.llcontainer;
      LinearLayout llcontainer = ViewBindings.findChildViewById(rootView, id);
      if (llcontainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a LinearLayout fails here
      // with ClassCastException, but only after the five lookups above have passed.
      LinearLayout rlLwomain = (LinearLayout) rootView;

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new TrnsclogMainBinding((LinearLayout) rootView, ibClose, llPageTitle, llRecordView,
          llTrnscLoglist, llcontainer, rlLwomain, tvPageTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
