/*
 * Fills the flex list rows from the GridData of the listview_custom parent, by column name and row
 * position, rather than from the String[] items. Each row shows the table, sequence, trigger
 * label, comment and an active check mark. The row at the list's selected index is highlighted
 * with the selected text colour. Rows are recycled through a ViewHolder kept in the view tag.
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

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

/**
 * Custom adapter for populating the FlexTemp list.
 */
public class FlexListAdapter extends ArrayAdapter<String[]> {

	/**
	 * Activity used to obtain the layout inflater for new rows.
	 */
	private final EAMBaseActivity mActivity;

	public FlexListAdapter(EAMBaseActivity activity, List<String[]> ITEMS) {
		super(activity, R.layout.flex_list_row , ITEMS);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	        
		View rowView = convertView;
		// A row is inflated and its views are looked up only when no recycled view is passed in.
		// Later calls reuse the holder from the tag.
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.flex_list_row, null);

			// The view holder pattern for fast scrolling
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvTableName = (TextView) rowView.findViewById(R.id.tvTableName);
			viewHolder.tvRowId = (TextView) rowView.findViewById(R.id.tvRowId);
			viewHolder.tvTriggerLabel = (TextView) rowView.findViewById(R.id.tvTriggerlabel);
			viewHolder.tvTriggerDesc = (TextView) rowView.findViewById(R.id.tvTriggerDesc);
			viewHolder.tvComentLabel = (TextView) rowView.findViewById(R.id.tvCommentLabel);
			viewHolder.tvCommentDesc = (TextView) rowView.findViewById(R.id.tvCommentDesc);
			viewHolder.ivCheck = (ImageView) rowView.findViewById(R.id.ivCheck);
			rowView.setTag(viewHolder);

		}
		// The adapter must be attached to a listview_custom. Both the row data (gridData) and the
		// selected index come from that parent.
		listview_custom lv = (listview_custom) parent;
		GridData g = lv.gridData;
		// Holder pattern
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.tvTableName.setText(g.getFieldAsString("flx_table", position));
		holder.tvRowId.setText(g.getFieldAsString("flx_seq", position));
		String trigger = g.getFieldAsString("flx_trigger", position);
		// Only POST-INSERT and POST-UPDATE get a label; blank or other triggers show no trigger
		// text.
		holder.tvTriggerDesc.setText("");
		if(!GenericUtility.isStringBlank(trigger)) {
			if(GenericUtility.isStringEqual(trigger, "POST-INSERT")) {
                holder.tvTriggerDesc.setText(GenericUtility.getString("Post Insert"));
            }else if(GenericUtility.isStringEqual(trigger, "POST-UPDATE")) {
                holder.tvTriggerDesc.setText(GenericUtility.getString("Post Update"));
            }
		}
		holder.tvCommentDesc.setText(g.getFieldAsString("flx_comment", position));
		// The check mark shows only when flx_active equals "true". Any other value, including
		// blank, hides it.
		String checkFlag = g.getFieldAsString("flx_active", position);
		if(GenericUtility.isStringEqual(checkFlag, "true")){
			holder.ivCheck.setVisibility(View.VISIBLE);
		}
		else{
			holder.ivCheck.setVisibility(View.GONE);
		}

		if (rowView != null) {


			// Both branches set the background and every text colour, because a recycled view may
			// still carry the other state's colours.
			if (position == lv.getList_sel_indx()) {
				rowView.setSelected(true);
				rowView.setPressed(true);
				rowView.setBackgroundColor(Utility.getResources()
						.getColor(R.color.listViewCellHilited));

				int currentColor = Utility.getResources().getColor(
						R.color.listViewTextSelected);

				holder.tvTableName.setTextColor(currentColor);
				holder.tvRowId.setTextColor(currentColor);
				holder.tvTriggerLabel.setTextColor(currentColor);
				holder.tvTriggerDesc.setTextColor(currentColor);
				holder.tvComentLabel.setTextColor(currentColor);
				holder.tvCommentDesc.setTextColor(currentColor);
			} else {

				rowView.setBackgroundColor(Color.WHITE);
				
				int currentColor = Utility.getResources().getColor(
						R.color.listViewText);
				
				 // Unselected rows show the table name in the title colour and all other text in
				 // the normal list colour.
				 holder.tvTableName.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
				 holder.tvRowId.setTextColor(currentColor);
				 holder.tvTriggerLabel.setTextColor(currentColor);
				 holder.tvTriggerDesc.setTextColor(currentColor);
				 holder.tvComentLabel.setTextColor(currentColor);
				 holder.tvCommentDesc.setTextColor(currentColor);
			}

		}

		return rowView;
	}

	/**
	 * Caches the row's child views so that getView skips findViewById on recycled rows.
	 */
	protected static class ViewHolder {
		protected TextView tvTableName;
		protected TextView tvRowId;
		protected TextView tvTriggerLabel;
		protected TextView tvTriggerDesc;
		protected TextView tvComentLabel;
		protected TextView tvCommentDesc;
		protected ImageView ivCheck;
	}
}
