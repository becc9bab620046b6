/*
 * Draws the rows of a transaction log list, one optional highlighted row included. Each row's
 * table name, parameters and error text come from the GridData of the hosting listview_custom at
 * the same position, not from the adapter's own String[] items; those items only set the row
 * count. setSelectedIndex stores the row to highlight and triggers a redraw.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

public class TrnscLogListAdapter extends ArrayAdapter<String[]> {

	private final EAMBaseActivity mActivity;
	/**
	 * -1 means no row is highlighted; the constructor starts with that value.
	 */
	private int selectedItem;
	
	public TrnscLogListAdapter(EAMBaseActivity activity, List<String[]> objects) {
		super(activity, R.layout.trnsc_list_row, objects);
		mActivity = activity;
		selectedItem = -1;
	}

	/**
	 * Indexes from 1 up are shifted down by one (3 selects row 2), while 0 stays 0, so both 0 and
	 * 1 highlight the first row.
	 */
	public void setSelectedIndex (int ind) {
		
		if(ind == 0)
			this.selectedItem = 0;
		else
			this.selectedItem = ind - 1;
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.trnsc_list_row, null);
			
			// configure view holder
			holder = new ViewHolder();
			holder.tvTableName = (TextView) rowView.findViewById(R.id.tvTableName);
			
			holder.tvQueParams = (TextView) rowView.findViewById(R.id.tvQueParams);
			
			holder.tvErrMsg = (TextView) rowView.findViewById(R.id.tvErrMsg);
			
			rowView.setTag(holder);
		}
		
		// fill data
		GridData gridData = ((listview_custom)(parent)).gridData;
		holder = (ViewHolder) rowView.getTag();
		
		// Positions past the grid's row count keep whatever text the recycled view already held.
		if(gridData.fieldValues.size() > position){
			holder.tvTableName.setText(gridData.getFieldAsString("QUE_TABLENAME",position));
			holder.tvQueParams.setText(gridData.getFieldAsString("QUE_PARAMETERS",position));
			holder.tvErrMsg.setText(gridData.getFieldAsString("ERL_DESCRIPTION",position));
		}
		
		// add style for selected item
		if(selectedItem != -1 && position == selectedItem) {
			
			// background selector
			rowView.setBackgroundResource(R.color.listselector);
			
			// The selected row gets the selector background and the selected text color on all
			// three fields. Other rows get a white background, the title color for the table name
			// and the normal text color for the rest, which undoes any highlight left on a
			// recycled view.
			int selectedColor = Utility.getResources().getColor(R.color.listViewTextSelected);
			
			// font (text) color
			holder.tvTableName.setTextColor(selectedColor);
			
			holder.tvQueParams.setTextColor(selectedColor);	
			
			holder.tvErrMsg.setTextColor(selectedColor);		
		}
		else {
			
			// background color
			rowView.setBackgroundResource(R.color.white);
			
			int selectedColor = Utility.getResources().getColor(R.color.listViewText);
			
			// font (text) color
			holder.tvTableName.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
			
			holder.tvQueParams.setTextColor(selectedColor);
			
			holder.tvErrMsg.setTextColor(selectedColor);					
		}
		
		return rowView;
	}

	// view holder pattern
	protected static class ViewHolder {
		protected TextView tvTableName;
		protected TextView tvQueParams;
		protected TextView tvErrMsg;
	}
}
