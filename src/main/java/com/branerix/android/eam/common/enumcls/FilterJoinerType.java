package com.branerix.android.eam.common.enumcls;

/**
 * Joins filter conditions with AND or OR.
 */
public enum FilterJoinerType {
    FilterJoinerAnd,
    FilterJoinerOr
}
