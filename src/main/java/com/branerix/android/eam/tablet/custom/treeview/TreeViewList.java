package com.branerix.android.eam.tablet.custom.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that shows a tree through an AbstractTreeViewAdapter; a click on a row goes to the
 * adapter's handleItemClick with the row's node id.
 */
public class TreeViewList extends ListView {

	private boolean collapsible = true;
	private AbstractTreeViewAdapter<?> treeAdapter;

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
		treeAdapter.setCollapsible(collapsible);
		super.setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				treeAdapter.handleItemClick(view, view.getTag());
			}
		});
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		if (treeAdapter != null) {
			treeAdapter.setCollapsible(collapsible);
		}
	}
}
