/*
 * Two constants that choose whether filter conditions are joined with AND or OR.
 */
package com.branerix.android.eam.common.service;

public enum FilterJoinerType {
    FilterJoinerAnd,
    FilterJoinerOr
}
