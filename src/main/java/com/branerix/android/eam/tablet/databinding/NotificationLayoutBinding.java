/*
 * Wraps the notification_layout view tree: a LinearLayout root, exposed both through getRoot and
 * as llNotification, holding a text view found by id. inflate creates the tree and calls bind,
 * which throws if txtNotification is absent, so a returned binding has both fields set.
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

public final class NotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final TextView txtNotification;

  private NotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotification, @NonNull TextView txtNotification) {
    this.rootView = rootView;
    this.llNotification = llNotification;
    this.txtNotification = txtNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root, not the parent, reaches bind; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast, not looked up; a root of another class throws ClassCastException before the text
      // lookup.
      LinearLayout llNotification = (LinearLayout) rootView;

      id = R.id.txtNotification;
      TextView txtNotification = ViewBindings.findChildViewById(rootView, id);
      if (txtNotification == null) {
        break missingId;
      }

      return new NotificationLayoutBinding((LinearLayout) rootView, llNotification,
          txtNotification);
    }
    // Only one lookup can fail, so when this line runs id is always R.id.txtNotification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
