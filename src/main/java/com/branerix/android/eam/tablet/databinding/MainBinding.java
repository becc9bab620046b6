/*
 * Gives typed access to the views of the main layout. The root is a LinearLayout, and the tree
 * holds a grid, a background image, seven sets of LinearLayout, ImageButton and TextView, and a
 * sync counter text. inflate builds the tree, and bind looks up twenty-six views by id in the
 * order the fields are declared, then passes them with the root to the private constructor. The
 * first id not found ends the lookups and raises an exception, so a returned binding has every
 * field set. rlLinearLayout is the root itself rather than a looked-up child.
 */
package com.branerix.android.eam.tablet.databinding;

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

import com.branerix.android.eam.tablet.R;

/**
 * All fields are final references into one view tree, captured once in bind; a new tree needs a
 * new binding.
 */
public final class MainBinding implements ViewBinding {
  /**
   * The same object as rlLinearLayout; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glMain;

  @NonNull
  public final ImageButton ibAssetInvBtn;

  @NonNull
  public final ImageButton ibBreadcrumbsBtn;

  @NonNull
  public final ImageButton ibEquipListBtn;

  @NonNull
  public final ImageButton ibHoursWorkedBtn;

  @NonNull
  public final ImageButton ibSyncBtn;

  @NonNull
  public final ImageButton ibWOListBtn;

  @NonNull
  public final ImageButton ibWOReqBtn;

  @NonNull
  public final LinearLayout llAssetInvBtn;

  @NonNull
  public final LinearLayout llBreadcrumbsBtn;

  @NonNull
  public final LinearLayout llEquipListBtn;

  @NonNull
  public final LinearLayout llHoursWorkedBtn;

  @NonNull
  public final LinearLayout llSync;

  @NonNull
  public final LinearLayout llWOListBtn;

  @NonNull
  public final LinearLayout llWOReqListBtn;

  @NonNull
  public final ImageView mainBackgroundImage;

  @NonNull
  public final LinearLayout rlInnerLinearLayout;

  @NonNull
  public final LinearLayout rlLinearLayout;

  @NonNull
  public final RelativeLayout rlSync;

  @NonNull
  public final TextView tvAssetInvBtn;

  @NonNull
  public final TextView tvBreadcrumbsBtn;

  @NonNull
  public final TextView tvEquipListBtn;

  @NonNull
  public final TextView tvHoursWorkedBtn;

  @NonNull
  public final TextView tvSyncBtn;

  @NonNull
  public final TextView tvSyncCounter;

  @NonNull
  public final TextView tvWOListBtn;

  @NonNull
  public final TextView tvWOReqlistBtn;

  /**
   * Private; takes the root followed by the twenty-seven public views in declaration order and
   * stores each unchanged.
   */
  private MainBinding(@NonNull LinearLayout rootView, @NonNull GridLayout glMain,
      @NonNull ImageButton ibAssetInvBtn, @NonNull ImageButton ibBreadcrumbsBtn,
      @NonNull ImageButton ibEquipListBtn, @NonNull ImageButton ibHoursWorkedBtn,
      @NonNull ImageButton ibSyncBtn, @NonNull ImageButton ibWOListBtn,
      @NonNull ImageButton ibWOReqBtn, @NonNull LinearLayout llAssetInvBtn,
      @NonNull LinearLayout llBreadcrumbsBtn, @NonNull LinearLayout llEquipListBtn,
      @NonNull LinearLayout llHoursWorkedBtn, @NonNull LinearLayout llSync,
      @NonNull LinearLayout llWOListBtn, @NonNull LinearLayout llWOReqListBtn,
      @NonNull ImageView mainBackgroundImage, @NonNull LinearLayout rlInnerLinearLayout,
      @NonNull LinearLayout rlLinearLayout, @NonNull RelativeLayout rlSync,
      @NonNull TextView tvAssetInvBtn, @NonNull TextView tvBreadcrumbsBtn,
      @NonNull TextView tvEquipListBtn, @NonNull TextView tvHoursWorkedBtn,
      @NonNull TextView tvSyncBtn, @NonNull TextView tvSyncCounter, @NonNull TextView tvWOListBtn,
      @NonNull TextView tvWOReqlistBtn) {
    this.rootView = rootView;
    this.glMain = glMain;
    this.ibAssetInvBtn = ibAssetInvBtn;
    this.ibBreadcrumbsBtn = ibBreadcrumbsBtn;
    this.ibEquipListBtn = ibEquipListBtn;
    this.ibHoursWorkedBtn = ibHoursWorkedBtn;
    this.ibSyncBtn = ibSyncBtn;
    this.ibWOListBtn = ibWOListBtn;
    this.ibWOReqBtn = ibWOReqBtn;
    this.llAssetInvBtn = llAssetInvBtn;
    this.llBreadcrumbsBtn = llBreadcrumbsBtn;
    this.llEquipListBtn = llEquipListBtn;
    this.llHoursWorkedBtn = llHoursWorkedBtn;
    this.llSync = llSync;
    this.llWOListBtn = llWOListBtn;
    this.llWOReqListBtn = llWOReqListBtn;
    this.mainBackgroundImage = mainBackgroundImage;
    this.rlInnerLinearLayout = rlInnerLinearLayout;
    this.rlLinearLayout = rlLinearLayout;
    this.rlSync = rlSync;
    this.tvAssetInvBtn = tvAssetInvBtn;
    this.tvBreadcrumbsBtn = tvBreadcrumbsBtn;
    this.tvEquipListBtn = tvEquipListBtn;
    this.tvHoursWorkedBtn = tvHoursWorkedBtn;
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
    // With no parent, the root is created without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is fixed at false so inflate returns the layout's root, not the parent; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.main, parent, false);
    // If true, parent must be non-null because addView is called on it; the root is added before
    // bind runs, so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id that failed.
    int id;
    // The code below this block runs only after a break; the return inside is the success path.
    missingId: {
      id = R.id.glMain;
      // The lookup returns whatever type the assignment asks for, so a view with this id that is
      // not a GridLayout throws ClassCastException here rather than the missing-view exception.
      GridLayout glMain = ViewBindings.findChildViewById(rootView, id);
      if (glMain == null) {
        break missingId;
      }

      id = R.id.ibAssetInvBtn;
      ImageButton ibAssetInvBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibAssetInvBtn == null) {
        break missingId;
      }

      id = R.id.ibBreadcrumbsBtn;
      ImageButton ibBreadcrumbsBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibBreadcrumbsBtn == null) {
        break missingId;
      }

