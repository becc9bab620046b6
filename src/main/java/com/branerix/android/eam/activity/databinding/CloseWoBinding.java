/*
 * Binds the close_wo layout: its LinearLayout root, a record view, a scroll view and an included
 * toolbar wrapped in its own ToolbarBinding. inflate produces the view tree and hands it to bind.
 * bind takes the root as fragmentRoot1, then looks up the three children in order and throws
 * naming the first one missing, so a returned object has all fields set.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.tablet.custom.RecordView;

public final class CloseWoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentRoot1;

  @NonNull
  public final RecordView llCloseWORecordView;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final ToolbarBinding toolbarinclude;

  private CloseWoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentRoot1,
      @NonNull RecordView llCloseWORecordView, @NonNull ScrollView svScroll,
      @NonNull ToolbarBinding toolbarinclude) {
    this.rootView = rootView;
    this.fragmentRoot1 = fragmentRoot1;
    this.llCloseWORecordView = llCloseWORecordView;
    this.svScroll = svScroll;
    this.toolbarinclude = toolbarinclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseWoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseWoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters during inflation, and addView attaches it
    // afterwards. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.close_wo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseWoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Unlike the other binders here, the root cast comes before any lookup, so a root of the
      // wrong type throws ClassCastException before a missing child is detected. fragmentRoot1 and
      // rootView are the same object.
      LinearLayout fragmentRoot1 = (LinearLayout) rootView;

      id = R.id.llCloseWORecordView;
      RecordView llCloseWORecordView = ViewBindings.findChildViewById(rootView, id);
      if (llCloseWORecordView == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      // The include is found as a plain View, then ToolbarBinding.bind resolves its children. Any
      // exception from that call is not caught here.
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarinclude = ToolbarBinding.bind(toolbarinclude);

      return new CloseWoBinding((LinearLayout) rootView, fragmentRoot1, llCloseWORecordView,
          svScroll, binding_toolbarinclude);
    }
    // id holds the lookup that failed, for example R.id.svScroll when the record view was found
    // but the scroll view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
