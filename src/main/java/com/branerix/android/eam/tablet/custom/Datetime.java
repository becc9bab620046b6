/*
 * Compound view that inflates R.layout.date into itself; each constructor calls init, so the
 * children exist whichever way the view is created.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

public class Datetime extends LinearLayout {
	
	public Datetime(Context context) {
		super(context);
		init();
	}
	
	public Datetime(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Datetime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	protected void init() {
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Attaching to this makes the layout's views children of this LinearLayout.
		layoutInflater.inflate(R.layout.date, this, true);
	}
}
