package com.branerix.android.eam.tablet.custom.treeview;

/**
 * What the adapter needs to know of one node when it draws its row.
 */
public class TreeNodeInfo<T> {

	private final T id;
	private final int level;
	private final boolean withChildren;
	private final boolean expanded;

	public TreeNodeInfo(T id, int level, boolean withChildren, boolean expanded) {
		this.id = id;
		this.level = level;
		this.withChildren = withChildren;
		this.expanded = expanded;
	}

	public T getId() {
		return id;
	}

	/**
	 * Depth of the node: 0 for the nodes at the top of the tree.
	 */
	public int getLevel() {
		return level;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	/**
	 * True when the node has children and they are shown.
	 */
	public boolean isExpanded() {
		return expanded;
	}
}
