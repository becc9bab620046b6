/*
 * Binds the reportview layout: a LinearLayout root containing a title bar with a close button and
 * title, a WebView, and a signature area made of a SignatureView, its text, and clear and submit
 * buttons. Construction goes through bind, which inflate also calls. Each child is found by id in
 * a fixed order and the root is cast to LinearLayout, after which the private constructor stores
 * everything in final fields. A missing child stops bind with a NullPointerException naming that
 * id.
 */
package com.branerix.android.eam.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.tablet.custom.SignatureView;

public final class ReportviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ibClose;

    @NonNull
    public final RelativeLayout llPageTitle2;

    /**
     * Same object as rootView: bind fills both from a single cast of the root, so either reference
     * reaches one view.
     */
    @NonNull
    public final LinearLayout rlLinearLayout;

    @NonNull
    public final Button signatureClear;

    @NonNull
    public final Button signatureSubmit;

    @NonNull
    public final TextView signatureText;

    @NonNull
    public final RelativeLayout signaturelayout;

    /**
     * A custom view class from the tablet.custom package, looked up by id in the same way as the
     * platform widgets.
     */
    @NonNull
    public final SignatureView signatureview;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WebView webView;

    private ReportviewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
                              @NonNull RelativeLayout llPageTitle2,
                              @NonNull LinearLayout rlLinearLayout, @NonNull Button signatureClear,
                              @NonNull Button signatureSubmit, @NonNull TextView signatureText,
                              @NonNull RelativeLayout signaturelayout,
                              @NonNull SignatureView signatureview, @NonNull TextView tvTitle,
                              @NonNull WebView webView) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.llPageTitle2 = llPageTitle2;
        this.rlLinearLayout = rlLinearLayout;
        this.signatureClear = signatureClear;
        this.signatureSubmit = signatureSubmit;
        this.signatureText = signatureText;
        this.signaturelayout = signaturelayout;
        this.signatureview = signatureview;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportviewBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater hands back the layout root. parent, when given,
        // only shapes the root's layout parameters until addView attaches it, and addView requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.reportview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ibClose;
            ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.llPageTitle2;
            RelativeLayout llPageTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (llPageTitle2 == null) {
                break missingId;
            }

            // This cast comes after the ibClose and llPageTitle2 lookups, so if either is missing,
            // that is reported before a wrong root type. Otherwise, a root that is not a
            // LinearLayout raises ClassCastException here.
            LinearLayout rlLinearLayout = (LinearLayout) rootView;

            id = R.id.signatureClear;
            Button signatureClear = ViewBindings.findChildViewById(rootView, id);
            if (signatureClear == null) {
                break missingId;
            }

            id = R.id.signatureSubmit;
            Button signatureSubmit = ViewBindings.findChildViewById(rootView, id);
            if (signatureSubmit == null) {
                break missingId;
            }

            id = R.id.signatureText;
            TextView signatureText = ViewBindings.findChildViewById(rootView, id);
            if (signatureText == null) {
                break missingId;
            }

            id = R.id.signaturelayout;
            RelativeLayout signaturelayout = ViewBindings.findChildViewById(rootView, id);
            if (signaturelayout == null) {
                break missingId;
            }

            id = R.id.signatureview;
            SignatureView signatureview = ViewBindings.findChildViewById(rootView, id);
            if (signatureview == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rlLinearLayout is passed twice: once as the private root and once as the public
            // field of the same name.
            return new ReportviewBinding(rlLinearLayout, ibClose, llPageTitle2, rlLinearLayout,
                    signatureClear, signatureSubmit, signatureText, signaturelayout, signatureview,
                    tvTitle, webView);
        }
        // Only a break reaches here, leaving id at the lookup that failed. For example, if only
        // webView is missing, every earlier check passes and the message names webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
