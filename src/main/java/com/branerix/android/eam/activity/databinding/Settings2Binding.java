/*
 * Binds the settings2 layout, a LinearLayout holding a close button, an expandable list and a
 * title text, to one object whose fields are never null. Both inflate overloads end in bind. bind
 * is the only caller of the private constructor, so every instance comes from a root in which all
 * three views were found.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class Settings2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ExpandableListView settingslist;

  @NonNull
  public final TextView tvPageTitle;

  private Settings2Binding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
      @NonNull ExpandableListView settingslist, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.settingslist = settingslist;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Settings2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Settings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters from it. Attaching inside
    // the inflater would make it return parent instead of the layout's own root, so attaching is
    // done separately and bind still receives the root.
    View root = inflater.inflate(R.layout.settings2, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Settings2Binding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found, and later ids are never searched.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.settingslist;
      ExpandableListView settingslist = ViewBindings.findChildViewById(rootView, id);
      if (settingslist == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new Settings2Binding((LinearLayout) rootView, ibClose, settingslist, tvPageTitle);
    }
    // For example, if ibClose is found but the list is not, id is still R.id.settingslist and the
    // message ends with a name of the form package:id/settingslist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
