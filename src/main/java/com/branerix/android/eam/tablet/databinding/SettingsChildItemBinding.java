package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * A view binding class to hold reference to the {@link com.branerix.android.eam.tablet.R.layout#settings_child_item}
 * resource layout.
 */
public final class SettingsChildItemBinding implements ViewBinding {

    /**
     * The root linear layout in a resource layout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * A reference to the text view with R.id#childsettingname value in the resource layout.
     */
    @NonNull
    public final TextView childsettingname;
    /**
     * A reference to the text view with R.id#childsettingvalue value in the resource layout.
     */
    @NonNull
    public final TextView childsettingvalue;

    /**
     * Constructs a {@link SettingsChildItemBinding} object with given root linear layout
     * and a few views.
     *
     * @param rootView The root linear layout in a resource layout.
     * @param childsettingname The text view in a resource layout.
     * @param childsettingvalue The text view in a resource layout.
     */
    private SettingsChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView childsettingname,
                              @NonNull TextView childsettingvalue) {
        // Each field is final and assigned once here, from views checked as non-null in bind.
        this.rootView = rootView;
        this.childsettingname = childsettingname;
        this.childsettingvalue = childsettingvalue;
    }

    /**
     * Returns the root linear layout to hold reference to other views in the layout.
     *
     * @return The root linear layout in the resource layout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the view passed to bind, narrowed to LinearLayout.
        return rootView;
    }

    /**
     * An inflater method which creates a {@link SettingsChildItemBinding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings_child_item} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @return The {@link SettingsChildItemBinding} object.
     */
    @NonNull
    public static SettingsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * An inflater method which creates a {@link SettingsChildItemBinding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings_child_item} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @param parent The view in the hierarchy to which the resource will be attached.
     * @param attachToParent Based on whether resource will be attached to parent.
     * @return The {@link SettingsChildItemBinding} object.
     */
    @NonNull
    public static SettingsChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // False stops the inflater from attaching the view. The parent only shapes the root's
        // layout params, and adding is done below when asked.
        View root = inflater.inflate(R.layout.settings_child_item, parent, false);
        // attachToParent set to true with a null parent leads to a NullPointerException in
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // The views are looked up in a separate step, so bind can also be used on a view inflated
        // elsewhere.
        return bind(root);
    }

    /**
     * This method will bind the views in the given root view.
     *
     * @param rootView The root view which holds reference to other views.
     * @return The {@link SettingsChildItemBinding} object.
     */
    @NonNull
    public static SettingsChildItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after a break it names the first view that was not
        // found. The name view is checked before the value view.
        missingId: {
            id = R.id.childsettingname;
            TextView childsettingname = ViewBindings.findChildViewById(rootView, id);
            if (childsettingname == null) {
                break missingId;
            }

            id = R.id.childsettingvalue;
            TextView childsettingvalue = ViewBindings.findChildViewById(rootView, id);
            if (childsettingvalue == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new SettingsChildItemBinding((LinearLayout) rootView, childsettingname, childsettingvalue);
        }
        // The numeric ID is turned into its resource name for the message. getResourceName throws
        // if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
