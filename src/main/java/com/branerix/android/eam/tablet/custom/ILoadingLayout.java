package com.branerix.android.eam.tablet.custom;

/**
 * The header a PullToRefreshBase shows while the list is pulled down.
 */
public interface ILoadingLayout {

	/**
	 * Sets the second line of the header, for example the time of the last refresh.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
