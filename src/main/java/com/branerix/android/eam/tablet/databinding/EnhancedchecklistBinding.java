/*
 * Gives typed, final access to the widgets of the enhancedchecklist layout, so callers use fields
 * instead of repeated ID lookups. An instance comes either from inflate, which builds the layout
 * from R.layout.enhancedchecklist and passes its root on, or from bind called directly on a tree
 * that is already inflated. bind resolves every required ID before building anything. It either
 * returns a binding whose fields are all non-null or throws naming the first missing ID. The
 * included toolbar is exposed as its own ToolbarBinding, not as a raw view.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * Every field is final and set once by the private constructor, so a binding's references never
 * change; binding another tree means calling bind again for a new instance.
 */
public final class EnhancedchecklistBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, after a cast that requires the layout's
   * root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextView03;

  @NonNull
  public final ImageButton btnChkopt;

  @NonNull
  public final LinearLayout enhancedchecklistviewsummary;

  @NonNull
  public final LinearLayout fragmentHeader;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for an ID, so
   * this is the one field with no missing-view check.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final Button lovbutton;

  @NonNull
  public final Button performbutton;

  @NonNull
  public final Button reviewbutton;

  @NonNull
  public final RelativeLayout rlHeaderlayout;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final ScrollView scroller;

  /**
   * Holds the binding that ToolbarBinding.bind built from the included view, so the toolbar's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbarinclude;

  @NonNull
  public final TextView tvChkListDesc;

  @NonNull
  public final TextView tvMeterReadingLabel;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPerform;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvcheckSequence;

  /**
   * Private, so instances exist only after bind has checked every argument for null; the
   * constructor only stores the references it is given.
   */
  private EnhancedchecklistBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView02,
      @NonNull TextView TextView03, @NonNull ImageButton btnChkopt,
      @NonNull LinearLayout enhancedchecklistviewsummary, @NonNull LinearLayout fragmentHeader,
      @NonNull LinearLayout fragmentRoot, @NonNull LinearLayout itemLayout,
      @NonNull RelativeLayout llPageTitle, @NonNull Button lovbutton, @NonNull Button performbutton,
      @NonNull Button reviewbutton, @NonNull RelativeLayout rlHeaderlayout,
      @NonNull RelativeLayout rlNoRecords, @NonNull ScrollView scroller,
      @NonNull ToolbarBinding toolbarinclude, @NonNull TextView tvChkListDesc,
      @NonNull TextView tvMeterReadingLabel, @NonNull TextView tvNoRecords,
      @NonNull TextView tvPageTitle, @NonNull TextView tvPerform, @NonNull TextView tvReview,
      @NonNull TextView tvcheckSequence) {
    this.rootView = rootView;
    this.TextView02 = TextView02;
    this.TextView03 = TextView03;
    this.btnChkopt = btnChkopt;
    this.enhancedchecklistviewsummary = enhancedchecklistviewsummary;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.itemLayout = itemLayout;
    this.llPageTitle = llPageTitle;
    this.lovbutton = lovbutton;
    this.performbutton = performbutton;
    this.reviewbutton = reviewbutton;
    this.rlHeaderlayout = rlHeaderlayout;
    this.rlNoRecords = rlNoRecords;
    this.scroller = scroller;
    this.toolbarinclude = toolbarinclude;
    this.tvChkListDesc = tvChkListDesc;
    this.tvMeterReadingLabel = tvMeterReadingLabel;
    this.tvNoRecords = tvNoRecords;
    this.tvPageTitle = tvPageTitle;
    this.tvPerform = tvPerform;
    this.tvReview = tvReview;
    this.tvcheckSequence = tvcheckSequence;
  }

  /**
   * Declared as LinearLayout rather than View, so callers can use LinearLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancedchecklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached binding: with no parent, the root's layout attributes are not resolved
    // against any container, and the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnhancedchecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which bind
    // needs; a given parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.enhancedchecklist, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated trees go through the same checks as any view handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static EnhancedchecklistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search id is set to the ID being looked up, and any null result breaks out of
    // this block, skipping the return. Example: if both TextView02 and btnChkopt were absent, the
    // break happens at TextView02, so only that ID is reported.
    missingId: {
      id = R.id.TextView02;
      TextView TextView02 = ViewBindings.findChildViewById(rootView, id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.TextView03;
      TextView TextView03 = ViewBindings.findChildViewById(rootView, id);
      if (TextView03 == null) {
        break missingId;
      }

      id = R.id.btnChkopt;
      ImageButton btnChkopt = ViewBindings.findChildViewById(rootView, id);
      if (btnChkopt == null) {
        break missingId;
      }

      id = R.id.enhancedchecklistviewsummary;
      LinearLayout enhancedchecklistviewsummary = ViewBindings.findChildViewById(rootView, id);
      if (enhancedchecklistviewsummary == null) {
        break missingId;
      }

      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException, not with the
      // missing-view exception below.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.lovbutton;
      Button lovbutton = ViewBindings.findChildViewById(rootView, id);
      if (lovbutton == null) {
        break missingId;
      }

      id = R.id.performbutton;
      Button performbutton = ViewBindings.findChildViewById(rootView, id);
      if (performbutton == null) {
        break missingId;
      }

      id = R.id.reviewbutton;
      Button reviewbutton = ViewBindings.findChildViewById(rootView, id);
      if (reviewbutton == null) {
        break missingId;
      }

      id = R.id.rlHeaderlayout;
      RelativeLayout rlHeaderlayout = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderlayout == null) {
        break missingId;
      }

      id = R.id.rlNoRecords;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // The include is found as a plain View and then wrapped, and the constructor receives this
      // wrapper, not the view itself.
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      id = R.id.tvChkListDesc;
      TextView tvChkListDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChkListDesc == null) {
        break missingId;
      }

      id = R.id.tvMeterReadingLabel;
      TextView tvMeterReadingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMeterReadingLabel == null) {
        break missingId;
      }

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPerform;
      TextView tvPerform = ViewBindings.findChildViewById(rootView, id);
      if (tvPerform == null) {
        break missingId;
      }

      id = R.id.tvReview;
      TextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvcheckSequence;
      TextView tvcheckSequence = ViewBindings.findChildViewById(rootView, id);
      if (tvcheckSequence == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order: several neighbours share a type,
      // so a swap would compile but bind the wrong widgets.
      return new EnhancedchecklistBinding((LinearLayout) rootView, TextView02, TextView03, btnChkopt,
          enhancedchecklistviewsummary, fragmentHeader, fragmentRoot, itemLayout, llPageTitle,
          lovbutton, performbutton, reviewbutton, rlHeaderlayout, rlNoRecords, scroller,
          binding_toolbarinclude, tvChkListDesc, tvMeterReadingLabel, tvNoRecords, tvPageTitle,
          tvPerform, tvReview, tvcheckSequence);
    }
    // The numeric ID left in id is turned into its resource name only on this failure path, so the
    // message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
