/*
 * Renders each row of an asset inventory list from the parent list view's grid data rather than
 * from the String arrays handed to the adapter. getView reuses a recycled row when one is given;
 * otherwise it inflates the row layout and caches its five text views in a holder stored as the
 * view's tag. Each call then fills session, blind-inventory label, description, creation date and
 * location for the row position, and colors the row by comparing that position with the list's
 * selected index.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

/**
 * The list passed to the constructor only sets the item count, since getView never reads items
 * from it.
 */
public class AssetInvListAdapter extends ArrayAdapter<String[]> {

	private final EAMBaseActivity mActivity;

	/**
	 * Caching the text views means findViewById runs only when a row is first inflated, not on
	 * every scroll.
	 */
	protected static class ViewHolder {
		protected TextView tvSession;
		protected TextView tvInvTyp;
		protected TextView tvInvDesc;
		protected TextView tvCreated;
		protected TextView tvLoc;

	}

	public AssetInvListAdapter(EAMBaseActivity context, List<String[]> values) {
		super(context, R.layout.assetinv_list_row, values);
		this.mActivity = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		if (rowView == null) {
			
			
			LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.assetinv_list_row, null);

// store the holder with the view.
			final ViewHolder viewHolder = new ViewHolder();	
			viewHolder.tvSession = (TextView) rowView.findViewById(R.id.tvSession);
			viewHolder.tvInvTyp = (TextView) rowView.findViewById(R.id.tvInvTyp);
			viewHolder.tvInvDesc = (TextView) rowView.findViewById(R.id.tvInvDesc);
			viewHolder.tvCreated = (TextView) rowView.findViewById(R.id.tvCreated);
			viewHolder.tvLoc = (TextView) rowView.findViewById(R.id.tvLoc);
			
			rowView.setTag(viewHolder);
		}

        //Populate data here
        listview_custom tmplistview_custom = (listview_custom)parent;
        GridData tmpGridDataHW = tmplistview_custom.gridData;
    	// The tag is set only in the inflate branch, so a recycled view is expected to have been
    	// created by this adapter.
    	ViewHolder viewHolder = (ViewHolder) rowView.getTag();

		String sBlindInvFlag = tmpGridDataHW.getFieldAsString("AIP_BLIND_INVENTORY", position);
		viewHolder.tvSession.setText(tmpGridDataHW.getFieldAsString("AIP_SESSIONID", position));		
		// A "-" or blank flag hides the blind-inventory label and clears its text, so a recycled
		// row never keeps the previous row's label and visibility.
		if(GenericUtility.isStringBlank(sBlindInvFlag) || sBlindInvFlag.equals("-"))
		{
			viewHolder.tvInvTyp.setVisibility(View.GONE);
			viewHolder.tvInvTyp.setText("");
		}
		else if(!GenericUtility.isStringBlank(sBlindInvFlag) && !sBlindInvFlag.equals("-"))
		{
			viewHolder.tvInvTyp.setVisibility(View.VISIBLE);
			viewHolder.tvInvTyp.setText(GenericUtility.getString("Blind Inventory"));
		}
		viewHolder.tvInvDesc.setText(tmpGridDataHW.getFieldAsString("AIP_DESC", position));
	    viewHolder.tvCreated.setText(GenericUtility.getDt_Str(tmpGridDataHW.getFieldAsDate("AIP_CREATED", position)));

		// Object type "C" takes its location from the parent store column; any other value,
		// including null, uses the object parent column.
		if("C".equals(tmpGridDataHW.getFieldAsString("AIP_OBJ_TYPE", position))) {
			viewHolder.tvLoc.setText(tmpGridDataHW.getFieldAsString("AIP_PARENT_STORE", position));
		} else {
			viewHolder.tvLoc.setText(tmpGridDataHW.getFieldAsString("AIP_OBJ_PARENT", position));
		}			
		
		if(rowView != null)
		{
			// Both branches set the background and all five text colors, so a recycled row never
			// keeps the highlight of the row it last showed.
			if (position == tmplistview_custom.getList_sel_indx())
			{

				rowView.setSelected(true);
				rowView.setPressed(true);
				
				rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));

				int owdfSelectedText = Utility.getResources().getColor(R.color.listViewTextSelected);
				
				viewHolder.tvSession.setTextColor(owdfSelectedText);
				viewHolder.tvInvTyp.setTextColor(owdfSelectedText);
				viewHolder.tvInvDesc.setTextColor(owdfSelectedText);
				viewHolder.tvCreated.setTextColor(owdfSelectedText);
				viewHolder.tvLoc.setTextColor(owdfSelectedText);
			}
			else{
                rowView.setBackgroundColor(Color.WHITE);

				int owdfText = Utility.getResources().getColor(R.color.listViewText);


                // Unselected rows show session and the blind-inventory label in the title color,
                // and the other three fields in the regular text color.
                viewHolder.tvSession.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
				viewHolder.tvInvTyp.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
				viewHolder.tvInvDesc.setTextColor(owdfText);
				viewHolder.tvCreated.setTextColor(owdfText);
				viewHolder.tvLoc.setTextColor(owdfText);
			}
		}

		return rowView;
	}

}
