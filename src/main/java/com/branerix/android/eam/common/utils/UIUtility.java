package com.branerix.android.eam.common.utils;

import android.app.ActionBar;
import android.app.Activity;

/**
 * UI helpers of the screens.
 */
public class UIUtility
{
	/** Shows the title in the action bar, with the home (up) button when showHome is set. */
	public static void setActionBarProp(Activity activity, boolean showHome)
	{
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null)
			return;
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(showHome);
		actionBar.setDisplayHomeAsUpEnabled(showHome);
		actionBar.setHomeButtonEnabled(showHome);
	}
}
