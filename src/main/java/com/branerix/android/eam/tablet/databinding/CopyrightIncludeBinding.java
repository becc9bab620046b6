/*
 * Binds a layout whose root is a single TextView. There are no children to look up, so bind only
 * checks for null and casts the root.
 */
package com.branerix.android.eam.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.branerix.android.eam.tablet.R;

public final class CopyrightIncludeBinding implements ViewBinding {
    
    private final TextView rootView;

    
    /**
     * The same object as rootView; both fields point at the one TextView.
     */
    public final TextView tvCopyright;
    
    private CopyrightIncludeBinding(TextView rootView, TextView tvCopyright) {
        this.rootView = rootView;
        this.tvCopyright = tvCopyright;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static CopyrightIncludeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CopyrightIncludeBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.copyright_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CopyrightIncludeBinding bind(View rootView) {
        // Rejects a null root at once, with a message naming the parameter, instead of letting the
        // cast pass null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView tvCopyright = (TextView) rootView;

        return new CopyrightIncludeBinding((TextView) rootView, tvCopyright);
    }
}
