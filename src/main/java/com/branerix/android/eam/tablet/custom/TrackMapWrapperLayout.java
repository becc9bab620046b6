package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout around the breadcrumbs map (breadcrumbs_main); it holds the map and its overlays.
 */
public class TrackMapWrapperLayout extends RelativeLayout {

	public TrackMapWrapperLayout(Context context) {
		super(context);
	}

	public TrackMapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
