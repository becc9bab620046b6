/*
 * Inflates or wraps the enhancedchecklist_rowitem layout and exposes its required child views as
 * public final fields, so callers reach the row's buttons, edit texts, containers, progress bar
 * and labels without their own lookups. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so every instance has all of its fields set. bind looks up
 * each view by resource ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that ID. The root itself must be a LinearLayout; it is kept both
 * as the private root returned by getRoot and as the public rlLinearLayout field.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * View binding for the enhancedchecklist_rowitem layout.
 */
public final class EnhancedchecklistRowitemBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy and the same object bind casts and stores in rlLinearLayout; it
     * is private and reached through getRoot, which is what the ViewBinding interface exposes.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnFromImageButton;

    @NonNull
    public final ImageButton btnToImageButton;

    @NonNull
    public final EditText etchNotes;

    @NonNull
    public final EditText etfromGeoref;

    @NonNull
    public final EditText etfrompoint;

    @NonNull
    public final EditText etfromrefdesc;

    @NonNull
    public final EditText ettoGeoref;

    @NonNull
    public final EditText ettopoint;

    @NonNull
    public final EditText ettorefdesc;

    /**
     * Typed as Button, so the view with this ID in the layout must be a Button or a subclass of it
     * for bind to succeed.
     */
    @NonNull
    public final Button ibSingleSave;

    @NonNull
    public final LinearLayout llFromGeoReflayout;

    @NonNull
    public final LinearLayout llFromPointlayout;

    @NonNull
    public final LinearLayout llFromRefDesclayout;

    @NonNull
    public final LinearLayout llLinearRefFromlayout;

    @NonNull
    public final LinearLayout llLinearRefTolayout;

    @NonNull
    public final LinearLayout llLinearReferencelayout;

    @NonNull
    public final LinearLayout llToGeoReflayout;

    @NonNull
    public final LinearLayout llToPointlayout;

    @NonNull
    public final LinearLayout llToRefDesclayout;

    @NonNull
    public final LinearLayout llchklistleft;

    @NonNull
    public final LinearLayout llchklistright;

    @NonNull
    public final LinearLayout llchklisttitle;

    @NonNull
    public final LinearLayout llchklisttitleleft;

    @NonNull
    public final LinearLayout llchklisttitleright;

    @NonNull
    public final LinearLayout llnotesLayout;

    @NonNull
    public final LinearLayout llobjectcode;

    @NonNull
    public final LinearLayout llrecordLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Unlike the other view fields, this one is not found by ID but is the root view itself, so it
     * is the same object getRoot returns.
     */
    @NonNull
    public final LinearLayout rlLinearLayout;

    @NonNull
    public final TextView tvEquipmentCode;

    @NonNull
    public final TextView tvEquipmentDescription;

    @NonNull
    public final TextView tvFromGeoRefTitle;

    @NonNull
    public final TextView tvFromPointTitle;

    @NonNull
    public final TextView tvFromPointUOM;

    @NonNull
    public final TextView tvFromRefDescTitle;

    @NonNull
    public final TextView tvNoteTitle;

    @NonNull
    public final TextView tvToGeoRefTitle;

    @NonNull
    public final TextView tvToPointTitle;

    @NonNull
    public final TextView tvToPointUOM;

    @NonNull
    public final TextView tvToRefDescTitle;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null. It only stores the references; it neither checks nor copies them.
     */
    private EnhancedchecklistRowitemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnFromImageButton, @NonNull ImageButton btnToImageButton,
            @NonNull EditText etchNotes, @NonNull EditText etfromGeoref,
            @NonNull EditText etfrompoint, @NonNull EditText etfromrefdesc,
            @NonNull EditText ettoGeoref, @NonNull EditText ettopoint,
            @NonNull EditText ettorefdesc, @NonNull Button ibSingleSave,
            @NonNull LinearLayout llFromGeoReflayout, @NonNull LinearLayout llFromPointlayout,
            @NonNull LinearLayout llFromRefDesclayout, @NonNull LinearLayout llLinearRefFromlayout,
            @NonNull LinearLayout llLinearRefTolayout,
            @NonNull LinearLayout llLinearReferencelayout, @NonNull LinearLayout llToGeoReflayout,
            @NonNull LinearLayout llToPointlayout, @NonNull LinearLayout llToRefDesclayout,
            @NonNull LinearLayout llchklistleft, @NonNull LinearLayout llchklistright,
            @NonNull LinearLayout llchklisttitle, @NonNull LinearLayout llchklisttitleleft,
            @NonNull LinearLayout llchklisttitleright, @NonNull LinearLayout llnotesLayout,
            @NonNull LinearLayout llobjectcode, @NonNull LinearLayout llrecordLayout,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout rlLinearLayout,
            @NonNull TextView tvEquipmentCode, @NonNull TextView tvEquipmentDescription,
            @NonNull TextView tvFromGeoRefTitle, @NonNull TextView tvFromPointTitle,
            @NonNull TextView tvFromPointUOM, @NonNull TextView tvFromRefDescTitle,
            @NonNull TextView tvNoteTitle, @NonNull TextView tvToGeoRefTitle,
            @NonNull TextView tvToPointTitle, @NonNull TextView tvToPointUOM,
            @NonNull TextView tvToRefDescTitle) {
        // rootView is stored separately from rlLinearLayout even though bind passes the same
        // object for both.
        this.rootView = rootView;
        this.btnFromImageButton = btnFromImageButton;
        this.btnToImageButton = btnToImageButton;
        this.etchNotes = etchNotes;
        this.etfromGeoref = etfromGeoref;
        this.etfrompoint = etfrompoint;
        this.etfromrefdesc = etfromrefdesc;
        this.ettoGeoref = ettoGeoref;
        this.ettopoint = ettopoint;
        this.ettorefdesc = ettorefdesc;
        this.ibSingleSave = ibSingleSave;
        this.llFromGeoReflayout = llFromGeoReflayout;
        this.llFromPointlayout = llFromPointlayout;
        this.llFromRefDesclayout = llFromRefDesclayout;
        this.llLinearRefFromlayout = llLinearRefFromlayout;
        this.llLinearRefTolayout = llLinearRefTolayout;
        this.llLinearReferencelayout = llLinearReferencelayout;
        this.llToGeoReflayout = llToGeoReflayout;
        this.llToPointlayout = llToPointlayout;
        this.llToRefDesclayout = llToRefDesclayout;
        this.llchklistleft = llchklistleft;
        this.llchklistright = llchklistright;
        this.llchklisttitle = llchklisttitle;
        this.llchklisttitleleft = llchklisttitleleft;
        this.llchklisttitleright = llchklisttitleright;
        this.llnotesLayout = llnotesLayout;
        this.llobjectcode = llobjectcode;
        this.llrecordLayout = llrecordLayout;
        this.progressBar = progressBar;
        this.rlLinearLayout = rlLinearLayout;
        this.tvEquipmentCode = tvEquipmentCode;
        this.tvEquipmentDescription = tvEquipmentDescription;
        this.tvFromGeoRefTitle = tvFromGeoRefTitle;
        this.tvFromPointTitle = tvFromPointTitle;
        this.tvFromPointUOM = tvFromPointUOM;
        this.tvFromRefDescTitle = tvFromRefDescTitle;
        this.tvNoteTitle = tvNoteTitle;
        this.tvToGeoRefTitle = tvToGeoRefTitle;
        this.tvToPointTitle = tvToPointTitle;
        this.tvToPointUOM = tvToPointUOM;
        this.tvToRefDescTitle = tvToRefDescTitle;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the
     * row's root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Form for a row that is not placed into a parent yet. It passes a null parent and false, so
     * the inflater builds no layout parameters from a parent, and the caller must add the returned
     * root to a container.
     */
    @NonNull
    public static EnhancedchecklistRowitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the row, optionally adds it to parent, then binds it. parent must be non-null
     * whenever attachToParent is true, because parent.addView is called directly.
     */
    @NonNull
    public static EnhancedchecklistRowitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the row itself rather than parent. A
        // non-null parent still lets the inflater generate layout parameters for the root from the
        // parent's type, and those stay on the view when addView runs below.
        View root = inflater.inflate(R.layout.enhancedchecklist_rowitem, parent, false);
        // Attaching by hand after inflation means the same root object is both added to the parent
        // and passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        // When a child view is missing, bind throws. With attachToParent true the row is then
        // already inside parent when that exception leaves this method.
        return bind(root);
    }

    /**
     * Finds every required view beneath rootView and wraps them in a binding. It works on a view
     * from inflate or on one inflated elsewhere from the same layout. rootView must be a
     * LinearLayout that contains each listed ID; otherwise this throws instead of returning.
     */
    @NonNull
    public static EnhancedchecklistRowitemBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. Each lookup sets it first, so after a break it still names
        // the view that was not found.
        int id;
        // Labeled block used as a forward jump. A break leaves the block and falls through to the
        // error at the end. The success path returns from inside the block, so the code after it
        // runs only on failure.
        missingId: {
            id = R.id.btnFromImageButton;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself, and returns null when the ID is absent. The result
            // type is inferred from the variable, so a view of another class under this ID fails
            // with a ClassCastException rather than giving null.
            ImageButton btnFromImageButton = ViewBindings.findChildViewById(rootView, id);
            if (btnFromImageButton == null) {
                break missingId;
            }

            id = R.id.btnToImageButton;
            ImageButton btnToImageButton = ViewBindings.findChildViewById(rootView, id);
            if (btnToImageButton == null) {
                break missingId;
            }

            id = R.id.etchNotes;
            EditText etchNotes = ViewBindings.findChildViewById(rootView, id);
            if (etchNotes == null) {
                break missingId;
            }

            id = R.id.etfromGeoref;
            EditText etfromGeoref = ViewBindings.findChildViewById(rootView, id);
            if (etfromGeoref == null) {
                break missingId;
            }

            // Example: if the layout had no etfrompoint, the four lookups above succeed, id is set
            // to R.id.etfrompoint here, the null check breaks out, and the thrown message names
            // etfrompoint. A later missing view such as llToPointlayout would stay unreported
            // until this one is present.
            id = R.id.etfrompoint;
            EditText etfrompoint = ViewBindings.findChildViewById(rootView, id);
            if (etfrompoint == null) {
                break missingId;
            }

            id = R.id.etfromrefdesc;
            EditText etfromrefdesc = ViewBindings.findChildViewById(rootView, id);
            if (etfromrefdesc == null) {
                break missingId;
            }

            id = R.id.ettoGeoref;
            EditText ettoGeoref = ViewBindings.findChildViewById(rootView, id);
            if (ettoGeoref == null) {
                break missingId;
            }

            id = R.id.ettopoint;
            EditText ettopoint = ViewBindings.findChildViewById(rootView, id);
            if (ettopoint == null) {
                break missingId;
            }

            id = R.id.ettorefdesc;
            EditText ettorefdesc = ViewBindings.findChildViewById(rootView, id);
            if (ettorefdesc == null) {
                break missingId;
            }

            id = R.id.ibSingleSave;
            Button ibSingleSave = ViewBindings.findChildViewById(rootView, id);
            if (ibSingleSave == null) {
                break missingId;
            }

            id = R.id.llFromGeoReflayout;
            LinearLayout llFromGeoReflayout = ViewBindings.findChildViewById(rootView, id);
            if (llFromGeoReflayout == null) {
                break missingId;
            }

            id = R.id.llFromPointlayout;
            LinearLayout llFromPointlayout = ViewBindings.findChildViewById(rootView, id);
            if (llFromPointlayout == null) {
                break missingId;
            }

            id = R.id.llFromRefDesclayout;
            LinearLayout llFromRefDesclayout = ViewBindings.findChildViewById(rootView, id);
            if (llFromRefDesclayout == null) {
                break missingId;
            }

            id = R.id.llLinearRefFromlayout;
            LinearLayout llLinearRefFromlayout = ViewBindings.findChildViewById(rootView, id);
            if (llLinearRefFromlayout == null) {
                break missingId;
            }

            id = R.id.llLinearRefTolayout;
            LinearLayout llLinearRefTolayout = ViewBindings.findChildViewById(rootView, id);
            if (llLinearRefTolayout == null) {
                break missingId;
            }

            id = R.id.llLinearReferencelayout;
            LinearLayout llLinearReferencelayout = ViewBindings.findChildViewById(rootView, id);
            if (llLinearReferencelayout == null) {
                break missingId;
            }

            id = R.id.llToGeoReflayout;
            LinearLayout llToGeoReflayout = ViewBindings.findChildViewById(rootView, id);
            if (llToGeoReflayout == null) {
                break missingId;
            }

            id = R.id.llToPointlayout;
            LinearLayout llToPointlayout = ViewBindings.findChildViewById(rootView, id);
            if (llToPointlayout == null) {
                break missingId;
            }

            id = R.id.llToRefDesclayout;
            LinearLayout llToRefDesclayout = ViewBindings.findChildViewById(rootView, id);
            if (llToRefDesclayout == null) {
                break missingId;
            }

            id = R.id.llchklistleft;
            LinearLayout llchklistleft = ViewBindings.findChildViewById(rootView, id);
            if (llchklistleft == null) {
                break missingId;
            }

            id = R.id.llchklistright;
            LinearLayout llchklistright = ViewBindings.findChildViewById(rootView, id);
            if (llchklistright == null) {
                break missingId;
            }

            id = R.id.llchklisttitle;
            LinearLayout llchklisttitle = ViewBindings.findChildViewById(rootView, id);
            if (llchklisttitle == null) {
                break missingId;
            }

            id = R.id.llchklisttitleleft;
            LinearLayout llchklisttitleleft = ViewBindings.findChildViewById(rootView, id);
            if (llchklisttitleleft == null) {
                break missingId;
            }

            id = R.id.llchklisttitleright;
            LinearLayout llchklisttitleright = ViewBindings.findChildViewById(rootView, id);
            if (llchklisttitleright == null) {
                break missingId;
            }

            id = R.id.llnotesLayout;
            LinearLayout llnotesLayout = ViewBindings.findChildViewById(rootView, id);
            if (llnotesLayout == null) {
                break missingId;
            }

            id = R.id.llobjectcode;
            LinearLayout llobjectcode = ViewBindings.findChildViewById(rootView, id);
            if (llobjectcode == null) {
                break missingId;
            }

            id = R.id.llrecordLayout;
            LinearLayout llrecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (llrecordLayout == null) {
                break missingId;
            }

            // Required like the other views. Nothing here sets its visibility or progress, so it
            // keeps what the layout defines until a caller changes it.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Taken by a cast, not a lookup, and id is not updated. A root that is not a
            // LinearLayout therefore fails here with a ClassCastException rather than with the
            // missing-ID message.
            LinearLayout rlLinearLayout = (LinearLayout) rootView;

            // The text views keep the layout's own text; bind only finds them and sets no content.
            id = R.id.tvEquipmentCode;
            TextView tvEquipmentCode = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipmentCode == null) {
                break missingId;
            }

            id = R.id.tvEquipmentDescription;
            TextView tvEquipmentDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipmentDescription == null) {
                break missingId;
            }

            id = R.id.tvFromGeoRefTitle;
            TextView tvFromGeoRefTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFromGeoRefTitle == null) {
                break missingId;
            }

            id = R.id.tvFromPointTitle;
            TextView tvFromPointTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFromPointTitle == null) {
                break missingId;
            }

            id = R.id.tvFromPointUOM;
            TextView tvFromPointUOM = ViewBindings.findChildViewById(rootView, id);
            if (tvFromPointUOM == null) {
                break missingId;
            }

            id = R.id.tvFromRefDescTitle;
            TextView tvFromRefDescTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFromRefDescTitle == null) {
                break missingId;
            }

            id = R.id.tvNoteTitle;
            TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNoteTitle == null) {
                break missingId;
            }

            id = R.id.tvToGeoRefTitle;
            TextView tvToGeoRefTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToGeoRefTitle == null) {
                break missingId;
            }

            id = R.id.tvToPointTitle;
            TextView tvToPointTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToPointTitle == null) {
                break missingId;
            }

            id = R.id.tvToPointUOM;
            TextView tvToPointUOM = ViewBindings.findChildViewById(rootView, id);
            if (tvToPointUOM == null) {
                break missingId;
            }

            // Last lookup. Once it passes, every argument the constructor needs is known to be
            // non-null.
            id = R.id.tvToRefDescTitle;
            TextView tvToRefDescTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToRefDescTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. The root is cast again to fill
            // the private rootView, so rootView and rlLinearLayout end up as the same object.
            return new EnhancedchecklistRowitemBinding((LinearLayout) rootView, btnFromImageButton,
                    btnToImageButton, etchNotes, etfromGeoref, etfrompoint, etfromrefdesc,
                    ettoGeoref, ettopoint, ettorefdesc, ibSingleSave, llFromGeoReflayout,
                    llFromPointlayout, llFromRefDesclayout, llLinearRefFromlayout,
                    llLinearRefTolayout, llLinearReferencelayout, llToGeoReflayout,
                    llToPointlayout, llToRefDesclayout, llchklistleft, llchklistright,
                    llchklisttitle, llchklisttitleleft, llchklisttitleright, llnotesLayout,
                    llobjectcode, llrecordLayout, progressBar, rlLinearLayout, tvEquipmentCode,
                    tvEquipmentDescription, tvFromGeoRefTitle, tvFromPointTitle, tvFromPointUOM,
                    tvFromRefDescTitle, tvNoteTitle, tvToGeoRefTitle, tvToPointTitle, tvToPointUOM,
                    tvToRefDescTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows the ID's name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null is what makes the @NonNull return of bind, and of
        // both inflate methods that call it, hold.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