      id = R.id.ibEquipListBtn;
      ImageButton ibEquipListBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibEquipListBtn == null) {
        break missingId;
      }

      id = R.id.ibHoursWorkedBtn;
      ImageButton ibHoursWorkedBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibHoursWorkedBtn == null) {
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

      id = R.id.llAssetInvBtn;
      LinearLayout llAssetInvBtn = ViewBindings.findChildViewById(rootView, id);
      if (llAssetInvBtn == null) {
        break missingId;
      }

      id = R.id.llBreadcrumbsBtn;
      LinearLayout llBreadcrumbsBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBreadcrumbsBtn == null) {
        break missingId;
      }

      id = R.id.llEquipListBtn;
      LinearLayout llEquipListBtn = ViewBindings.findChildViewById(rootView, id);
      if (llEquipListBtn == null) {
        break missingId;
      }

      id = R.id.llHoursWorkedBtn;
      LinearLayout llHoursWorkedBtn = ViewBindings.findChildViewById(rootView, id);
      if (llHoursWorkedBtn == null) {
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

      // The field and id names differ here: a missing view is reported under main_backgroundImage,
      // not mainBackgroundImage.
      id = R.id.main_backgroundImage;
      ImageView mainBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (mainBackgroundImage == null) {
        break missingId;
      }

      id = R.id.rlInnerLinearLayout;
      LinearLayout rlInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlInnerLinearLayout == null) {
        break missingId;
      }

      // Cast instead of looked up; a root that is not a LinearLayout but passes the seventeen
      // earlier lookups throws ClassCastException here.
      LinearLayout rlLinearLayout = (LinearLayout) rootView;

      id = R.id.rlSync;
      RelativeLayout rlSync = ViewBindings.findChildViewById(rootView, id);
      if (rlSync == null) {
        break missingId;
      }

      id = R.id.tvAssetInvBtn;
      TextView tvAssetInvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetInvBtn == null) {
        break missingId;
      }

      id = R.id.tvBreadcrumbsBtn;
      TextView tvBreadcrumbsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadcrumbsBtn == null) {
        break missingId;
      }

      id = R.id.tvEquipListBtn;
      TextView tvEquipListBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipListBtn == null) {
        break missingId;
      }

      id = R.id.tvHoursWorkedBtn;
      TextView tvHoursWorkedBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvHoursWorkedBtn == null) {
        break missingId;
      }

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

      // The root is passed twice, once as rootView and once as rlLinearLayout.
      return new MainBinding((LinearLayout) rootView, glMain, ibAssetInvBtn, ibBreadcrumbsBtn,
          ibEquipListBtn, ibHoursWorkedBtn, ibSyncBtn, ibWOListBtn, ibWOReqBtn, llAssetInvBtn,
          llBreadcrumbsBtn, llEquipListBtn, llHoursWorkedBtn, llSync, llWOListBtn, llWOReqListBtn,
          mainBackgroundImage, rlInnerLinearLayout, rlLinearLayout, rlSync, tvAssetInvBtn,
          tvBreadcrumbsBtn, tvEquipListBtn, tvHoursWorkedBtn, tvSyncBtn, tvSyncCounter, tvWOListBtn,
          tvWOReqlistBtn);
    }
    // For example, if every view up to tvSyncBtn is found but tvSyncCounter is absent, id holds
    // R.id.tvSyncCounter and only that name is reported; tvWOListBtn and tvWOReqlistBtn are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException with the resource name appended, so callers
    // that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
