/*
 * Gives typed access to the views of the documents layout, so callers use fields instead of
 * repeated id lookups. Both inflate methods end in bind, and a caller that already holds an
 * inflated root can call bind directly. bind looks up each required child in a fixed order and
 * hands the two included sub-layouts to their own binding classes. It throws at the first view it
 * cannot find, so an instance exists only when every lookup has succeeded.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

/**
 * Every field is final and the constructor is private, so instances are built only by bind and
 * never change afterwards.
 */
public final class DocumentsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the same root view for this field and for fragmentRoot, so the
   * two always refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLoadCamera;

  @NonNull
  public final Button buttonLoadPicture;

  @NonNull
  public final EditText etDocumentDesc;

  @NonNull
  public final RelativeLayout fragmentHeader;

  /**
   * Not found by id: bind assigns the root view itself here.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibFullScreen;

  /**
   * Binding for the included item-list layout, built from the view found under
   * R.id.inclactivity_item_list.
   */
  @NonNull
  public final ActivityItemListBinding inclactivityItemList;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle2;

  /**
   * Binding for the included toolbar layout, built from the view found under R.id.toolbarinclude.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvFielNotSupported;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final EditText tvdoccode;

  @NonNull
  public final TextView tvdocuments;

  @NonNull
  public final WebView webView1;

  /**
   * Stores the references bind has already resolved and checks nothing further.
   */
  private DocumentsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLoadCamera,
      @NonNull Button buttonLoadPicture, @NonNull EditText etDocumentDesc,
      @NonNull RelativeLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibFullScreen,
      @NonNull ActivityItemListBinding inclactivityItemList, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle2, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvFielNotSupported, @NonNull TextView tvPageTitle,
      @NonNull EditText tvdoccode, @NonNull TextView tvdocuments, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.buttonLoadCamera = buttonLoadCamera;
    this.buttonLoadPicture = buttonLoadPicture;
    this.etDocumentDesc = etDocumentDesc;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.ibClose = ibClose;
    this.ibFullScreen = ibFullScreen;
    this.inclactivityItemList = inclactivityItemList;
    this.llPageTitle = llPageTitle;
    this.llPageTitle2 = llPageTitle2;
    this.toolbarinclude = toolbarinclude;
    this.tvFielNotSupported = tvFielNotSupported;
    this.tvPageTitle = tvPageTitle;
    this.tvdoccode = tvdoccode;
    this.tvdocuments = tvdocuments;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here and is given parent only so it can build the
    // root's layout params. Attaching happens separately below so that bind receives the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.documents, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // id is set just before each lookup, so a break leaves it naming the view that was absent. For
    // example, if buttonLoadCamera is found but buttonLoadPicture is not, id still holds
    // R.id.buttonLoadPicture when the error is built. Views are checked in this order, so only the
    // first missing one is reported.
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

      id = R.id.fragmentHeader;
      RelativeLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. That check is
      // reached only after the four lookups above have succeeded.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibFullScreen;
      ImageButton ibFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ibFullScreen == null) {
        break missingId;
      }

      id = R.id.inclactivity_item_list;
      View inclactivityItemList = ViewBindings.findChildViewById(rootView, id);
      if (inclactivityItemList == null) {
        break missingId;
      }
      // The included view found above is passed to the item-list binding class, which resolves
      // that layout's own children.
      ActivityItemListBinding binding_inclactivityItemList = ActivityItemListBinding.bind(inclactivityItemList);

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

      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Same handling as the item-list include: the toolbar's children are resolved by
      // ToolbarBinding.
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
          etDocumentDesc, fragmentHeader, fragmentRoot, ibClose, ibFullScreen,
          binding_inclactivityItemList, llPageTitle, llPageTitle2, binding_toolbarinclude,
          tvFielNotSupported, tvPageTitle, tvdoccode, tvdocuments, webView1);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
