/*
 * Binds the scanner screen: a LinearLayout root with a title bar (its layout, title text and close
 * button) and a FrameLayout. inflate builds the view tree detached, attaches it to a parent only
 * when asked, and then calls bind on the new root. bind finds the four children by id in order and
 * throws on the first absent one, naming it by resource name. After that, callers use the final
 * fields directly.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

public final class ScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout llPageTitle;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so an instance exists only once bind has found all four views.
   */
  private ScannerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cameraPreview,
      @NonNull ImageButton ibClose, @NonNull RelativeLayout llPageTitle,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.ibClose = ibClose;
    this.llPageTitle = llPageTitle;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. The returned root stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches, so the explicit addView below is the only
    // place the view joins the parent.
    View root = inflater.inflate(R.layout.scanner, parent, false);
    // A true flag needs a non-null parent to add to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    // The checks run in constructor order, so a layout missing both ibClose and tvPageTitle
    // reports ibClose.
    missingId: {
      id = R.id.cameraPreview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llPageTitle;
      RelativeLayout llPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching the rootView field's type.
      return new ScannerBinding((LinearLayout) rootView, cameraPreview, ibClose, llPageTitle,
          tvPageTitle);
    }
    // Only a break reaches this line, so id holds the failed lookup's id, turned into a name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
