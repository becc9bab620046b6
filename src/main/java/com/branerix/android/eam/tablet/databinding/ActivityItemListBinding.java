/*
 * Binds the activity_item_list layout into typed fields: a horizontal list, a no-records panel
 * with its text, a resize area, and the root, which is also exposed as rlLinearLayout. inflate
 * builds the tree and delegates to bind, which checks each required child in turn and throws on
 * the first absent one.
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
import com.branerix.android.eam.tablet.custom.HorizontalListView;

/**
 * A typed ViewBinding implementation for {@code activity_item_list} layout file.
 */
public final class ActivityItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalListView lvActivityList;

  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RelativeLayout rlResize;

  @NonNull
  public final TextView tvNoRecords;

  private ActivityItemListBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalListView lvActivityList, @NonNull LinearLayout rlLinearLayout,
      @NonNull RelativeLayout rlNoRecords, @NonNull RelativeLayout rlResize,
      @NonNull TextView tvNoRecords) {
    this.rootView = rootView;
    this.lvActivityList = lvActivityList;
    this.rlLinearLayout = rlLinearLayout;
    this.rlNoRecords = rlNoRecords;
    this.rlResize = rlResize;
    this.tvNoRecords = tvNoRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params while
    // the attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.activity_item_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; attachToParent true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // If lvActivityList and rlNoRecords resolve but rlResize does not, the break leaves id at
    // R.id.rlResize and no binding is built.
    missingId: {
      id = R.id.lvActivityList;
      HorizontalListView lvActivityList = ViewBindings.findChildViewById(rootView, id);
      if (lvActivityList == null) {
        break missingId;
      }

      // rlLinearLayout is the root view itself rather than a child, so it skips the null check;
      // the cast throws ClassCastException if the root is another type.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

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

      id = R.id.tvNoRecords;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded, so every constructor argument is non-null.
      return new ActivityItemListBinding((LinearLayout) rootView, lvActivityList, rlLinearLayout,
          rlNoRecords, rlResize, tvNoRecords);
    }
    // Runs only after a break; id still holds the failed lookup's id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
