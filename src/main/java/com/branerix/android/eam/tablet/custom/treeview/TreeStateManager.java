package com.branerix.android.eam.tablet.custom.treeview;

import android.database.DataSetObserver;

import java.util.List;

/**
 * Holds the nodes of a tree, their relations and which nodes show their children. Observers hear
 * of every change that alters the rows shown.
 */
public interface TreeStateManager<T> {

	TreeNodeInfo<T> getNodeInfo(T id);

	boolean isInTree(T id);

	/**
	 * Parent of a node; null for a top-level node.
	 */
	T getParent(T id);

	/**
	 * Adds a node as the last child of parent, or at the top level when parent is null.
	 */
	void addChild(T parent, T child);

	/**
	 * Shows or hides the children of a node.
	 */
	void setExpanded(T id, boolean expanded);

	/**
	 * The nodes shown, in display order: every node whose ancestors all show their children.
	 */
	List<T> getVisibleList();

	void registerDataSetObserver(DataSetObserver observer);
}
