package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

/**
 * 
 * This class is custom view for a picker field (TextView tvPicker); a tap opens a PickerDialog
 *
 */

public class Picker extends LinearLayout {

	public Picker(Context context) {
		super(context);
		init();
	}

	public Picker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.picker, this, true);
	}

}
