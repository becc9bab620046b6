package com.branerix.android.eam.common.queries.services;

/// Constants for use with query service table sync queue
public enum DMLType
{
    /**
     * Recorded in the sync queue to choose insert, update or delete when pushing a change.
     */
    DMLTypeAdd,
    DMLTypeModfied,
    DMLTypeDelete
}
