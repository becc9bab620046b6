/*
 * Builds work order rows from the GridData of the hosting listview_custom, reading each field by
 * column name at the row's position. It marks target dates that fall on today in red, shows a map
 * pin when usable coordinates or an address exist, shows a priority badge, and restyles the row
 * that matches the list's selected index. Most colors and visibilities are set again on each call
 * because row views are recycled.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.Date;
import java.util.List;

public class WOListAdapter extends ArrayAdapter<String[]> {

	private final EAMBaseActivity mActivity;
	/**
	 * When false, getView hides the assigned-to field; the caller sets it.
	 */
	public Boolean isWOListByAssignedTo = false;
	
	public WOListAdapter(EAMBaseActivity activity, List<String[]> objects) {
		super(activity, R.layout.wo_list_row, objects);
		mActivity = activity;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.wo_list_row, null);
			
			// configure view holder
			holder = new ViewHolder();
			holder.tvEquipmentType = (TextView) rowView.findViewById(R.id.tvEquipmentType);
			holder.tvPriorityType = (TextView) rowView.findViewById(R.id.tvPriorityType);
			holder.tvType = (TextView) rowView.findViewById(R.id.tvType);
			holder.tvWONum = (TextView) rowView.findViewById(R.id.tvWONum);
			holder.tvWODesc = (TextView) rowView.findViewById(R.id.tvWODesc);
			holder.ivPin = (ImageView) rowView.findViewById(R.id.ivPin);
			holder.tvAssignedTo = (TextView) rowView.findViewById(R.id.tvAssignedTo);
			holder.tvScheduledStartDate = (TextView) rowView.findViewById(R.id.tvScheduledStartDate);
			rowView.setTag(holder);
		}
		
		// fill data
		listview_custom wo_listview = (listview_custom)parent;
		GridData wo_gridData = wo_listview.gridData;
		
		holder = (ViewHolder) rowView.getTag();
		holder.tvWONum.setText(wo_gridData.getFieldAsString("EVT_CODE",position));
		holder.tvWODesc.setText(wo_gridData.getFieldAsString("EVT_DESC",position));
		holder.tvEquipmentType.setText(wo_gridData.getFieldAsString("EVT_OBJECT",position));
		holder.tvType.setText(wo_gridData.getFieldAsString("EVT_JOBTYPE_DESC",position));
		holder.tvAssignedTo.setText(wo_gridData.getFieldAsString("EVT_PERSON", position));
		
		// The date counts as today only when it compares exactly equal to
		// GenericUtility.currentDateOnly(); a null date is never today.
		Date targetDate = wo_gridData.getFieldAsDate("EVT_TARGET",position);
		holder.tvScheduledStartDate.setText(GenericUtility.getDt_Str(targetDate));
		
		Date today = GenericUtility.currentDateOnly();
		if(targetDate != null && targetDate.compareTo(today) == 0){
			holder.tvScheduledStartDate.setTextColor(Utility.getResources().getColor(R.color.inforRed1));
		}
		else {
			holder.tvScheduledStartDate.setTextColor(Utility.getResources().getColor(R.color.listViewText));
		}
		
		// The date is forced visible only in the phone hospitality edition; otherwise it keeps the
		// visibility from the layout or the recycled view.
		if(Flags.ISPHONEAPP && Flags.IS_HOSPITALITY_EDITION) {
			
			holder.tvScheduledStartDate.setVisibility(View.VISIBLE);
		}
		
		String addressValue = wo_gridData.getFieldAsString("EVT_ADDRESS", position);

		String sXValue = wo_gridData.getFieldAsString("EVT_XCOORDINATE",position);
		String sYValue = wo_gridData.getFieldAsString("EVT_YCOORDINATE",position);

		String sLatValue = wo_gridData.getFieldAsString("EVT_LATITUDE", position);
		String sLongValue = wo_gridData.getFieldAsString("EVT_LONGITUDE", position);
		
		//set coordinates
		Double latitude = 0.0;
		Double longitude = 0.0;
		Double xCoordinate = 0.0;
		Double yCoordinate = 0.0;		
		// A pair is parsed only when both halves are numbers; otherwise both stay 0.0. For
		// example, latitude "45.1" with a blank longitude leaves both at 0, and the x/y pair is
		// checked next.
		if(GenericUtility.isNumber(sLatValue) && GenericUtility.isNumber(sLongValue))
		{
			latitude = Double.parseDouble(sLatValue);
			longitude = Double.parseDouble(sLongValue);
		}
		if(GenericUtility.isNumber(sXValue) && GenericUtility.isNumber(sYValue))
		{
			xCoordinate = Double.parseDouble(sXValue);
			yCoordinate = Double.parseDouble(sYValue);
		}

		// The pin is shown for a non-zero latitude and longitude, else a non-zero x and y, else an
		// address that is not blank and not the text anyType{}. A pair with either half equal to 0
		// counts as missing.
		if(latitude != 0 && longitude != 0){
			//map pin
			holder.ivPin.setVisibility(View.VISIBLE);
		}
		else if(xCoordinate != 0 && yCoordinate != 0){
			//map pin
			holder.ivPin.setVisibility(View.VISIBLE);			
		}
		else if(!GenericUtility.isStringBlank(addressValue) && !addressValue.equals("anyType{}"))
		{
			//map pin
			holder.ivPin.setVisibility(View.VISIBLE);
		}
		else{
			holder.ivPin.setVisibility(View.GONE);
		}
		
		String strPriority = wo_gridData.getFieldAsString("EVT_PRIORITY",position);

		// Adding priority type
		if (!GenericUtility.isStringBlank(strPriority) && !strPriority.contains("anyType{}")){
			
			holder.tvPriorityType.setVisibility(View.VISIBLE);
			// The badge shows the description that getUCodeDesc returns for the priority code
			// under "JBPR", not the raw code. A blank priority, or one containing anyType{}, hides
			// the badge.
			String uCodeDesc = GenericUtility.getUCodeDesc("JBPR", strPriority);
			holder.tvPriorityType.setText(uCodeDesc);
			holder.tvPriorityType.setBackgroundColor(Utility.getResources().getColor(R.color.inforRed1));
		}
		else {
			holder.tvPriorityType.setVisibility(View.GONE);
		}
		
		// The badge text is white on every row, selected or not.
		holder.tvPriorityType.setTextColor(Color.parseColor("#FFFFFF"));
		
		if(isWOListByAssignedTo == false)
		{
			holder.tvAssignedTo.setVisibility(View.GONE);
		}
		// add style for selected item
		if(rowView != null)
		{
			// The highlighted row is the one matching the listview's getList_sel_indx(). It gets
			// the selected and pressed states, a white pin tint, the highlight background and the
			// selected color on all its texts, which also overrides the red of a today date.
			if(wo_listview != null && position ==  wo_listview.getList_sel_indx())
			{
				rowView.setSelected(true);
				rowView.setPressed(true);
				holder.ivPin.setColorFilter(Color.WHITE);

				// background color
				rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));

				int selectedColor = Utility.getResources().getColor(R.color.listViewTextSelected);

				// font (text) color
				holder.tvWONum.setTextColor(selectedColor);
				holder.tvWODesc.setTextColor(selectedColor);
				holder.tvEquipmentType.setTextColor(selectedColor);
				holder.tvType.setTextColor(selectedColor);
				holder.tvAssignedTo.setTextColor(selectedColor);
				holder.tvScheduledStartDate.setTextColor(selectedColor);

			}
			else {
				
				// Resets styling a recycled view may carry from being the selected row: a blue
				// pin, white background and normal text colors. The date turns red again when it
				// is today.
				holder.ivPin.setColorFilter(Utility.getResources().getColor(R.color.inforBlue1));

				// background color
				rowView.setBackgroundColor(Utility.getResources().getColor(R.color.white));

				int selectedColor = Utility.getResources().getColor(R.color.listViewText);

				// font (text) color
				holder.tvWONum.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
				holder.tvWODesc.setTextColor(selectedColor);
				holder.tvEquipmentType.setTextColor(selectedColor);
				holder.tvType.setTextColor(selectedColor);
				holder.tvAssignedTo.setTextColor(selectedColor);
				holder.tvScheduledStartDate.setTextColor(targetDate != null && targetDate.compareTo(today) == 0
						? Utility.getResources().getColor(R.color.inforRed1) : selectedColor);

			}
		}
		return rowView;
	}

	// view holder pattern
	protected static class ViewHolder {
		protected TextView tvEquipmentType;
		protected TextView tvPriorityType;
		protected TextView tvType;
		protected TextView tvWONum;
		protected TextView tvWODesc;
		protected ImageView ivPin;
		protected TextView tvAssignedTo;
		protected TextView tvScheduledStartDate;
	}
}
