package com.branerix.android.eam.tablet.custom.treeview;

/**
 * Fills a tree state manager, either node by node in display order with each node's level, or by
 * parent-child relations.
 */
public class TreeBuilder<T> {

	private final TreeStateManager<T> manager;
	private T lastAddedId = null;

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Adds the next node in display order: its parent is the closest node added before it on the
	 * level above.
	 */
	public void sequentiallyAddNextNode(T id, int level) {
		T parent = lastAddedId;
		while (parent != null && manager.getNodeInfo(parent).getLevel() >= level) {
			parent = manager.getParent(parent);
		}
		manager.addChild(parent, id);
		lastAddedId = id;
	}

	public void addRelation(T parent, T child) {
		manager.addChild(parent, child);
		lastAddedId = child;
	}
}
