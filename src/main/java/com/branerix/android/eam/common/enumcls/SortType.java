/*
 * Two sort directions, ascending and descending, as enum constants.
 */
package com.branerix.android.eam.common.enumcls;

public enum SortType {
    SortTypeAsc,
    SortTypeDesc
}
