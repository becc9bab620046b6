/*
 * Comparison operators a filter can carry; the two-argument addFilter uses OperatorEqual.
 */
package com.branerix.android.eam.common.service;

public enum QueryParameterOperatorType {
	QueryParameterGreaterThanEqualTo,
	QueryParameterIsEmpty,
	QueryParameterLessThanEqualTo,
	QueryParameterNotEmpty,
	QueryParameterOperatorContains,
	QueryParameterOperatorEndsWith,
	QueryParameterOperatorEqual,
	QueryParameterOperatorIn,
	QueryParameterOperatorNotEqual,
	QueryParameterOperatorStartsWith
}
