/*
 * Two constants, GridQueryTypeList and GridQueryTypeLov, that choose the kind of grid query.
 */
package com.branerix.android.eam.common.service;

public enum GridQueryType {
    GridQueryTypeList,
    GridQueryTypeLov
}
