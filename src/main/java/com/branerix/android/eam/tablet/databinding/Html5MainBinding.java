/*
 * Binds the html5_main layout, whose RelativeLayout root must contain an HTML5WebView with the id
 * webView1. inflate builds the tree and passes the root to bind, which checks for that single
 * child before constructing the instance.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.HTML5WebView;

public final class Html5MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HTML5WebView webView1;

  private Html5MainBinding(@NonNull RelativeLayout rootView, @NonNull HTML5WebView webView1) {
    this.rootView = rootView;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Html5MainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against and do
    // not take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Html5MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand below, so bind gets the inflated root; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.html5_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Html5MainBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.webView1;
      // A view with this id that is not an HTML5WebView throws ClassCastException here rather than
      // breaking out.
      HTML5WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a RelativeLayout.
      return new Html5MainBinding((RelativeLayout) rootView, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
