package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

/**
 * 
 * This class is custom view for a text field (EditText etTxt)
 *
 */

public class textbox extends LinearLayout {

	public textbox(Context context) {
		super(context);
		init();
	}

	public textbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.textbox, this, true);
	}

}
