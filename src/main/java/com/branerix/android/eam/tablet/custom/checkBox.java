/*
 * A compound view that inflates the checkbox layout into itself and keeps its CheckBox child. Each
 * constructor runs init, so the child exists however the view is created.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

/**
 * 
 * This class is custom view for Checkbox
 *
 */

public class checkBox extends LinearLayout {

	private CheckBox CheckList;

	public checkBox(Context context) {
		super(context);
		init();
	}

	public checkBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public checkBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	protected void init() {
		String inflaterServiceString = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflaterServiceString);
		inflater.inflate(R.layout.checkbox, 
				this,
				true);
		
		// The lookup works only after the inflate above has attached the layout. The layout must
		// contain a CheckBox with id CheckList, or the cast or the listener call fails.
		CheckList = (CheckBox)findViewById(R.id.CheckList);
		CheckList.setOnCheckedChangeListener(	new CompoundButton.OnCheckedChangeListener() {
		     @Override
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		         if (isChecked) {
		             CheckList.setChecked(true);
		         } else {
		        	 CheckList.setChecked(false);
		         }
		     }
		 }); 
	}

}
