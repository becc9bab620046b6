package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.tablet.R;

import java.util.List;

/**
 *
 * This class is custom view for ListView
 *
 */

public class listview_custom extends ListView {

	private LayoutInflater inflator;
	private View layout_2;
	private Button btn;
	public GridData gridData;
	private Integer list_sel_indx = -1;

	public listview_custom(Context context) {
		super(context);
		createLoadMoreButton();
	}

	public listview_custom(Context context, AttributeSet attrs) {
		super(context, attrs);
		createLoadMoreButton();
	}

	public listview_custom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createLoadMoreButton();
	}

	/**
	 * get all the Field values from the Grid.
	 *
	 * @return List<String[]>
	 */
	public List<String[]> getList() {
		if (this.gridData == null) {
			return null;
		}

		return this.gridData.fieldValues;
	}

	/**
	 * returns the position of the grid field name.
	 *
	 * @param fieldName
	 */
	public int getPosOfFieldinList(String fieldName) {
		// Throws if setGridData has not been called yet.
		int index = gridData.getIndex(fieldName);
		return index;

	}

	/**
	 * Sets the grid previous data if exists and the new on.
	 *
	 * @param data
	 */
	public void setGridData(GridData data) {
		/* Will only be running when loadmore for the first time */
		if (gridData == null) {
			gridData = new GridData();
			int i = 0;
			while (i < data.fieldValues.size()) {
				gridData.fieldValues.add(data.fieldValues.get(i));
				i++;
			}
			if (data.fieldName != null) {
				gridData.fieldName = new String[data.fieldName.length];
				i = 0;
				while (i < data.fieldName.length) {
					gridData.fieldName[i] = data.fieldName[i];
					i++;
				}

				gridData.currentPosition = data.currentPosition;
				gridData.moreData = data.moreData;
				gridData.session = data.session;
			}
		} else {
			int i = 0;
			/* LoadMore button pressed. */
			while (i < data.fieldValues.size()) {
				gridData.fieldValues.add(data.fieldValues.get(i));
				i++;
			}
			gridData.currentPosition = data.currentPosition;
			gridData.moreData = data.moreData;
			gridData.session = data.session;
		}
	}

	public Integer getList_sel_indx() {
		return list_sel_indx;
	}

	public void setList_sel_indx(Integer list_sel_indx) {
		this.list_sel_indx = list_sel_indx;
	}

	/**
	 * Returns all the field Names from the Grid Data fields.
	 */
	public String[] getListfldName() {
		return gridData.fieldName;
	}

	/**
	 * Returns the instance of the loadmore button that added manually to the list
	 */

	public Button getBtn() {
		return btn;
	}

	/**
	 * Set the Visibility of the button appearing at the bottom of the list view.
	 */
	public void setBtnVisibility(Boolean b) {
		if (b) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the adapter of the list view.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

	}

	/**
	 * creates the LoadMore button that is supposed to be shown as a footer view of a list view.
	 */
	private void createLoadMoreButton() {
		String inflaterServiceString = Context.LAYOUT_INFLATER_SERVICE;
		inflator = (LayoutInflater) getContext().getSystemService(inflaterServiceString);
		layout_2 = inflator.inflate(R.layout.download_button, null);

		addLoadMoreButton();

		btn = (Button) layout_2.findViewById(R.id.btndownload);

	}

	/**
	 * Adds the loadmore button as footer view to the list, if no footer exists yet.
	 */
	private void addLoadMoreButton() {
		// Keeps the load-more footer from being added twice.
		if (this.getFooterViewsCount() > 0) {
			return;
		}
		this.addFooterView(layout_2);

	}

	/**
	 * Notifies a list to get refreshed. Supports ListView with HeaderViewListAdapter or ArrayAdapter.
	 */

	public void refreshList() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		// Once a footer exists the list wraps its adapter, so the inner adapter is notified; it
		// must be an ArrayAdapter or the cast fails.
		if (adapter instanceof HeaderViewListAdapter) {
			((ArrayAdapter<?>) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
		} else {
			if (adapter instanceof ArrayAdapter) {

				((ArrayAdapter<?>) adapter).notifyDataSetChanged();
			}
		}
	}

}
