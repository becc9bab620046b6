/*
 * Direction stored with each sort field by QueryParameters.addSort.
 */
package com.branerix.android.eam.common.service;

public enum SortType {
	SortTypeAsc,
	SortTypeDesc
}
