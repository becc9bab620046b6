package com.branerix.android.eam.tablet.custom.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branerix.android.eam.tablet.R;

import java.util.List;

/**
 * Adapter of a TreeViewList: one row per visible node of the tree state manager. Each row is the
 * tree_list_item_wrapper layout (indentation, expand/collapse indicator) around the view that the
 * subclass makes for the node.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {

	private final Activity activity;
	protected final TreeStateManager<T> treeStateManager;
	/**
	 * Rows of levels below this number get their own view type; deeper rows share the last one.
	 */
	private final int numberOfLevels;
	private final int indentWidth;
	private boolean collapsible = true;
	private List<T> visibleList;

	protected Drawable collapsedDrawable;
	protected Drawable expandedDrawable;

	/**
	 * Click on a row's indicator; subclasses may replace it when they bind a row.
	 */
	protected View.OnClickListener indicatorClickListener = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			expandCollapse((T) v.getTag());
		}
	};

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager, int numberOfLevels) {
		this.activity = activity;
		this.treeStateManager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		this.indentWidth = Math.round(16 * activity.getResources().getDisplayMetrics().density);
		this.collapsedDrawable = activity.getResources().getDrawable(R.drawable.collapsed);
		this.expandedDrawable = activity.getResources().getDrawable(R.drawable.expanded);
		visibleList = treeStateManager.getVisibleList();
		treeStateManager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				visibleList = AbstractTreeViewAdapter.this.treeStateManager.getVisibleList();
				notifyDataSetChanged();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		notifyDataSetChanged();
	}

	/**
	 * Shows the children of a node that hides them and hides them when shown.
	 */
	public void expandCollapse(T id) {
		TreeNodeInfo<T> info = treeStateManager.getNodeInfo(id);
		if (info.isWithChildren()) {
			treeStateManager.setExpanded(id, !info.isExpanded());
		}
	}

	/**
	 * Click on a row (the TreeViewList hands on the row and the node id in its tag).
	 */
	@SuppressWarnings("unchecked")
	public void handleItemClick(View view, Object id) {
		if (collapsible) {
			expandCollapse((T) id);
		}
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	@Override
	public int getCount() {
		return visibleList.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, numberOfLevels);
	}

	@Override
	public int getItemViewType(int position) {
		return Math.min(treeStateManager.getNodeInfo(visibleList.get(position)).getLevel(), getViewTypeCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<T> nodeInfo = treeStateManager.getNodeInfo(visibleList.get(position));
		LinearLayout layout;
		FrameLayout frame;
		if (convertView == null) {
			layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.tree_list_item_wrapper, parent, false);
			frame = (FrameLayout) layout.findViewById(R.id.treeview_list_item_frame);
			frame.addView(getNewChildView(nodeInfo), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			layout = (LinearLayout) convertView;
			frame = (FrameLayout) layout.findViewById(R.id.treeview_list_item_frame);
			updateView(frame.getChildAt(0), nodeInfo);
		}
		// the subclass has bound the row first: it may have set its own indicator listener
		View indicatorLayout = layout.findViewById(R.id.treeview_list_item_image_layout);
		indicatorLayout.setPadding(indentWidth * nodeInfo.getLevel(), 0, 0, 0);
		ImageView indicator = (ImageView) layout.findViewById(R.id.treeview_list_item_image);
		indicator.setTag(nodeInfo.getId());
		if (nodeInfo.isWithChildren() && collapsible) {
			indicator.setImageDrawable(nodeInfo.isExpanded() ? expandedDrawable : collapsedDrawable);
			indicator.setOnClickListener(indicatorClickListener);
		} else {
			indicator.setImageDrawable(null);
			indicator.setOnClickListener(null);
			indicator.setClickable(false);
		}
		layout.setTag(nodeInfo.getId());
		return layout;
	}
}
