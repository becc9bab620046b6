/*
 * Gives typed access to the views of the documents_list_row layout. inflate builds that view tree
 * and passes its root to bind. bind finds ten children by id in a fixed order and throws on the
 * first one missing. Only then does the private constructor run, so every field of an instance is
 * non-null. No field aliases the root: it is reachable only through getRoot.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class DocumentsListRowBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; not stored under any other field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Textviewtitle;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docdesc;

  @NonNull
  public final GridLayout glEnhExpDetails;

  @NonNull
  public final RelativeLayout llPageTitle2;

  @NonNull
  public final RelativeLayout llPageTitle3;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlResize;

  /**
   * Bound to the resource id selected_imageview; the field name is the camel-case form of that id.
   */
  @NonNull
  public final ImageView selectedImageview;

  @NonNull
  public final TextView tvNoRecords;

  private DocumentsListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView Textviewtitle,
      @NonNull TextView docCode, @NonNull TextView docdesc, @NonNull GridLayout glEnhExpDetails,
      @NonNull RelativeLayout llPageTitle2, @NonNull RelativeLayout llPageTitle3,
      @NonNull RelativeLayout rlNoRecords, @NonNull RelativeLayout rlResize,
      @NonNull ImageView selectedImageview, @NonNull TextView tvNoRecords) {
    this.rootView = rootView;
    this.Textviewtitle = Textviewtitle;
    this.docCode = docCode;
    this.docdesc = docdesc;
    this.glEnhExpDetails = glEnhExpDetails;
    this.llPageTitle2 = llPageTitle2;
    this.llPageTitle3 = llPageTitle3;
    this.rlNoRecords = rlNoRecords;
    this.rlResize = rlResize;
    this.selectedImageview = selectedImageview;
    this.tvNoRecords = tvNoRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the row comes back detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the addView below does, and bind
    // then runs on the same root.
    View root = inflater.inflate(R.layout.documents_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsListRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The label marks the failure exit: every null check breaks here with id set to the lookup
    // that failed, for example R.id.rlNoRecords when the six views before it were found.
    missingId: {
      id = R.id.Textviewtitle;
      TextView Textviewtitle = ViewBindings.findChildViewById(rootView, id);
      if (Textviewtitle == null) {
        break missingId;
      }

      id = R.id.docCode;
      TextView docCode = ViewBindings.findChildViewById(rootView, id);
      if (docCode == null) {
        break missingId;
      }

      id = R.id.docdesc;
      TextView docdesc = ViewBindings.findChildViewById(rootView, id);
      if (docdesc == null) {
        break missingId;
      }

      id = R.id.glEnhExpDetails;
      GridLayout glEnhExpDetails = ViewBindings.findChildViewById(rootView, id);
      if (glEnhExpDetails == null) {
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

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.rlResize;
      RelativeLayout rlResize = ViewBindings.findChildViewById(rootView, id);
      if (rlResize == null) {
        break missingId;
      }

      // The id differs in form from the field, so a failure here names selected_imageview, not
      // selectedImageview, in the message.
      id = R.id.selected_imageview;
      ImageView selectedImageview = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageview == null) {
        break missingId;
      }

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups, so a non-LinearLayout root fails with
      // ClassCastException instead of the missing-view error.
      return new DocumentsListRowBinding((LinearLayout) rootView, Textviewtitle, docCode, docdesc,
          glEnhExpDetails, llPageTitle2, llPageTitle3, rlNoRecords, rlResize, selectedImageview,
          tvNoRecords);
    }
    // getResourceName converts the stored numeric id into a readable resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
