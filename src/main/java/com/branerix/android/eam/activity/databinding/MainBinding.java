/*
 * Binds the main layout, a LinearLayout root that holds a GridLayout and several button, label and
 * container views, into one object with a final typed field for each view. Both inflate overloads
 * build the view tree from R.layout.main and end in bind, which can also be called on a tree
 * inflated elsewhere. bind looks up fourteen child ids in a fixed order and returns a binding only
 * when all of them are present. Otherwise it throws an exception that names the first id it did
 * not find. The svScroll field is not looked up; it is the root view itself.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glMain;

  @NonNull
  public final ImageButton ibSyncBtn;

  @NonNull
  public final ImageButton ibWOListBtn;

  @NonNull
  public final ImageButton ibWOReqBtn;

  @NonNull
  public final LinearLayout llSync;

  @NonNull
  public final LinearLayout llWOListBtn;

  @NonNull
  public final LinearLayout llWOReqListBtn;

  /**
   * The layout id for this view is main_backgroundImage, which differs from the field name.
   */
  @NonNull
  public final ImageView mainBackgroundImage;

  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final RelativeLayout rlSync;

  /**
   * Holds the root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout svScroll;

  @NonNull
  public final TextView tvSyncBtn;

  @NonNull
  public final TextView tvSyncCounter;

  @NonNull
  public final TextView tvWOListBtn;

  @NonNull
  public final TextView tvWOReqlistBtn;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull GridLayout glMain,
      @NonNull ImageButton ibSyncBtn, @NonNull ImageButton ibWOListBtn,
      @NonNull ImageButton ibWOReqBtn, @NonNull LinearLayout llSync,
      @NonNull LinearLayout llWOListBtn, @NonNull LinearLayout llWOReqListBtn,
      @NonNull ImageView mainBackgroundImage, @NonNull LinearLayout rlLinearLayout,
      @NonNull RelativeLayout rlSync, @NonNull LinearLayout svScroll, @NonNull TextView tvSyncBtn,
      @NonNull TextView tvSyncCounter, @NonNull TextView tvWOListBtn,
      @NonNull TextView tvWOReqlistBtn) {
    this.rootView = rootView;
    this.glMain = glMain;
    this.ibSyncBtn = ibSyncBtn;
    this.ibWOListBtn = ibWOListBtn;
    this.ibWOReqBtn = ibWOReqBtn;
    this.llSync = llSync;
    this.llWOListBtn = llWOListBtn;
    this.llWOReqListBtn = llWOReqListBtn;
    this.mainBackgroundImage = mainBackgroundImage;
    this.rlLinearLayout = rlLinearLayout;
    this.rlSync = rlSync;
    this.svScroll = svScroll;
    this.tvSyncBtn = tvSyncBtn;
    this.tvSyncCounter = tvSyncCounter;
    this.tvWOListBtn = tvWOListBtn;
    this.tvWOReqlistBtn = tvWOReqlistBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind; when attaching is
    // requested, addView does it on the next lines.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if every view up to rlSync is found but tvSyncBtn is not, the block is left with id
    // equal to R.id.tvSyncBtn. The svScroll step in between does not touch id, so it is never the
    // one named.
    missingId: {
      id = R.id.glMain;
      GridLayout glMain = ViewBindings.findChildViewById(rootView, id);
      if (glMain == null) {
        break missingId;
      }

      id = R.id.ibSyncBtn;
      ImageButton ibSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibSyncBtn == null) {
        break missingId;
      }

      id = R.id.ibWOListBtn;
      ImageButton ibWOListBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibWOListBtn == null) {
        break missingId;
      }

      id = R.id.ibWOReqBtn;
      ImageButton ibWOReqBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibWOReqBtn == null) {
        break missingId;
      }

      id = R.id.llSync;
      LinearLayout llSync = ViewBindings.findChildViewById(rootView, id);
      if (llSync == null) {
        break missingId;
      }

      id = R.id.llWOListBtn;
      LinearLayout llWOListBtn = ViewBindings.findChildViewById(rootView, id);
      if (llWOListBtn == null) {
        break missingId;
      }

      id = R.id.llWOReqListBtn;
      LinearLayout llWOReqListBtn = ViewBindings.findChildViewById(rootView, id);
      if (llWOReqListBtn == null) {
        break missingId;
      }

      id = R.id.main_backgroundImage;
      ImageView mainBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (mainBackgroundImage == null) {
        break missingId;
      }

      id = R.id.rlLinearLayout;
      LinearLayout rlLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlLinearLayout == null) {
        break missingId;
      }

      id = R.id.rlSync;
      RelativeLayout rlSync = ViewBindings.findChildViewById(rootView, id);
      if (rlSync == null) {
        break missingId;
      }

      // Taken directly from the root with no lookup, so it can never be the missing view. The cast
      // fails with ClassCastException when the root is not a LinearLayout.
      LinearLayout svScroll = (LinearLayout) rootView;

      id = R.id.tvSyncBtn;
      TextView tvSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncBtn == null) {
        break missingId;
      }

      id = R.id.tvSyncCounter;
      TextView tvSyncCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncCounter == null) {
        break missingId;
      }

      id = R.id.tvWOListBtn;
      TextView tvWOListBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvWOListBtn == null) {
        break missingId;
      }

      id = R.id.tvWOReqlistBtn;
      TextView tvWOReqlistBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvWOReqlistBtn == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null. The root is passed both as
      // rootView and as svScroll.
      return new MainBinding((LinearLayout) rootView, glMain, ibSyncBtn, ibWOListBtn, ibWOReqBtn,
          llSync, llWOListBtn, llWOReqListBtn, mainBackgroundImage, rlLinearLayout, rlSync,
          svScroll, tvSyncBtn, tvSyncCounter, tvWOListBtn, tvWOReqlistBtn);
    }
    // getResourceName gives the id's full package:type/entry name for the message. The exception
    // thrown is a NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
