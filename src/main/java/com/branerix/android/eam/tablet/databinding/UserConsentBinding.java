/*
 * Inflates the user_consent layout and hands back typed references to its two buttons and web
 * view, with the LinearLayout root exposed through getRoot. Both inflate overloads create the view
 * tree and end in bind, which can also wrap a tree that already exists. bind resolves each child
 * by ID once, so later code reads fields instead of searching the hierarchy.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.HTML5WebView;

public final class UserConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button Agree;

  @NonNull
  public final Button Back;

  @NonNull
  public final HTML5WebView wvUserConsent;

  private UserConsentBinding(@NonNull LinearLayout rootView, @NonNull Button Agree,
      @NonNull Button Back, @NonNull HTML5WebView wvUserConsent) {
    this.rootView = rootView;
    this.Agree = Agree;
    this.Back = Back;
    this.wvUserConsent = wvUserConsent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and a given parent only supplies layout
    // params. The returned view is the layout's own root; attaching happens below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserConsentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the ID being searched. The message therefore names the first missing view; if Back is
    // absent, the text ends in id/Back.
    missingId: {
      id = R.id.Agree;
      Button Agree = ViewBindings.findChildViewById(rootView, id);
      if (Agree == null) {
        break missingId;
      }

      id = R.id.Back;
      Button Back = ViewBindings.findChildViewById(rootView, id);
      if (Back == null) {
        break missingId;
      }

      id = R.id.wvUserConsent;
      HTML5WebView wvUserConsent = ViewBindings.findChildViewById(rootView, id);
      if (wvUserConsent == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new UserConsentBinding((LinearLayout) rootView, Agree, Back, wvUserConsent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
