/*
 * Wraps the part_lov_list_row layout, exposing its root LinearLayout and ten TextViews (part,
 * store, bin and quantity values and their labels) as final fields, so row code can set text
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated row to bind. Both routes end in bind, which resolves every
 * view once and then calls the private constructor. A binding never exists with a null field,
 * because bind throws before construction if any required view is absent.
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

public final class PartLovListRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind fills this field by casting the root itself, so it is not a
     * separate child view.
     */
    @NonNull
    public final LinearLayout glWOlistRow;

    @NonNull
    public final TextView tvAvailableQty;

    @NonNull
    public final TextView tvAvailableQtylabel;

    @NonNull
    public final TextView tvBin;

    @NonNull
    public final TextView tvBinlabel;

    @NonNull
    public final TextView tvPartCode;

    @NonNull
    public final TextView tvPartDesc;

    @NonNull
    public final TextView tvPartOrg;

    @NonNull
    public final TextView tvPartOrglabel;

    @NonNull
    public final TextView tvStore;

    @NonNull
    public final TextView tvStorelabel;

    private PartLovListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout glWOlistRow,
                                  @NonNull TextView tvAvailableQty, @NonNull TextView tvAvailableQtylabel,
                                  @NonNull TextView tvBin, @NonNull TextView tvBinlabel,
                                  @NonNull TextView tvPartCode, @NonNull TextView tvPartDesc,
                                  @NonNull TextView tvPartOrg, @NonNull TextView tvPartOrglabel,
                                  @NonNull TextView tvStore, @NonNull TextView tvStorelabel) {
        this.rootView = rootView;
        this.glWOlistRow = glWOlistRow;
        this.tvAvailableQty = tvAvailableQty;
        this.tvAvailableQtylabel = tvAvailableQtylabel;
        this.tvBin = tvBin;
        this.tvBinlabel = tvBinlabel;
        this.tvPartCode = tvPartCode;
        this.tvPartDesc = tvPartDesc;
        this.tvPartOrg = tvPartOrg;
        this.tvPartOrglabel = tvPartOrglabel;
        this.tvStore = tvStore;
        this.tvStorelabel = tvStorelabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartLovListRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no container to resolve its layout parameters against,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartLovListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true, so inflate returns the
        // layout's own root rather than parent. When attachToParent is true, parent must be
        // non-null, because the addView below is called on it directly.
        View root = inflater.inflate(R.layout.part_lov_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartLovListRowBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out to the error path below. Because id still
        // holds the id that failed, the message names the first missing view in lookup order.
        missingId: {
            // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
            LinearLayout glWOlistRow = (LinearLayout) rootView;
            id = R.id.tvAvailableQty;
            // Lookup order decides which id is reported when several are missing. For example, if
            // both tvBin and tvStore are absent, the exception names tvBin, because it is checked
            // first.
            TextView tvAvailableQty = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableQty == null) {
                break missingId;
            }

            id = R.id.tvAvailableQtylabel;
            TextView tvAvailableQtylabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableQtylabel == null) {
                break missingId;
            }

            id = R.id.tvBin;
            TextView tvBin = ViewBindings.findChildViewById(rootView, id);
            if (tvBin == null) {
                break missingId;
            }

            id = R.id.tvBinlabel;
            TextView tvBinlabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBinlabel == null) {
                break missingId;
            }

            id = R.id.tvPartCode;
            TextView tvPartCode = ViewBindings.findChildViewById(rootView, id);
            if (tvPartCode == null) {
                break missingId;
            }

            id = R.id.tvPartDesc;
            TextView tvPartDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPartDesc == null) {
                break missingId;
            }

            id = R.id.tvPartOrg;
            TextView tvPartOrg = ViewBindings.findChildViewById(rootView, id);
            if (tvPartOrg == null) {
                break missingId;
            }

            id = R.id.tvPartOrglabel;
            TextView tvPartOrglabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPartOrglabel == null) {
                break missingId;
            }

            id = R.id.tvStore;
            TextView tvStore = ViewBindings.findChildViewById(rootView, id);
            if (tvStore == null) {
                break missingId;
            }

            id = R.id.tvStorelabel;
            TextView tvStorelabel = ViewBindings.findChildViewById(rootView, id);
            if (tvStorelabel == null) {
                break missingId;
            }

            return new PartLovListRowBinding((LinearLayout) rootView, glWOlistRow, tvAvailableQty,
                    tvAvailableQtylabel, tvBin, tvBinlabel, tvPartCode, tvPartDesc, tvPartOrg,
                    tvPartOrglabel, tvStore, tvStorelabel);
        }
        // getResourceName turns the integer id into its full resource name, of the form
        // package:type/entry, which is appended to the message. The method throws instead of
        // returning a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
