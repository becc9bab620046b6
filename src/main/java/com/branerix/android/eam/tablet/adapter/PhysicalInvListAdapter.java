/*
 * Fills physical inventory rows from the GridData of the listview_custom parent, by column name
 * and row position. Each row shows the code, description, status, store, created date and assigned
 * person. The status code is turned into a description through the "DOST" code list, and the date
 * is formatted from its first ten characters. The row at the list's selected index is highlighted,
 * and views are recycled through a ViewHolder kept in the view tag.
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
 * Custom adapter for populating the physical inventory list.
 */
public class PhysicalInvListAdapter extends ArrayAdapter<String[]> {

    /**
     * Activity used to obtain the layout inflater for new rows.
     */
    private final EAMBaseActivity mActivity;

    public PhysicalInvListAdapter(EAMBaseActivity activity, List<String[]> ITEMS) {
        super(activity, R.layout.physicalinv_list_row , ITEMS);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A row is inflated and its views are cached only when no recycled view is given. Later
        // calls take the holder from the tag.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.physicalinv_list_row, null);

            // The view holder pattern for fast scrolling
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvPhysicalInventory = (TextView) rowView.findViewById(R.id.tvPhysicalInventory);
            viewHolder.tvInventoryDesc = (TextView) rowView.findViewById(R.id.tvInventoryDesc);
            viewHolder.tvStatusLabel = (TextView) rowView.findViewById(R.id.tvStatusLabel);
            viewHolder.tvStatusDesc = (TextView) rowView.findViewById(R.id.tvStatusDesc);
            viewHolder.tvStoreLabel = (TextView) rowView.findViewById(R.id.tvStoreLabel);
            viewHolder.tvStoreDesc = (TextView) rowView.findViewById(R.id.tvStoreDesc);
            viewHolder.tvCreatedLabel = (TextView) rowView.findViewById(R.id.tvCreatedLabel);
            viewHolder.tvCreatedDesc = (TextView) rowView.findViewById(R.id.tvCreatedDesc);
            viewHolder.vTvAssignedToLabel = (TextView) rowView.findViewById(R.id.tvAssignedToLabel);
            viewHolder.vTvAssignedToDesc = (TextView) rowView.findViewById(R.id.tvAssignedToDesc);
            rowView.setTag(viewHolder);

        }
        // The adapter must be attached to a listview_custom, which supplies both the grid data and
        // the selected row index.
        listview_custom lv = (listview_custom) parent;
        GridData g = lv.gridData;
        // Holder pattern
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.tvPhysicalInventory.setText(g.getFieldAsString("tra_code", position));
        holder.tvInventoryDesc.setText(g.getFieldAsString("tra_desc", position));
        // The raw tra_status value is shown as its description from the "DOST" code list, not as
        // the code itself.
        holder.tvStatusDesc.setText(GenericUtility.getUCodeDesc("DOST", g.getFieldAsString("tra_status", position)));
        holder.tvStoreDesc.setText(g.getFieldAsString("tra_fromcode", position));
        // Only the first 10 characters of the date are formatted, e.g. "2020-01-15 08:30:00"
        // becomes "2020-01-15"; a null date clears the field.
        if (g.getFieldAsString("tra_date", position) != null) {
            holder.tvCreatedDesc.setText(GenericUtility.getDateFormat(truncate(g.getFieldAsString("tra_date", position), 10)));
        } else {
            holder.tvCreatedDesc.setText("");
        }
        holder.vTvAssignedToDesc.setText(g.getFieldAsString("tra_pers", position));

        if (rowView != null) {

            // Every background and text colour is set in both branches, so a recycled row never
            // keeps the highlight or plain colours of its previous position.
            if (position == lv.getList_sel_indx()) {
                rowView.setSelected(true);
                rowView.setPressed(true);
                rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));

                int currentColor = Utility.getResources().getColor(R.color.listViewTextSelected);

                holder.tvPhysicalInventory.setTextColor(currentColor);
                holder.tvInventoryDesc.setTextColor(currentColor);
                holder.tvStatusLabel.setTextColor(currentColor);
                holder.tvStatusDesc.setTextColor(currentColor);
                holder.tvStoreLabel.setTextColor(currentColor);
                holder.tvStoreDesc.setTextColor(currentColor);
                holder.tvCreatedLabel.setTextColor(currentColor);
                holder.tvCreatedDesc.setTextColor(currentColor);
                holder.vTvAssignedToLabel.setTextColor(currentColor);
                holder.vTvAssignedToDesc.setTextColor(currentColor);
            } else {

                rowView.setBackgroundColor(Color.WHITE);

                int currentColor = Utility.getResources().getColor(
                        R.color.listViewText);

                // The inventory code uses the title colour on unselected rows. All other labels
                // and values use the normal list text colour.
                holder.tvPhysicalInventory.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
                holder.tvInventoryDesc.setTextColor(currentColor);
                holder.tvStatusLabel.setTextColor(currentColor);
                holder.tvStatusDesc.setTextColor(currentColor);
                holder.tvStoreLabel.setTextColor(currentColor);
                holder.tvStoreDesc.setTextColor(currentColor);
                holder.tvCreatedLabel.setTextColor(currentColor);
                holder.tvCreatedDesc.setTextColor(currentColor);
                holder.vTvAssignedToLabel.setTextColor(currentColor);
                holder.vTvAssignedToDesc.setTextColor(currentColor);
            }

        }

        return rowView;
    }

    /**
     * Returns s unchanged when it has at most i characters, otherwise its first i characters, e.g.
     * "2020-01-15 08:30" with i = 10 gives "2020-01-15". The caller checks s for null first.
     */
    private String truncate(final String s, final int i) {
        return (s.length() > i) ? s.substring(0, i) : s;
    }

    /**
     * Caches the row's ten text views so that getView skips findViewById on recycled rows.
     */
    protected static class ViewHolder {
        protected TextView tvPhysicalInventory;
        protected TextView tvInventoryDesc;
        protected TextView tvStatusLabel;
        protected TextView tvStatusDesc;
        protected TextView tvStoreLabel;
        protected TextView tvStoreDesc;
        protected TextView tvCreatedLabel;
        protected TextView tvCreatedDesc;
        protected TextView vTvAssignedToLabel;
        protected TextView vTvAssignedToDesc;
    }
}
