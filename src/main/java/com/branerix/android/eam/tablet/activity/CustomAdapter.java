/*
 * Adapter that shows a list of strings as rows, drawing positions 0, 2 and 4 as section headings
 * and every other position as an item. The row at mSelectedIndex gets the highlight colour and all
 * others white; owners change that index to move the highlight. Each getView call inflates a new
 * row from screen_designer_listview_layout.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.util.ArrayList;

class CustomAdapter extends BaseAdapter {
	
	EAMBaseActivity mAct;
	ArrayList<String> items;
	/**
	 * Index of the highlighted row; it starts at 5, the sixth row.
	 */
	public int mSelectedIndex = 5;
	
	
	public CustomAdapter(EAMBaseActivity activity, ArrayList<String> list) {
		this.items = list;
		this.mAct = activity;
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	
	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	
	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	
	
	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater)mAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; currentView is not reused.
		View v = li.inflate(R.layout.screen_designer_listview_layout, null);
		
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.rlsdLinearLayout);
		
		TextView tvListItem = (TextView) linearLayout
				.findViewById(R.id.tvListItem);
		
		TextView tvHeading = (TextView) linearLayout
				.findViewById(R.id.tvHeading);
		String item = items.get(position);
		
		// positions 0, 2 and 4 are section headings
		if (position == 0 || position == 2
				|| position == 4) {

			// Heading rows hide the item text and item rows hide the heading, so each row shows
			// one of the two.
			tvHeading.setText(item);
			v.setClickable(false);
			tvListItem.setVisibility(View.GONE);

		} else {

			tvHeading.setVisibility(View.GONE);
			tvListItem.setText(item);
			tvListItem.setTextColor(Utility.getResources().getColor(R.color.black));
		}
		
		// The check ignores row type, so a heading is highlighted too if its position equals
		// mSelectedIndex.
		if (position == mSelectedIndex) {
			v.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));
		} else {
			v.setBackgroundColor(Utility.getResources().getColor(R.color.white));
		}
		
		return v;
	}
	
	
	
	
	
	
	
	
	

}//class CustomAdapter
