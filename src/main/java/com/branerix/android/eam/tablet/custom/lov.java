/*
 * A compound view whose three constructors each inflate the lov layout straight into this
 * LinearLayout; it keeps no state of its own.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

/**
 * 
 * This class is custom view for LOV
 *
 */

public class lov extends LinearLayout {

	public lov(Context context) {
		super(context);
		init();
	}

	public lov(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public lov(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		String inflaterServiceString = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflaterServiceString);
		// Passing this with attachToRoot true adds the layout's views as children here.
		inflater.inflate(R.layout.lov, this, true);
	}

}
