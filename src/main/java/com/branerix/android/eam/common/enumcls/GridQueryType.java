package com.branerix.android.eam.common.enumcls;

/**
 * Tells whether a grid query feeds a list or a lookup.
 */
public enum GridQueryType {
    GridQueryTypeList,
    GridQueryTypeLov
}
