/*
 * Holds typed references to the views of the activity layout so callers reach them without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. bind looks up each
 * required child by id and builds the binding only when all are found; the first absent one stops
 * the search and is reported by name in a NullPointerException. Every field is final and set once
 * in the constructor, so one binding stays tied to one view tree.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

/**
 * A typed ViewBinding implementation for {@code activity} layout file.
 */
public final class ActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the same object as fragmentRoot, since bind uses the root itself
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnActopt;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Button ibreset;

  @NonNull
  public final Button ibstartstop;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle1;

  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnActopt,
      @NonNull LinearLayout fragmentHeader, @NonNull LinearLayout fragmentRoot,
      @NonNull Button ibreset, @NonNull Button ibstartstop, @NonNull RelativeLayout llPageTitle,
      @NonNull RelativeLayout llPageTitle1, @NonNull ChildCardListView lvChildListView,
      @NonNull ViewPager pager, @NonNull TextView tvPageTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnActopt = btnActopt;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.ibreset = ibreset;
    this.ibstartstop = ibstartstop;
    this.llPageTitle = llPageTitle;
    this.llPageTitle1 = llPageTitle1;
    this.lvChildListView = lvChildListView;
    this.pager = pager;
    this.tvPageTitle = tvPageTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding by returning the exact LinearLayout that bind received, not a copy or
    // a child.
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent;
    // a non-null parent still supplies layout params, and attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and a break skips the rest, so only the first absent view is
    // reported; for example, if btnActopt is found but fragmentHeader is not, id equals
    // R.id.fragmentHeader when control leaves the block.
    missingId: {
      id = R.id.btnActopt;
      ImageButton btnActopt = ViewBindings.findChildViewById(rootView, id);
      if (btnActopt == null) {
        break missingId;
      }

      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // fragmentRoot is the root itself, so it needs no lookup or null check; a root of another
      // type fails here with ClassCastException instead of the missing-view error.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.ibreset;
      Button ibreset = ViewBindings.findChildViewById(rootView, id);
      if (ibreset == null) {
        break missingId;
      }

      id = R.id.ibstartstop;
      Button ibstartstop = ViewBindings.findChildViewById(rootView, id);
      if (ibstartstop == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle1 == null) {
        break missingId;
      }

      id = R.id.lvChildListView;
      ChildCardListView lvChildListView = ViewBindings.findChildViewById(rootView, id);
      if (lvChildListView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, and the root is cast again for
      // rootView.
      return new ActivityBinding((LinearLayout) rootView, btnActopt, fragmentHeader, fragmentRoot,
          ibreset, ibstartstop, llPageTitle, llPageTitle1, lvChildListView, pager, tvPageTitle,
          tvTitle);
    }
    // getResourceName yields the full package:type/entry form of the id, so the message names the
    // absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
