/*
 * Holds typed references to the views of the upload_document layout, so callers can reach them
 * without their own lookups. Instances come only from bind, and both inflate overloads end there:
 * inflate builds the view tree, then bind finds each required child by id in a fixed order and
 * hands them all to the private constructor. The first id that cannot be found ends the lookups
 * with a NullPointerException naming that id, so a returned binding has every field set. The root
 * must be a LinearLayout, because it is cast to one and stored twice, as the private root and as
 * fragmentRoot.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class UploadDocumentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as fragmentRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDocumentDesc;

  @NonNull
  public final EditText etUploadToValue;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle2;

  @NonNull
  public final RelativeLayout llselectUploadTo;

  @NonNull
  public final RelativeLayout llselectUploadToValue;

  @NonNull
  public final Spinner spinnerUploadTo;

  /**
   * Binding over the included toolbar view, built by ToolbarBinding.bind while this class's bind
   * runs.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvFielNotSupported;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvUploadTo;

  @NonNull
  public final TextView tvUploadToValue;

  @NonNull
  public final TextView tvdocuments;

  @NonNull
  public final WebView wvDocuments;

  private UploadDocumentBinding(@NonNull LinearLayout rootView, @NonNull EditText etDocumentDesc,
      @NonNull EditText etUploadToValue, @NonNull LinearLayout fragmentRoot,
      @NonNull ImageButton ibClose, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle2, @NonNull RelativeLayout llselectUploadTo,
      @NonNull RelativeLayout llselectUploadToValue, @NonNull Spinner spinnerUploadTo,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvFielNotSupported,
      @NonNull TextView tvPageTitle, @NonNull TextView tvUploadTo, @NonNull TextView tvUploadToValue,
      @NonNull TextView tvdocuments, @NonNull WebView wvDocuments) {
    this.rootView = rootView;
    this.etDocumentDesc = etDocumentDesc;
    this.etUploadToValue = etUploadToValue;
    this.fragmentRoot = fragmentRoot;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
    this.llPageTitle2 = llPageTitle2;
    this.llselectUploadTo = llselectUploadTo;
    this.llselectUploadToValue = llselectUploadToValue;
    this.spinnerUploadTo = spinnerUploadTo;
    this.toolbarinclude = toolbarinclude;
    this.tvFielNotSupported = tvFielNotSupported;
    this.tvPageTitle = tvPageTitle;
    this.tvUploadTo = tvUploadTo;
    this.tvUploadToValue = tvUploadToValue;
    this.tvdocuments = tvdocuments;
    this.wvDocuments = wvDocuments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static UploadDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root from that parent, and attaching is then done by hand below. With attachToParent
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.upload_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an upload_document tree; a root that is not a LinearLayout fails at the
   * cast with ClassCastException.
   */
  @NonNull
  public static UploadDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // failed. For example, a layout lacking ibClose exits after the ibClose lookup with id equal
    // to R.id.ibClose, and the ids after it are never searched.
    missingId: {
      id = R.id.etDocumentDesc;
      EditText etDocumentDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentDesc == null) {
        break missingId;
      }

      id = R.id.etUploadToValue;
      EditText etUploadToValue = ViewBindings.findChildViewById(rootView, id);
      if (etUploadToValue == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, never the root itself, so the root reaches
      // this field by a cast instead of a lookup.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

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

      id = R.id.llPageTitle2;
      RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle2 == null) {
        break missingId;
      }

      id = R.id.llselectUploadTo;
      RelativeLayout llselectUploadTo = ViewBindings.findChildViewById(rootView, id);
      if (llselectUploadTo == null) {
        break missingId;
      }

      id = R.id.llselectUploadToValue;
      RelativeLayout llselectUploadToValue = ViewBindings.findChildViewById(rootView, id);
      if (llselectUploadToValue == null) {
        break missingId;
      }

      id = R.id.spinnerUploadTo;
      Spinner spinnerUploadTo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUploadTo == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Looked up as a plain View, since only the toolbar binding built from it is kept.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Built before the remaining text views are checked, so a later missing view throws and this
      // binding is discarded with the rest.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvFielNotSupported;
      TextView tvFielNotSupported = ViewBindings.findChildViewById(rootView, id);
      if (tvFielNotSupported == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadTo;
      TextView tvUploadTo = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTo == null) {
        break missingId;
      }

      id = R.id.tvUploadToValue;
      TextView tvUploadToValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToValue == null) {
        break missingId;
      }

      id = R.id.tvdocuments;
      TextView tvdocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvdocuments == null) {
        break missingId;
      }

      id = R.id.wvDocuments;
      WebView wvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (wvDocuments == null) {
        break missingId;
      }

      return new UploadDocumentBinding((LinearLayout) rootView, etDocumentDesc, etUploadToValue,
          fragmentRoot, ibClose, llPageTitle, llPageTitle2, llselectUploadTo, llselectUploadToValue,
          spinnerUploadTo, binding_toolbarinclude, tvFielNotSupported, tvPageTitle, tvUploadTo,
          tvUploadToValue, tvdocuments, wvDocuments);
    }
    // getResourceName turns the failed id into its package:type/entry name, so a missing ibClose
    // gives a message ending in :id/ibClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
