package com.branerix.android.eam.common.utils;

/**
 * Receives the result of a ConnectionCheck.
 */
public interface ConnectionHandler
{
	void connectionCheck(Object[] params, Boolean isConnected);
}
