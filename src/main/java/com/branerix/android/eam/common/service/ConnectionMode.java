/*
 * Connection modes a Query can use; uploads here set ConnectedMode.
 */
package com.branerix.android.eam.common.service;

public enum ConnectionMode 
{
	ConnectedMode,
	DisconnectedMode
}
