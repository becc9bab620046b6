/*
 * Binds notification_layout, a LinearLayout root that contains one required TextView, so callers
 * can reach that text view without a lookup of their own. inflate builds the tree and passes it to
 * bind. bind either returns the binding or throws an exception that names txtNotification when
 * that child is absent.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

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
    // attachToRoot is false so that the layout root, not the parent, reaches bind; addView
    // attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // llNotification is the root itself, so it and getRoot refer to one object. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llNotification = (LinearLayout) rootView;

      id = R.id.txtNotification;
      TextView txtNotification = ViewBindings.findChildViewById(rootView, id);
      if (txtNotification == null) {
        break missingId;
      }

      return new NotificationLayoutBinding((LinearLayout) rootView, llNotification,
          txtNotification);
    }
    // txtNotification is the only view looked up, so its id is the only one this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
