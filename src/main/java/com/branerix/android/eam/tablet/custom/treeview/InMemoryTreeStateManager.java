package com.branerix.android.eam.tablet.custom.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tree state kept in memory. Nodes are told apart by their ids as keys of a map; a node shows its
 * children from the moment it gets its first one until it is collapsed.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final Node<T> parent;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded = true;

		Node(T id, Node<T> parent, int level) {
			this.id = id;
			this.parent = parent;
			this.level = level;
		}
	}

	private final Node<T> root = new Node<T>(null, null, -1);
	private final HashMap<T, Node<T>> allNodes = new HashMap<T, Node<T>>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public InMemoryTreeStateManager() {
	}

	private Node<T> getNode(T id) {
		Node<T> node = allNodes.get(id);
		if (node == null) {
			throw new IllegalArgumentException("The node is not in the tree: " + id);
		}
		return node;
	}

	@Override
	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> node = getNode(id);
		boolean withChildren = !node.children.isEmpty();
		return new TreeNodeInfo<T>(id, node.level, withChildren, withChildren && node.expanded);
	}

	@Override
	public boolean isInTree(T id) {
		return allNodes.containsKey(id);
	}

	@Override
	public T getParent(T id) {
		return getNode(id).parent.id;
	}

	@Override
	public void addChild(T parent, T child) {
		Node<T> parentNode = parent == null ? root : getNode(parent);
		Node<T> node = new Node<T>(child, parentNode, parentNode.level + 1);
		parentNode.children.add(node);
		allNodes.put(child, node);
		internalDataSetChanged();
	}

	@Override
	public void setExpanded(T id, boolean expanded) {
		getNode(id).expanded = expanded;
		internalDataSetChanged();
	}

	@Override
	public List<T> getVisibleList() {
		List<T> visible = new ArrayList<T>();
		addVisible(root, visible);
		return visible;
	}

	private void addVisible(Node<T> node, List<T> visible) {
		for (Node<T> child : node.children) {
			visible.add(child.id);
			if (child.expanded) {
				addVisible(child, visible);
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	/**
	 * Tells the observers that the rows shown have changed.
	 */
	public void internalDataSetChanged() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
