package com.branerix.android.eam.tablet.custom;

import android.view.View;

/**
 * Gives access to the methods that set and show the view displayed when an
 * adapter view has no content.
 */
public interface EmptyViewMethodAccessor {
    /**
     *  Shows or hides the given empty view. Must be called from UI thread.
     */
    public abstract void setEmptyViewInternal(View emptyView);

    /**
     * Sets the view to show if the gridview is empty. Must be called from UI thread.
     */
    public abstract void setEmptyView(View emptyView);
}
