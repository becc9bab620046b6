/*
 * Outcome of a request, as set from server faults or by local handling.
 */
package com.branerix.android.eam.common.service;

public enum QueryResponseType {
	QueryResponseTypeConfirm,
	QueryResponseTypeFailure,
	QueryResponseTypeInvalidDevice,
	QueryResponseTypeSuccess
}
