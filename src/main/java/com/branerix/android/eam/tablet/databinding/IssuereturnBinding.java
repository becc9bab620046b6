/*
 * Holds typed references to the views of the issuereturn layout, so callers can reach them without
 * repeated lookups. Both inflate overloads end in bind. bind checks each required child in a fixed
 * order and builds the instance only when all are found; otherwise it throws, naming the first
 * missing ID. The included panel is wrapped in its own IssuereturnRvBinding, so that class's bind
 * checks the views inside it.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.ChildCardListView;

public final class IssuereturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final IssuereturnRvBinding inclissuereturnrv;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final RelativeLayout llPageTitle2;

  @NonNull
  public final ChildCardListView lvChildListView;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPageTitle1;

  private IssuereturnBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentHeader,
      @NonNull LinearLayout fragmentRoot, @NonNull IssuereturnRvBinding inclissuereturnrv,
      @NonNull RelativeLayout llPageTitle, @NonNull RelativeLayout llPageTitle2,
      @NonNull ChildCardListView lvChildListView, @NonNull TextView tvPageTitle,
      @NonNull TextView tvPageTitle1) {
    this.rootView = rootView;
    this.fragmentHeader = fragmentHeader;
    this.fragmentRoot = fragmentRoot;
    this.inclissuereturnrv = inclissuereturnrv;
    this.llPageTitle = llPageTitle;
    this.llPageTitle2 = llPageTitle2;
    this.lvChildListView = lvChildListView;
    this.tvPageTitle = tvPageTitle;
    this.tvPageTitle1 = tvPageTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssuereturnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssuereturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the inflater returns the
    // layout's own root rather than the parent. The parent only supplies layout params, and
    // attaching happens just below. Passing true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.issuereturn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssuereturnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id, so a break out of this labeled block leaves
    // id naming the first view not found. For example, a missing llPageTitle makes the message end
    // in a name of the form package:id/llPageTitle.
    missingId: {
      id = R.id.fragmentHeader;
      // findChildViewById searches only the descendants of rootView and returns null when rootView
      // is not a ViewGroup, which sends control to the exception.
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search never matches rootView
      // itself; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.inclissuereturnrv;
      View inclissuereturnrv = ViewBindings.findChildViewById(rootView, id);
      if (inclissuereturnrv == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, this bind throws with that inner ID,
      // and the lookups below never run.
      IssuereturnRvBinding binding_inclissuereturnrv = IssuereturnRvBinding.bind(inclissuereturnrv);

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

      id = R.id.lvChildListView;
      ChildCardListView lvChildListView = ViewBindings.findChildViewById(rootView, id);
      if (lvChildListView == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPageTitle1;
      TextView tvPageTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle1 == null) {
        break missingId;
      }

      return new IssuereturnBinding((LinearLayout) rootView, fragmentHeader, fragmentRoot,
          binding_inclissuereturnrv, llPageTitle, llPageTitle2, lvChildListView, tvPageTitle,
          tvPageTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
