/*
 * Binds a small list-item layout: a LinearLayout root holding a heading text and an item text.
 * inflate creates the views detached, optionally adds them to a parent, and passes the root to
 * bind. bind takes rlsdLinearLayout from the root itself, then finds the two text views by id,
 * throwing with the first missing id. The binding keeps final references to all of them.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ScreenDesignerListviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; the root element of the layout is the view with this id.
   */
  @NonNull
  public final LinearLayout rlsdLinearLayout;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvListItem;

  private ScreenDesignerListviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlsdLinearLayout, @NonNull TextView tvHeading,
      @NonNull TextView tvListItem) {
    this.rootView = rootView;
    this.rlsdLinearLayout = rlsdLinearLayout;
    this.tvHeading = tvHeading;
    this.tvListItem = tvListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenDesignerListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDesignerListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; attaching, when requested, happens once, just below.
    View root = inflater.inflate(R.layout.screen_designer_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDesignerListviewLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // No lookup is needed because the root is this view, and a root of another type fails the
      // cast. id is read only after a break, and every break follows an assignment, so this step
      // need not set it.
      LinearLayout rlsdLinearLayout = (LinearLayout) rootView;

      id = R.id.tvHeading;
      // The first view that can be missing, so an absent heading is reported before an absent list
      // item.
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvListItem;
      TextView tvListItem = ViewBindings.findChildViewById(rootView, id);
      if (tvListItem == null) {
        break missingId;
      }

      return new ScreenDesignerListviewLayoutBinding((LinearLayout) rootView, rlsdLinearLayout,
          tvHeading, tvListItem);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
