/*
 * Renders each map in the list as one horizontal row of text cells. mLabels gives both the column
 * order and the map keys to read, and colWidth supplies a layout weight for each column at the
 * same index. An optional visible-field count caps how many columns are drawn. A selected index
 * repaints one row with the list-selector colour and white text. getCount, getItem and getView all
 * read mapList, which setList can replace after construction.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildSummaryListAdapter extends ArrayAdapter<HashMap> {
    private final EAMBaseActivity mActivity;
    private String[] mLabels;
    private ArrayList<HashMap> mapList;
    /**
     * Index of the highlighted row; -1, set in the constructor, means no row is selected.
     */
    private int selectedItem;
    /**
     * 0 means no cap; any positive value limits how many labels become columns.
     */
    private int mVisibleFieldCount = 0;
    /**
     * Parsed as floats in addField and read at the same index as mLabels, so it needs at least as
     * many entries as the columns drawn.
     */
    private String[] colWidth;

    public ChildSummaryListAdapter(EAMBaseActivity context,
                                   ArrayList<HashMap> arrayList, String[] arrayLabels,
                                   String[] arrayColWidth) {
        super(context, R.layout.grid_summary_list_row, arrayList);
        this.mapList = arrayList;
        this.mActivity = context;
        this.mLabels = arrayLabels;
        this.colWidth = arrayColWidth;
        selectedItem = -1;
    }

    public void setVisibleFieldCount(int aVisibleFieldCount) {
        mVisibleFieldCount = aVisibleFieldCount;
    }

    public int getVisibleFieldCount() {
        return mVisibleFieldCount;
    }

    /**
     * Swaps the list behind getCount, getItem and getView; it does not notify observers itself.
     */
    public void setList(ArrayList<HashMap> arrayList){
        this.mapList = arrayList;
    }

    @Override
    public int getCount() {
        // Counts mapList rather than the superclass's own storage, so the count follows a list
        // installed by setList.
        return this.mapList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public HashMap getItem(int position) {
        return this.mapList.get(position);
    }

    /**
     * notifyDataSetChanged makes getView run again, so the old and new rows repaint; passing -1
     * clears the highlight.
     */
    public void setSelectedIndex(int index) {
        this.selectedItem = index;
        notifyDataSetChanged();

    }

    public int getSelectedPosition() {
        return selectedItem;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call because addField only appends cells; rebinding
        // convertView would keep adding cells to the cells already there.
        View rowView = inflater.inflate(R.layout.grid_summary_list_row, null);
        LinearLayout llAddlfld = (LinearLayout) rowView
                .findViewById(R.id.llAddlfld);
        llAddlfld.setBackgroundColor(Color.WHITE);

        // Cells are built only with two or more labels; with a null, empty or single-label array
        // the row stays blank.
        if (this.mLabels != null && this.mLabels.length > 1) {
            HashMap map = this.mapList.get(position);
            int lenLabel = this.mLabels.length;

            // Cap example: 8 labels with a count of 5 give 5 columns; a count of 0 or 10 leaves
            // all 8.
            if(mVisibleFieldCount>0){
                if(lenLabel > mVisibleFieldCount){
                    lenLabel = mVisibleFieldCount;
                }
            }

            for (int idx = 0; idx < lenLabel; idx++) {
                // The value is cast to String, so every map value used as a cell must be a String
                // or null.
                String cellValue = (String) map.get(this.mLabels[idx]);

                // Case-sensitive match, so "StartDate" is reformatted through getDateFormat but
                // "startdate" is not; both branches then add the cell the same way.
                if (this.mLabels[idx].contains("Date")) {
                    cellValue = GenericUtility.getDateFormat(cellValue);
                    addField(inflater, llAddlfld, this.mLabels[idx], cellValue,
                            colWidth[idx], position);
                } else {
                    addField(inflater, llAddlfld, this.mLabels[idx], cellValue,
                            colWidth[idx], position);
                }
            }
        }
        // Row background is set on every call, since rows are never reused.
        if (selectedItem != -1 && position == selectedItem) {
            rowView.setBackgroundResource(R.color.listselector);
        } else {
            rowView.setBackgroundResource(R.color.white);
        }
        return rowView;
    }

    private void addField(LayoutInflater inflater, LinearLayout parent,
                          String key, String value, String colwidth, int position) {
        // A non-numeric width throws NumberFormatException and a null one throws
        // NullPointerException, either of which aborts the row.
        Float l = Float.parseFloat(colwidth);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, l);

        TextView textView = (TextView) inflater.inflate(
                R.layout.txtview, null);
        // With width 0, only the weight divides the row: widths "1", "2", "1" share the space
        // after margins in the ratio 1:2:1.
        layoutParams.width = 0;
        layoutParams.leftMargin = 12;
        textView.setFocusable(false);
        textView.setLayoutParams(layoutParams);

        textView.setText(value);
        textView.setGravity(Gravity.LEFT);
        // Only the selected row's cells turn white; other rows keep the text colour from the
        // freshly inflated layout.
        if (selectedItem != -1 && position == selectedItem) {
            textView.setTextColor(Color.WHITE);
        }
        parent.addView(textView);
    }
}
