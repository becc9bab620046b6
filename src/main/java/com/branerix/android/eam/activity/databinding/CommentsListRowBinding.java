/*
 * Binds the comments_list_row layout: the row's LinearLayout root, two text views and a WebView.
 * inflate builds one row and hands it to bind. bind takes the root as llCommentlistRow, finds the
 * three children in order and throws naming the first one missing.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;

public final class CommentsListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCommentlistRow;

  @NonNull
  public final TextView tvCommentDesc;

  @NonNull
  public final TextView tvCreatedBy;

  /**
   * The row holds a WebView alongside the text views, and bind requires both to be present.
   */
  @NonNull
  public final WebView wvCommentDesc;

  private CommentsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCommentlistRow, @NonNull TextView tvCommentDesc,
      @NonNull TextView tvCreatedBy, @NonNull WebView wvCommentDesc) {
    this.rootView = rootView;
    this.llCommentlistRow = llCommentlistRow;
    this.tvCommentDesc = tvCommentDesc;
    this.tvCreatedBy = tvCreatedBy;
    this.wvCommentDesc = wvCommentDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout parameters here, and attaching is done below, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.comments_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a non-LinearLayout root throws
      // ClassCastException even when all children exist. llCommentlistRow is the same object as
      // rootView.
      LinearLayout llCommentlistRow = (LinearLayout) rootView;

      id = R.id.tvCommentDesc;
      TextView tvCommentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDesc == null) {
        break missingId;
      }

      id = R.id.tvCreatedBy;
      TextView tvCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedBy == null) {
        break missingId;
      }

      id = R.id.wvCommentDesc;
      // The last check: reaching the constructor means the two text views and this WebView were
      // all found.
      WebView wvCommentDesc = ViewBindings.findChildViewById(rootView, id);
      if (wvCommentDesc == null) {
        break missingId;
      }

      return new CommentsListRowBinding((LinearLayout) rootView, llCommentlistRow, tvCommentDesc,
          tvCreatedBy, wvCommentDesc);
    }
    // id still holds the failed lookup, for example R.id.tvCreatedBy when tvCommentDesc was found
    // but tvCreatedBy was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
