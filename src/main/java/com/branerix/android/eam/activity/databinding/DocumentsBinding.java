/*
 * Gives typed access to the views of the documents layout, including a nested ToolbarBinding.
 * inflate builds the view tree and passes its root to bind. bind looks up eleven children by id,
 * wraps the one with id toolbarinclude in a ToolbarBinding, and reuses the root as fragmentRoot.
 * The first lookup that returns null stops the search and raises an exception naming that id;
 * otherwise the private constructor receives every view.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DocumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLoadCamera;

  @NonNull
  public final Button buttonLoadPicture;

  @NonNull
  public final EditText etDocumentDesc;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final ImageButton ibFullScreen;

  @NonNull
  public final RelativeLayout llPageTitle2;

  @NonNull
  public final RelativeLayout llPageTitle3;

  /**
   * Holds a binding built from the view found under id toolbarinclude, rather than that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvFielNotSupported;

  @NonNull
  public final EditText tvdoccode;

  @NonNull
  public final TextView tvdocuments;

  @NonNull
  public final WebView webView1;

  private DocumentsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLoadCamera,
      @NonNull Button buttonLoadPicture, @NonNull EditText etDocumentDesc,
      @NonNull LinearLayout fragmentRoot, @NonNull ImageButton ibFullScreen,
      @NonNull RelativeLayout llPageTitle2, @NonNull RelativeLayout llPageTitle3,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvFielNotSupported,
      @NonNull EditText tvdoccode, @NonNull TextView tvdocuments, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.buttonLoadCamera = buttonLoadCamera;
    this.buttonLoadPicture = buttonLoadPicture;
    this.etDocumentDesc = etDocumentDesc;
    this.fragmentRoot = fragmentRoot;
    this.ibFullScreen = ibFullScreen;
    this.llPageTitle2 = llPageTitle2;
    this.llPageTitle3 = llPageTitle3;
    this.toolbarinclude = toolbarinclude;
    this.tvFielNotSupported = tvFielNotSupported;
    this.tvdoccode = tvdoccode;
    this.tvdocuments = tvdocuments;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below attaches only when
    // attachToParent is true; a given parent supplies layout parameters either way.
    View root = inflater.inflate(R.layout.documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first null. id is reassigned before each one,
    // so after a break it holds the failing id: for example, R.id.ibFullScreen if the three
    // looked-up views before it exist but that one does not.
    missingId: {
      id = R.id.buttonLoadCamera;
      Button buttonLoadCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadCamera == null) {
        break missingId;
      }

      id = R.id.buttonLoadPicture;
      Button buttonLoadPicture = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadPicture == null) {
        break missingId;
      }

      id = R.id.etDocumentDesc;
      EditText etDocumentDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentDesc == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so id keeps its previous value and a
      // non-LinearLayout root fails with ClassCastException.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibFullScreen;
      ImageButton ibFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ibFullScreen == null) {
        break missingId;
      }

      id = R.id.llPageTitle2;
      RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle2 == null) {
        break missingId;
      }

      id = R.id.llPageTitle3;
      RelativeLayout llPageTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle3 == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Read as a plain View; only its presence is checked here, and the next step turns it into a
      // ToolbarBinding.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Any exception thrown by ToolbarBinding.bind passes straight out of this method and skips
      // the missing-view message below.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvFielNotSupported;
      TextView tvFielNotSupported = ViewBindings.findChildViewById(rootView, id);
      if (tvFielNotSupported == null) {
        break missingId;
      }

      id = R.id.tvdoccode;
      EditText tvdoccode = ViewBindings.findChildViewById(rootView, id);
      if (tvdoccode == null) {
        break missingId;
      }

      id = R.id.tvdocuments;
      TextView tvdocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvdocuments == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      return new DocumentsBinding((LinearLayout) rootView, buttonLoadCamera, buttonLoadPicture,
          etDocumentDesc, fragmentRoot, ibFullScreen, llPageTitle2, llPageTitle3,
          binding_toolbarinclude, tvFielNotSupported, tvdoccode, tvdocuments, webView1);
    }
    // Reached only after a break; the message is built from the resource name of the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
