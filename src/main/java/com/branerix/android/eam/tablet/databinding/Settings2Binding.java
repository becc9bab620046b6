package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branerix.android.eam.tablet.R;

/**
 * A view binding class to hold reference to the {@link com.branerix.android.eam.tablet.R.layout#settings2}
 * resource layout.
 */
public final class Settings2Binding implements ViewBinding {

    /**
     * The root linear layout in a resource layout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * A reference to the expandable list view with R.id#settingslist value in the resource layout.
     */
    @NonNull
    public final ExpandableListView settingslist;
    /**
     * A reference to the text view with R.id#tvPageTitle value in the resource layout.
     */
    @NonNull
    public final TextView tvPageTitle;

    /**
     * Constructs a {@link Settings2Binding} object with given root linear layout
     * and a few views.
     *
     * @param rootView The root linear layout in a resource layout.
     * @param settingslist The expandable list view in a resource layout.
     * @param tvPageTitle The text view in a resource layout.
     */
    private Settings2Binding(@NonNull LinearLayout rootView, @NonNull ExpandableListView settingslist,
                              @NonNull TextView tvPageTitle) {
        // Each field is final and set only here, so a binding always holds the same views it was
        // built with.
        this.rootView = rootView;
        this.settingslist = settingslist;
        this.tvPageTitle = tvPageTitle;
    }

    /**
     * Returns the root linear layout to hold reference to other views in the layout.
     *
     * @return The root linear layout in the resource layout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same view that was passed to bind, cast to LinearLayout.
        return rootView;
    }

    /**
     * An inflater method which creates a {@link Settings2Binding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings2} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @return The {@link Settings2Binding} object.
     */
    @NonNull
    public static Settings2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * An inflater method which creates a {@link Settings2Binding} object
     * for {@link com.branerix.android.eam.tablet.R.layout#settings2} resource layout.
     *
     * @param inflater The layout inflater to use to inflate the resource.
     * @param parent The view in the hierarchy to which the resource will be attached.
     * @param attachToParent Based on whether resource will be attached to parent.
     * @return The {@link Settings2Binding} object.
     */
    @NonNull
    public static Settings2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // False is passed so the inflater never attaches the view itself. The parent is still used
        // to build the root's layout params. Attaching is then done explicitly below.
        View root = inflater.inflate(R.layout.settings2, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and lookup are separate steps, so a view inflated elsewhere can go through the
        // same checks.
        return bind(root);
    }

    /**
     * This method will bind the views in the given root view.
     *
     * @param rootView The root view which holds reference to other views.
     * @return The {@link Settings2Binding} object.
     */
    @NonNull
    public static Settings2Binding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the one error path after it. id always
        // holds the last ID tried, so the error names the first missing view.
        missingId: {
            id = R.id.settingslist;
            ExpandableListView settingslist = ViewBindings.findChildViewById(rootView, id);
            if (settingslist == null) {
                break missingId;
            }

            id = R.id.tvPageTitle;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new Settings2Binding((LinearLayout) rootView, settingslist, tvPageTitle);
        }
        // getResourceName turns the numeric ID into its full resource name for the message. It
        // throws if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails fast here, instead of leaving a null in a @NonNull field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
