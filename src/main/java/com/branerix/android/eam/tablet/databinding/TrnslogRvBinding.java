/*
 * Binds the trnslog_rv layout, whose LinearLayout root contains a scroll view, a RecordView,
 * no-records and not-editable panels and an included toolbar. inflate builds the tree and calls
 * bind, which finds every required child by id in a fixed order and throws on the first one that
 * is absent. The included toolbar is wrapped in its own ToolbarBinding, so its inner views are
 * reached through toolbarinclude rather than through fields here. All fields are final and set
 * once by the private constructor.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class TrnslogRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled without a lookup: bind passes the root view itself, so this is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final LinearLayout llTransLogRecordBackView;

  @NonNull
  public final LinearLayout llTransLogRecordkView;

  @NonNull
  public final RecordView llTrnscLogRecordView;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlNotEditableBackView;

  @NonNull
  public final RelativeLayout rlRecordBackView;

  @NonNull
  public final ScrollView svScroll;

  /**
   * Holds a nested binding rather than a View. The include's root was found by id, then bound with
   * ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvNotEditable;

  private TrnslogRvBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentRoot,
      @NonNull LinearLayout llTransLogRecordBackView, @NonNull LinearLayout llTransLogRecordkView,
      @NonNull RecordView llTrnscLogRecordView, @NonNull RelativeLayout rlNoRecords,
      @NonNull RelativeLayout rlNotEditableBackView, @NonNull RelativeLayout rlRecordBackView,
      @NonNull ScrollView svScroll, @NonNull ToolbarBinding toolbarinclude,
      @NonNull TextView tvNoRecords, @NonNull TextView tvNotEditable) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.llTransLogRecordBackView = llTransLogRecordBackView;
    this.llTransLogRecordkView = llTransLogRecordkView;
    this.llTrnscLogRecordView = llTrnscLogRecordView;
    this.rlNoRecords = rlNoRecords;
    this.rlNotEditableBackView = rlNotEditableBackView;
    this.rlRecordBackView = rlRecordBackView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
    this.tvNoRecords = tvNoRecords;
    this.tvNotEditable = tvNotEditable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnslogRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnslogRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and attached by hand afterwards. attachToParent true requires a
    // non-null parent, since parent.addView is called.
    View root = inflater.inflate(R.layout.trnslog_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnslogRvBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps past the constructor call to the throw below. For example, if the
    // first three children are found but rlNoRecords is not, id equals R.id.rlNoRecords at the
    // break. The message then names rlNoRecords, and svScroll, the toolbar and the text views are
    // never searched.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing child can be reported.
      LinearLayout llFragmentMain = (LinearLayout) rootView;

      id = R.id.llTransLogRecordBackView;
      LinearLayout llTransLogRecordBackView = ViewBindings.findChildViewById(rootView, id);
      if (llTransLogRecordBackView == null) {
        break missingId;
      }

      id = R.id.llTransLogRecordkView;
      LinearLayout llTransLogRecordkView = ViewBindings.findChildViewById(rootView, id);
      if (llTransLogRecordkView == null) {
        break missingId;
      }

      id = R.id.llTrnscLogRecordView;
      RecordView llTrnscLogRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llTrnscLogRecordView == null) {
        break missingId;
      }

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.rlNotEditableBackView;
      RelativeLayout rlNotEditableBackView = ViewBindings.findChildViewById(rootView, id);
      if (rlNotEditableBackView == null) {
        break missingId;
      }

      id = R.id.rlRecordBackView;
      RelativeLayout rlRecordBackView = ViewBindings.findChildViewById(rootView, id);
      if (rlRecordBackView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // Looked up as a plain View because the types inside the include are handled by
      // ToolbarBinding. A null here reports the include's own id.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The include is bound before the last two lookups, so ToolbarBinding.bind runs even when
      // tvNoRecords or tvNotEditable turn out to be absent.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvNotEditable;
      TextView tvNotEditable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotEditable == null) {
        break missingId;
      }

      // The root is cast again for the private root field; it and fragmentRoot hold the same
      // object.
      return new TrnslogRvBinding((LinearLayout) rootView, llFragmentMain,
          llTransLogRecordBackView, llTransLogRecordkView, llTrnscLogRecordView, rlNoRecords,
          rlNotEditableBackView, rlRecordBackView, svScroll, binding_toolbarinclude, tvNoRecords,
          tvNotEditable);
    }
    // getResourceName gives the id's full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
