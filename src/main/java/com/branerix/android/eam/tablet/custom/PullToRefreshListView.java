package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * Pull-to-refresh around the project's list (listview_custom, with its Load More footer).
 */
public class PullToRefreshListView extends PullToRefreshBase<listview_custom> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected listview_custom createRefreshableView(Context context, AttributeSet attrs) {
		listview_custom listView = new listview_custom(context, attrs);
		// The layout's id stays with this container
		listView.setId(android.R.id.list);
		// The pull header's place in the list: data row i is at position i + 1, as the lists' clicks count
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		listview_custom listView = getRefreshableView();
		if (listView.getChildCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
