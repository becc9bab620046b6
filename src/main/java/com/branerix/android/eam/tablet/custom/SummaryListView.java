/*
 * A LinearLayout that shows a header row of field labels above a ListView of HashMap rows, drawn
 * by a ChildSummaryListAdapter. Callers set field labels, and optionally column widths and a
 * visible-column count, then the items, and then call loadListViewData. That call fills in default
 * widths, builds the header row once, and either creates the adapter or hands the current one the
 * new list. Selection is kept mainly in the adapter, and refreshList notifies the adapter and
 * scrolls to the last row.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.ChildSummaryListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SummaryListView extends LinearLayout {

    private String title;
    /**
     * -1 means nothing is selected; getSelectionIndex overwrites this with the adapter's own
     * position.
     */
    private Integer list_sel_indx = -1;
    /**
     * Set once createListHeaders has run. The header cells are added without removing old ones, so
     * setting this back to false adds a second set of cells.
     */
    public boolean mHeaderDone = false;
    public ListView lvActivityList = null;
    private ArrayList<HashMap> ListItm = null;
    private String[] fieldLabels = null;
    /**
     * Column weights kept as strings and parsed with Float.parseFloat when the header is built.
     */
    private String[] mColWidth = null;

    protected ArrayAdapter<HashMap> mAdapter;
    /**
     * 0 means every label is shown; a positive value smaller than the label count limits the
     * header to that many columns.
     */
    private int visibleFieldCount = 0;

    public SummaryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        String inflaterServiceString = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflaterServiceString);
        // The inflated layout becomes this view's only child, which refresh relies on when it
        // takes getChildAt(0).
        addView(inflater.inflate(R.layout.grid_summary_item_list, null));
        ListItm = null;
        lvActivityList = (ListView) this.findViewById(R.id.listview);
    }

    /**
     * Set visible column count.
     */
    public void setColumnVisibilityCount(int count) {
        visibleFieldCount = count;
    }


    /**
     * Initialize the ListView.
     */
    public void loadListViewData() {
        lvActivityList.setVisibility(View.VISIBLE);
        // With no widths set, each shown column gets weight "1". For example, 5 labels and a
        // visible count of 3 give {"1","1","1"}. fieldLabels must already be set here, since its
        // length is read.
        if (mColWidth == null) {
            int size = fieldLabels.length;
            if (visibleFieldCount > 0 && fieldLabels.length > visibleFieldCount) {
                size = visibleFieldCount;
            }
            String[] list = new String[size];
            for (int fieldCount = 0; fieldCount < size; fieldCount++) {
                list[fieldCount] = "1";
            }
            setColWidth(list);
        }
        // Widths are settled before the header is built because createListHeaders indexes
        // mColWidth for each column.
        if (!mHeaderDone) {
            createListHeaders();
            mHeaderDone = true;
        }

        // On the first call, the adapter is created on Utility.currentActivity and attached to the
        // ListView. Later calls swap in ListItm and refresh, which also scrolls to the bottom.
        if (mAdapter == null) {
            mAdapter = new ChildSummaryListAdapter(Utility.currentActivity, ListItm, fieldLabels, mColWidth);
            lvActivityList.setAdapter(mAdapter);
        } else {
            ((ChildSummaryListAdapter) mAdapter).setList(ListItm);
            refreshList();
        }
        ((ChildSummaryListAdapter) mAdapter).setVisibleFieldCount(visibleFieldCount);

    }

    public String[] getfieldLabels() {
        return fieldLabels;
    }

    /**
     * Set Field Labels.
     */
    public void setfieldLabels(String[] fieldLabels) {
        this.fieldLabels = fieldLabels;
    }

    /**
     * Get all Listed items.
     */
    public ArrayList<HashMap> getListItems() {
        return ListItm;
    }
    /**
     * Set list items
     */
    public void setListItems(ArrayList<HashMap> mListItems) {
        this.ListItm = mListItems;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Set Title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setColWidth(String[] colWidth) {
        this.mColWidth = colWidth;
    }

    /**
     * A null argument keeps the current adapter. The adapter is only stored here, not attached to
     * lvActivityList, and the list is refreshed either way.
     */
    public void setAdapter(ArrayAdapter<HashMap> adapter) {
        if (adapter != null) {
            mAdapter = adapter;
        }
        refreshList();
    }
    /**
     * Refresh the List.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
        scrollListViewToBottom();
    }

    /**
     * Lays the list out again: the ListView and header row are put back as they were, with their
     * adapter and listeners.
     */
    public void refresh() {
        // The single inflated child is detached and added back, so the ListView and header row
        // keep their adapter and listeners while ListItm is dropped.
        ListItm = null;
        View content = getChildAt(0);
        removeAllViewsInLayout();
        addView(content);
        requestLayout();
    }
    /**
     * Set selected item.
     */
    public void setSelection(int pos) {
        list_sel_indx = pos;
        // -1 changes only the local field and leaves the adapter's selection as it was;
        // clearSelection is the call that pushes -1 to the adapter.
        if (pos != -1) {
            ((ChildSummaryListAdapter) mAdapter).setSelectedIndex(pos);
        }
    }

    public void clearSelection() {
        list_sel_indx = -1;
        if (mAdapter != null)
            ((ChildSummaryListAdapter) mAdapter).setSelectedIndex(list_sel_indx);
    }

    public Integer getSelectionIndex() {
        list_sel_indx = ((ChildSummaryListAdapter) mAdapter).getSelectedPosition();
        return list_sel_indx;
    }

    public void setList_sel_indx(Integer list_sel_indx) {
        this.list_sel_indx = list_sel_indx;
    }
    /**
     * Create the headers for the list.
     */
    private void createListHeaders() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.listheaders);
        linearLayout.setVisibility(LinearLayout.VISIBLE);

        LinearLayout hori = new LinearLayout(getContext());
        LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        hori.setLayoutParams(paramLayout);

        // No header is built when there are no labels or only one label.
        if (fieldLabels != null && fieldLabels.length > 1) {

            int size = fieldLabels.length;
            if (visibleFieldCount > 0) {
                if (fieldLabels.length > visibleFieldCount) {
                    size = visibleFieldCount;
                }
            }

            // The column count is capped the same way as in loadListViewData. mColWidth needs at
            // least that many entries.
            for (int j = 0; j < size; j++) {

                LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Float.parseFloat(mColWidth[j]));
                TextView textv = (TextView) inflate(getContext(), R.layout.txtview, null);
                textv.setPadding(10, 2, 10, 2);
                lprams.weight = Float.parseFloat(mColWidth[j]);
                // A width of 0 lets the weights alone divide the row. For example, weights 1, 2
                // and 1 give 25%, 50% and 25% of the width.
                lprams.width = 0;
                if (j > 0) {
                    // Every cell after the first gets a 1-pixel left margin, which leaves a gap
                    // between header cells.
                    lprams.leftMargin = 1;
                }
                textv.setLayoutParams(lprams);
                textv.setText(fieldLabels[j]);
                textv.setTextColor(Color.WHITE);
                textv.setBackgroundColor(Utility.getResources().getColor(R.color.darkgray));

                linearLayout.addView(textv);
            }
        }
    }
    /**
     * Scroll to the last element of the list.
     */
    private void scrollListViewToBottom() {
        // Posting runs the scroll after the ListView has handled the data change. With no items,
        // the position passed is -1.
        lvActivityList.post(new Runnable() {
            @Override
            public void run() {
                lvActivityList.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

}
