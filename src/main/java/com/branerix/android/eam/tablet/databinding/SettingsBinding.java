package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * A view binding class to hold reference to the {@link com.branerix.android.eam.tablet.R.layout#settings}
 * resource layout.
 */
public final class SettingsBinding implements ViewBinding {

    /**
     * The root scroll view in a resource layout.
     */
    @NonNull
    private final ScrollView rootView;
    /**
     * A reference to the button with R.id#bScreenDesigner value in the resource layout.
     */
    @NonNull
    public final Button bScreenDesigner;
    /**
     * A reference to the button with R.id#bSyncConfig value in the resource layout.
     */
    @NonNull
    public final Button bSyncConfig;
    /**
     * A reference to the button with R.id#bSyncData value in the resource layout.
     */
    @NonNull
    public final Button bSyncData;
    /**
     * A reference to the button with R.id#bTrnsLog value in the resource layout.
     */
    @NonNull
    public final Button bTrnsLog;
    /**
     * A reference to the button with R.id#bUploadOnly value in the resource layout.
     */
    @NonNull
    public final Button bUploadOnly;
    /**
     * A reference to the button with R.id#btnlogout value in the resource layout.
     */
    @NonNull
    public final Button btnlogout;
    /**
     * A reference to the linear layout with R.id#gllsetting_inner value in the resource layout.
     */
    @NonNull
    public final LinearLayout gllsettingInner;
    /**
     * A reference to the root scroll view of the resource layout.
     */
    @NonNull
    public final ScrollView gllsettingOuter;
    /**
     * A reference to the linear layout with R.id#llDept value in the resource layout.
     */
    @NonNull
    public final LinearLayout llDept;
    /**
     * A reference to the linear layout with R.id#llDeviceKey value in the resource layout.
     */
    @NonNull
    public final LinearLayout llDeviceKey;
    /**
     * A reference to the linear layout with R.id#llDeviceName value in the resource layout.
     */
    @NonNull
    public final LinearLayout llDeviceName;
    /**
     * A reference to the linear layout with R.id#llEquip value in the resource layout.
     */
    @NonNull
    public final LinearLayout llEquip;
    /**
     * A reference to the linear layout with R.id#llTitle value in the resource layout.
     */
    @NonNull
    public final LinearLayout llTitle;
    /**
     * A reference to the linear layout with R.id#llstatus value in the resource layout.
     */
    @NonNull
    public final LinearLayout llstatus;
    /**
     * A reference to the linear layout with R.id#lltype value in the resource layout.
     */
    @NonNull
    public final LinearLayout lltype;
    /**
     * A reference to the relative layout with R.id#rlTrnsLog value in the resource layout.
     */
    @NonNull
    public final RelativeLayout rlTrnsLog;
    /**
     * A reference to the relative layout with R.id#rlUploadOnly value in the resource layout.
     */
    @NonNull
    public final RelativeLayout rlUploadOnly;
    /**
     * A reference to the text view with R.id#tvAboutLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvAboutLabel;
    /**
     * A reference to the edit text view with R.id#tvConnID value in the resource layout.
     */
    @NonNull
    public final EditText tvConnID;
    /**
     * A reference to the text view with R.id#tvConnIDLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvConnIDLabel;
    /**
     * A reference to the edit text view with R.id#tvDeviceKey value in the resource layout.
     */
    @NonNull
    public final EditText tvDeviceKey;
    /**
     * A reference to the text view with R.id#tvDeviceKeyLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvDeviceKeyLabel;
    /**
     * A reference to the edit text view with R.id#tvDeviceName value in the resource layout.
     */
    @NonNull
    public final EditText tvDeviceName;
    /**
     * A reference to the text view with R.id#tvDeviceNameLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvDeviceNameLabel;
    /**
     * A reference to the edit text view with R.id#tvEAMVersion value in the resource layout.
     */
    @NonNull
    public final EditText tvEAMVersion;
    /**
     * A reference to the text view with R.id#tvEAMVersionlabel value in the resource layout.
     */
    @NonNull
    public final TextView tvEAMVersionlabel;
    /**
     * A reference to the edit text view with R.id#tvOrganization value in the resource layout.
     */
    @NonNull
    public final EditText tvOrganization;
    /**
     * A reference to the text view with R.id#tvOrglabel value in the resource layout.
     */
    @NonNull
    public final TextView tvOrglabel;
    /**
     * A reference to the text view with R.id#tvScreenDesignerlabel value in the resource layout.
     */
    @NonNull
    public final TextView tvScreenDesignerlabel;
    /**
     * A reference to the edit text view with R.id#tvServerAddr value in the resource layout.
     */
    @NonNull
    public final EditText tvServerAddr;
    /**
     * A reference to the text view with R.id#tvServerAddrLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvServerAddrLabel;
    /**
     * A reference to the text view with R.id#tvSreenDesignerPrimaryLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvSreenDesignerPrimaryLabel;
    /**
     * A reference to the text view with R.id#tvSyncConfigPrimaryLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvSyncConfigPrimaryLabel;
    /**
     * A reference to the text view with R.id#tvSyncConfiglabel value in the resource layout.
     */
    @NonNull
    public final TextView tvSyncConfiglabel;
    /**
     * A reference to the text view with R.id#tvSyncDataPrimaryLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvSyncDataPrimaryLabel;
    /**
     * A reference to the text view with R.id#tvSyncDatalabel value in the resource layout.
     */
    @NonNull
    public final TextView tvSyncDatalabel;
    /**
     * A reference to the text view with R.id#tvTitle value in the resource layout.
     */
    @NonNull
    public final TextView tvTitle;
    /**
     * A reference to the text view with R.id#tvTrnsLoglabel value in the resource layout.
     */
    @NonNull
    public final TextView tvTrnsLoglabel;
    /**
     * A reference to the text view with R.id#tvUploadOnlylabel value in the resource layout.
     */
    @NonNull
    public final TextView tvUploadOnlylabel;
    /**
     * A reference to the edit text view with R.id#tvUserID value in the resource layout.
     */
    @NonNull
    public final EditText tvUserID;
    /**
     * A reference to the text view with R.id#tvUserIDLabel value in the resource layout.
     */
    @NonNull
    public final TextView tvUserIDLabel;
    /**
     * A reference to the edit text view with R.id#tvVersion value in the resource layout.
     */
    @NonNull
    public final EditText tvVersion;
    /**
     * A reference to the text view with R.id#tvVersionlabel value in the resource layout.
     */
    @NonNull
    public final TextView tvVersionlabel;
    /**
     * A reference to the view with R.id#viewUploadOnly value in the resource layout.
     */
    @NonNull
    public final View viewUploadOnly;
    /**
     * A reference to the view with R.id#viewUploadOnly1 value in the resource layout.
     */
    @NonNull
    public final View viewUploadOnly1;
    /**
     * A reference to the view with R.id#viewUploadOnly2 value in the resource layout.
     */
    @NonNull
    public final View viewUploadOnly2;

    /**
     * Constructs a {@link SettingsBinding} object with given root scroll view
     * and a few views.
     *
     * @param rootView The root scroll view in a resource layout.
     * @param bScreenDesigner The button in a resource layout.
     * @param bSyncConfig The button in a resource layout.
     * @param bSyncData The button in a resource layout.
     * @param bTrnsLog The button in a resource layout.
     * @param bUploadOnly The button in a resource layout.
     * @param btnlogout The button in a resource layout.
     * @param gllsettingInner The linear layout in a resource layout.
     * @param gllsettingOuter The scroll view in a resource layout.
     * @param llDept The linear layout in a resource layout.
     * @param llDeviceKey The linear layout in a resource layout.
     * @param llDeviceName The linear layout in a resource layout.
     * @param llEquip The linear layout in a resource layout.
     * @param llTitle The linear layout in a resource layout.
     * @param llstatus The linear layout in a resource layout.
     * @param lltype The linear layout in a resource layout.
     * @param rlTrnsLog The relative layout in a resource layout.
     * @param rlUploadOnly The relative layout in a resource layout.
     * @param tvAboutLabel The text view in a resource layout.
     * @param tvConnID The edit text view in a resource layout.
     * @param tvConnIDLabel The text view in a resource layout.
     * @param tvDeviceKey The edit text view in a resource layout.
     * @param tvDeviceKeyLabel The text view in a resource layout.
     * @param tvDeviceName The edit text view in a resource layout.
     * @param tvDeviceNameLabel The text view in a resource layout.
     * @param tvEAMVersion The edit text view in a resource layout.
     * @param tvEAMVersionlabel The text view in a resource layout.
     * @param tvOrganization The edit text view in a resource layout.
     * @param tvOrglabel The text view in a resource layout.
     * @param tvScreenDesignerlabel The text view in a resource layout.
     * @param tvServerAddr The edit text view in a resource layout.
     * @param tvServerAddrLabel The text view in a resource layout.
     * @param tvSreenDesignerPrimaryLabel The text view in a resource layout.
     * @param tvSyncConfigPrimaryLabel The text view in a resource layout.
     * @param tvSyncConfiglabel The text view in a resource layout.
     * @param tvSyncDataPrimaryLabel The text view in a resource layout.
     * @param tvSyncDatalabel The text view in a resource layout.
     * @param tvTitle The text view in a resource layout.
     * @param tvTrnsLoglabel The text view in a resource layout.
     * @param tvUploadOnlylabel The text view in a resource layout.
     * @param tvUserID The edit text view in a resource layout.
     * @param tvUserIDLabel The text view in a resource layout.
     * @param tvVersion The edit text view in a resource layout.
     * @param tvVersionlabel The text view in a resource layout.
     * @param viewUploadOnly The view in a resource layout.
     * @param viewUploadOnly1 The view in a resource layout.
     * @param viewUploadOnly2 The view in a resource layout.
     */
    private SettingsBinding(@NonNull ScrollView rootView, @NonNull Button bScreenDesigner,
                             @NonNull Button bSyncConfig, @NonNull Button bSyncData,
                             @NonNull Button bTrnsLog, @NonNull Button bUploadOnly, @NonNull Button btnlogout,
                             @NonNull LinearLayout gllsettingInner, @NonNull ScrollView gllsettingOuter,
                             @NonNull LinearLayout llDept, @NonNull LinearLayout llDeviceKey,
                             @NonNull LinearLayout llDeviceName, @NonNull LinearLayout llEquip,
                             @NonNull LinearLayout llTitle, @NonNull LinearLayout llstatus,
                             @NonNull LinearLayout lltype, @NonNull RelativeLayout rlTrnsLog,
                             @NonNull RelativeLayout rlUploadOnly, @NonNull TextView tvAboutLabel,
                             @NonNull EditText tvConnID, @NonNull TextView tvConnIDLabel,
                             @NonNull EditText tvDeviceKey, @NonNull TextView tvDeviceKeyLabel,
                             @NonNull EditText tvDeviceName, @NonNull TextView tvDeviceNameLabel,
                             @NonNull EditText tvEAMVersion, @NonNull TextView tvEAMVersionlabel,
                             @NonNull EditText tvOrganization, @NonNull TextView tvOrglabel,
                             @NonNull TextView tvScreenDesignerlabel, @NonNull EditText tvServerAddr,
                             @NonNull TextView tvServerAddrLabel, @NonNull TextView tvSreenDesignerPrimaryLabel,
                             @NonNull TextView tvSyncConfigPrimaryLabel, @NonNull TextView tvSyncConfiglabel,
                             @NonNull TextView tvSyncDataPrimaryLabel, @NonNull TextView tvSyncDatalabel,
                             @NonNull TextView tvTitle, @NonNull TextView tvTrnsLoglabel,
                             @NonNull TextView tvUploadOnlylabel, @NonNull EditText tvUserID,
                             @NonNull TextView tvUserIDLabel, @NonNull EditText tvVersion,
                             @NonNull TextView tvVersionlabel, @NonNull View viewUploadOnly,
                             @NonNull View viewUploadOnly1, @NonNull View viewUploadOnly2) {
        // All fields are final and assigned once. gllsettingOuter and rootView end up as the same
        // ScrollView instance.
        this.rootView = rootView;
        this.bScreenDesigner = bScreenDesigner;
        this.bSyncConfig = bSyncConfig;
        this.bSyncData = bSyncData;
        this.bTrnsLog = bTrnsLog;
        this.bUploadOnly = bUploadOnly;
        this.btnlogout = btnlogout;
        this.gllsettingInner = gllsettingInner;
        this.gllsettingOuter = gllsettingOuter;
        this.llDept = llDept;
        this.llDeviceKey = llDeviceKey;
        this.llDeviceName = llDeviceName;
        this.llEquip = llEquip;
        this.llTitle = llTitle;
        this.llstatus = llstatus;
        this.lltype = lltype;
        this.rlTrnsLog = rlTrnsLog;
        this.rlUploadOnly = rlUploadOnly;
        this.tvAboutLabel = tvAboutLabel;
        this.tvConnID = tvConnID;
        this.tvConnIDLabel = tvConnIDLabel;
        this.tvDeviceKey = tvDeviceKey;
        this.tvDeviceKeyLabel = tvDeviceKeyLabel;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceNameLabel = tvDeviceNameLabel;
        this.tvEAMVersion = tvEAMVersion;
        this.tvEAMVersionlabel = tvEAMVersionlabel;
        this.tvOrganization = tvOrganization;
        this.tvOrglabel = tvOrglabel;
        this.tvScreenDesignerlabel = tvScreenDesignerlabel;
        this.tvServerAddr = tvServerAddr;
        this.tvServerAddrLabel = tvServerAddrLabel;
        this.tvSreenDesignerPrimaryLabel = tvSreenDesignerPrimaryLabel;
        this.tvSyncConfigPrimaryLabel = tvSyncConfigPrimaryLabel;
        this.tvSyncConfiglabel = tvSyncConfiglabel;
        this.tvSyncDataPrimaryLabel = tvSyncDataPrimaryLabel;
        this.tvSyncDatalabel = tvSyncDatalabel;
        this.tvTitle = tvTitle;
        this.tvTrnsLoglabel = tvTrnsLoglabel;
        this.tvUploadOnlylabel = tvUploadOnlylabel;
        this.tvUserID = tvUserID;
        this.tvUserIDLabel = tvUserIDLabel;
        this.tvVersion = tvVersion;
        this.tvVersionlabel = tvVersionlabel;
        this.viewUploadOnly = viewUploadOnly;
        this.viewUploadOnly1 = viewUploadOnly1;
        this.viewUploadOnly2 = viewUploadOnly2;
    }

    /**
     * Returns the root scroll view to hold reference to other views in the layout.
     *
     * @return The root scroll view in the resource layout.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same object as gllsettingOuter, because bind stores the root in both.
        return rootView;
    }

    /**
     * An inflater method which creates a {@link SettingsBinding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @return The {@link SettingsBinding} object.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and the view is left
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * An inflater method which creates a {@link SettingsBinding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @param parent The view in the hierarchy to which the resource will be attached.
     * @param attachToParent Based on whether resource will be attached to parent.
     * @return The {@link SettingsBinding} object.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // False is passed so the inflater never attaches the view itself. The parent only supplies
        // layout params here, and attaching happens below if requested.
        View root = inflater.inflate(R.layout.settings, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required child missing from the inflated layout makes bind throw, so a returned
        // binding is always complete.
        return bind(root);
    }

    /**
     * This method will bind the views in the given root view.
     *
     * @param rootView The root view which holds reference to other views.
     * @return The {@link SettingsBinding} object.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its ID to id before it searches. A break then reports exactly the
        // view that was missing. Lookups run in field order, so only the first missing view of
        // several is named.
        missingId: {
            id = R.id.bScreenDesigner;
            // The view found under this ID must be a Button. A view of another type here fails at
            // runtime with a ClassCastException, not with the missing-view error.
            Button bScreenDesigner = ViewBindings.findChildViewById(rootView, id);
            if (bScreenDesigner == null) {
                break missingId;
            }

            id = R.id.bSyncConfig;
            Button bSyncConfig = ViewBindings.findChildViewById(rootView, id);
            if (bSyncConfig == null) {
                break missingId;
            }

            id = R.id.bSyncData;
            Button bSyncData = ViewBindings.findChildViewById(rootView, id);
            if (bSyncData == null) {
                break missingId;
            }

            id = R.id.bTrnsLog;
            Button bTrnsLog = ViewBindings.findChildViewById(rootView, id);
            if (bTrnsLog == null) {
                break missingId;
            }

            id = R.id.bUploadOnly;
            Button bUploadOnly = ViewBindings.findChildViewById(rootView, id);
            if (bUploadOnly == null) {
                break missingId;
            }

            id = R.id.btnlogout;
            Button btnlogout = ViewBindings.findChildViewById(rootView, id);
            if (btnlogout == null) {
                break missingId;
            }

            // The resource name uses an underscore, while the field drops it and capitalises the
            // next letter.
            id = R.id.gllsetting_inner;
            LinearLayout gllsettingInner = ViewBindings.findChildViewById(rootView, id);
            if (gllsettingInner == null) {
                break missingId;
            }

            // No lookup is done for the outer view. It is the root itself, so it can't be missing.
            // The cast throws ClassCastException if the layout root is not a ScrollView.
            ScrollView gllsettingOuter = (ScrollView) rootView;

            id = R.id.llDept;
            LinearLayout llDept = ViewBindings.findChildViewById(rootView, id);
            if (llDept == null) {
                break missingId;
            }

            id = R.id.llDeviceKey;
            LinearLayout llDeviceKey = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceKey == null) {
                break missingId;
            }

            id = R.id.llDeviceName;
            LinearLayout llDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceName == null) {
                break missingId;
            }

            id = R.id.llEquip;
            LinearLayout llEquip = ViewBindings.findChildViewById(rootView, id);
            if (llEquip == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.llstatus;
            LinearLayout llstatus = ViewBindings.findChildViewById(rootView, id);
            if (llstatus == null) {
                break missingId;
            }

            id = R.id.lltype;
            LinearLayout lltype = ViewBindings.findChildViewById(rootView, id);
            if (lltype == null) {
                break missingId;
            }

            id = R.id.rlTrnsLog;
            RelativeLayout rlTrnsLog = ViewBindings.findChildViewById(rootView, id);
            if (rlTrnsLog == null) {
                break missingId;
            }

            id = R.id.rlUploadOnly;
            RelativeLayout rlUploadOnly = ViewBindings.findChildViewById(rootView, id);
            if (rlUploadOnly == null) {
                break missingId;
            }

            id = R.id.tvAboutLabel;
            TextView tvAboutLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutLabel == null) {
                break missingId;
            }

            id = R.id.tvConnID;
            // Views with IDs starting with tv are typed as EditText in some places and TextView in
            // others. The layout must match each declared type exactly, or the assignment fails at
            // runtime.
            EditText tvConnID = ViewBindings.findChildViewById(rootView, id);
            if (tvConnID == null) {
                break missingId;
            }

            id = R.id.tvConnIDLabel;
            TextView tvConnIDLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvConnIDLabel == null) {
                break missingId;
            }

            id = R.id.tvDeviceKey;
            EditText tvDeviceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceKey == null) {
                break missingId;
            }

            id = R.id.tvDeviceKeyLabel;
            TextView tvDeviceKeyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceKeyLabel == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            EditText tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvDeviceNameLabel;
            TextView tvDeviceNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNameLabel == null) {
                break missingId;
            }

            id = R.id.tvEAMVersion;
            EditText tvEAMVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvEAMVersion == null) {
                break missingId;
            }

            id = R.id.tvEAMVersionlabel;
            TextView tvEAMVersionlabel = ViewBindings.findChildViewById(rootView, id);
            if (tvEAMVersionlabel == null) {
                break missingId;
            }

            id = R.id.tvOrganization;
            EditText tvOrganization = ViewBindings.findChildViewById(rootView, id);
            if (tvOrganization == null) {
                break missingId;
            }

            id = R.id.tvOrglabel;
            TextView tvOrglabel = ViewBindings.findChildViewById(rootView, id);
            if (tvOrglabel == null) {
                break missingId;
            }

            id = R.id.tvScreenDesignerlabel;
            TextView tvScreenDesignerlabel = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenDesignerlabel == null) {
                break missingId;
            }

            id = R.id.tvServerAddr;
            EditText tvServerAddr = ViewBindings.findChildViewById(rootView, id);
            if (tvServerAddr == null) {
                break missingId;
            }

            id = R.id.tvServerAddrLabel;
            TextView tvServerAddrLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvServerAddrLabel == null) {
                break missingId;
            }

            id = R.id.tvSreenDesignerPrimaryLabel;
            TextView tvSreenDesignerPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSreenDesignerPrimaryLabel == null) {
                break missingId;
            }

            id = R.id.tvSyncConfigPrimaryLabel;
            TextView tvSyncConfigPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncConfigPrimaryLabel == null) {
                break missingId;
            }

            id = R.id.tvSyncConfiglabel;
            TextView tvSyncConfiglabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncConfiglabel == null) {
                break missingId;
            }

            id = R.id.tvSyncDataPrimaryLabel;
            TextView tvSyncDataPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncDataPrimaryLabel == null) {
                break missingId;
            }

            id = R.id.tvSyncDatalabel;
            TextView tvSyncDatalabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncDatalabel == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTrnsLoglabel;
            TextView tvTrnsLoglabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTrnsLoglabel == null) {
                break missingId;
            }

            id = R.id.tvUploadOnlylabel;
            TextView tvUploadOnlylabel = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadOnlylabel == null) {
                break missingId;
            }

            id = R.id.tvUserID;
            EditText tvUserID = ViewBindings.findChildViewById(rootView, id);
            if (tvUserID == null) {
                break missingId;
            }

            id = R.id.tvUserIDLabel;
            TextView tvUserIDLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvUserIDLabel == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            EditText tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tvVersionlabel;
            TextView tvVersionlabel = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionlabel == null) {
                break missingId;
            }

            id = R.id.viewUploadOnly;
            // These three are bound as plain View, so any view type in the layout is accepted for
            // them.
            View viewUploadOnly = ViewBindings.findChildViewById(rootView, id);
            if (viewUploadOnly == null) {
                break missingId;
            }

            id = R.id.viewUploadOnly1;
            View viewUploadOnly1 = ViewBindings.findChildViewById(rootView, id);
            if (viewUploadOnly1 == null) {
                break missingId;
            }

            id = R.id.viewUploadOnly2;
            View viewUploadOnly2 = ViewBindings.findChildViewById(rootView, id);
            if (viewUploadOnly2 == null) {
                break missingId;
            }

            // This point is reached only after every lookup has returned non-null. That is what
            // backs the @NonNull annotations on all fields. The constructor's argument order must
            // match its parameter list, since many arguments share a type and a swap would still
            // compile.
            return new SettingsBinding((ScrollView) rootView, bScreenDesigner, bSyncConfig, bSyncData, bTrnsLog,
                        bUploadOnly, btnlogout, gllsettingInner, gllsettingOuter, llDept, llDeviceKey, llDeviceName,
                        llEquip, llTitle, llstatus, lltype, rlTrnsLog, rlUploadOnly, tvAboutLabel, tvConnID, tvConnIDLabel,
                        tvDeviceKey, tvDeviceKeyLabel, tvDeviceName, tvDeviceNameLabel, tvEAMVersion, tvEAMVersionlabel,
                        tvOrganization, tvOrglabel, tvScreenDesignerlabel, tvServerAddr, tvServerAddrLabel,
                        tvSreenDesignerPrimaryLabel, tvSyncConfigPrimaryLabel, tvSyncConfiglabel, tvSyncDataPrimaryLabel,
                        tvSyncDatalabel, tvTitle, tvTrnsLoglabel, tvUploadOnlylabel, tvUserID, tvUserIDLabel, tvVersion,
                        tvVersionlabel, viewUploadOnly, viewUploadOnly1, viewUploadOnly2);
        }
        // getResourceName gives the package-qualified resource name for the message. It throws
        // instead if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is used for a layout that lacks a required view, so a missing
        // view is never stored as null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
