/*
 * Fills list-of-values rows from the String[] items, each row's array holding column values. The
 * layout of the session's LOVData drives the rows. lovFields names the columns, and
 * lovFieldsVisible marks the shown ones with "+", split on ";". Columns 0 and 1 are shown as code
 * and description. Visible columns from index 2 on become extra "name: value" lines. A check mark
 * appears when the row matches the LOV's default values.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.List;

/**
 * Custom adapter for populating the LOV list.
 */
public class LOVListAdapter extends ArrayAdapter<String[]> {
	private final EAMBaseActivity mActivity;
	/**
	 * Same list the ArrayAdapter was built with; getView reads row arrays from it by position.
	 */
	private final List<String[]> mList;
	private List<String[]> mVal = null;
	private LOVData lovData = null;

	public LOVListAdapter(EAMBaseActivity activity, List<String[]> ITEMS) {
		super(activity, R.layout.lov_list_row, ITEMS);
		mList = ITEMS;
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String lovFields[] = null ;
		String addFlds[] = null ;
		mVal = mList;
		// The LOV definition is re-read from the session on every getView call, so each row
		// reflects the current LOV.
		this.lovData = mActivity.getApp().getSession().getLovData();

		if (this.lovData != null && this.lovData.lovFields != null) {
			lovFields = this.lovData.lovFields.split(";");
			addFlds = this.lovData.lovFieldsVisible.split(";");
		}

		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.lov_list_row, null);

			// The view holder pattern for fast scrolling
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.tvCode = (TextView) rowView.findViewById(R.id.tvCode);
			viewHolder.tvDesc = (TextView) rowView.findViewById(R.id.tvDesc);
			viewHolder.lladdlfld = (LinearLayout) rowView.findViewById(R.id.llAddlfld);
			viewHolder.ivSel = (ImageView) rowView.findViewById(R.id.ivSel);


			rowView.setTag(viewHolder);
		}


		// Holder pattern
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// A single-column row, or an LOV with exactly one "+" column, shows only the code and
		// hides the description.
		if( mVal.get(position).length == 1 ||
				(addFlds != null && this.isOnlyOneVisibleField(addFlds)) ) {
			holder.tvCode.setText(mVal.get(position)[0]);
			holder.tvDesc.setVisibility(View.GONE);

		} else{
			holder.tvCode.setText(mVal.get(position)[0]);
			holder.tvDesc.setText(mVal.get(position)[1]); 
		}

		// Extra fields exist only beyond the first two columns. The container is emptied first
		// because a recycled row still holds the previous row's extra lines.
		if( addFlds != null  && addFlds.length > 2 ){
			if (holder.lladdlfld.getChildCount() > 0) {
				holder.lladdlfld.removeViews(0, holder.lladdlfld.getChildCount());
			}

			// Column i of the row is paired with the name in lovFields[i], e.g. visibility "+;+;+"
			// with names "Code;Desc;Class" adds "Class: " and row[2].
			for(int i=2; i<addFlds.length; i++){
				if(addFlds[i].equals("+")){
					addField(holder.lladdlfld, lovFields[i], mVal.get(position)[i]);
				}
			}
		}
		Boolean isDefValuesForLOV = false;

		// Each default entry i is compared to column i of the row. A non-blank entry that matches
		// ignoring case, or the word "continue", keeps the match. A blank or mismatching entry
		// clears it and stops. For example, defaults ["A1","continue"] match row ["a1","x"], but
		// ["A1",""] does not.
		if(this.lovData != null && this.lovData.lovDefaultValuesList != null && this.lovData.lovDefaultValuesList.length > 0) {

			for( int i=0; i < this.lovData.lovDefaultValuesList.length ; i++) {
				if( !GenericUtility.isStringBlank(this.lovData.lovDefaultValuesList[i]) &&
						this.lovData.lovDefaultValuesList[i].equalsIgnoreCase(mVal.get(position)[i]) ) {
					isDefValuesForLOV = true;
				} else if( !GenericUtility.isStringBlank(this.lovData.lovDefaultValuesList[i]) &&
						this.lovData.lovDefaultValuesList[i].equals("continue") ) {
					isDefValuesForLOV = true;
				}  else {
					isDefValuesForLOV = false;
					break;
				}
			}
		}

		if( isDefValuesForLOV )	{
			holder.ivSel.setVisibility(View.VISIBLE);
		} else{
			holder.ivSel.setVisibility(View.GONE);
		}

		rowView.setBackgroundResource(R.drawable.rectangle_border_list_even);

		return rowView;
	}

	/**
	 * Counts the "+" entries. The result is true only when exactly one is present, e.g.
	 * ["+","-","-"] gives true and ["+","+"] gives false.
	 */
	private Boolean isOnlyOneVisibleField( String[] addFlds ) {
		Boolean flag = false;
		int visFldsCount = 0;

		if( addFlds != null ) {
			for(int i=0; i<addFlds.length; i++){
				if(addFlds[i].equals("+")){
					visFldsCount++;
				}}

			if( visFldsCount == 1 )  {
				flag = true;
			}

		}

		return flag; 
	}

	/**
	 * Adds one horizontal line to the container, holding the field name with a colon and then its
	 * value, with left margins of 15 and 20.
	 */
	private void addField(LinearLayout llAddlIfds,String fldName, String fldDetails){
		LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout row = new LinearLayout(mActivity);

		TextView tvFldName = (TextView) li.inflate(R.layout.txtview, null);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(15, 0, 0, 2);
		tvFldName.setLayoutParams(params1);
		tvFldName.setText(fldName+":");
		row.addView(tvFldName);

		TextView tvFldDetails = (TextView) li.inflate(R.layout.txtview, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(20, 0, 0, 2);
		tvFldDetails.setLayoutParams(params2);
		tvFldDetails.setText(fldDetails);
		row.addView(tvFldDetails);

		llAddlIfds.addView(row); 

	}

	protected static class ViewHolder {
		protected TextView tvCode;
		protected TextView tvDesc;
		protected LinearLayout lladdlfld;
		protected ImageView ivSel;
	}
}
