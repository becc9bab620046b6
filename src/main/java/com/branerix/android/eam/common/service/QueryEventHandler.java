/*
 * Receives the finished response of each request on the UI thread.
 */
package com.branerix.android.eam.common.service;

public interface QueryEventHandler {
	public void QueryOnComplete(QueryResponse response);
}
