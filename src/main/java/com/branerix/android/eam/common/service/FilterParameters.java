package com.branerix.android.eam.common.service;

/**
 * One filter of a grid request (QueryParameters.addFilter): column, operator, value, the joiner
 * to the filter before it, its parentheses and its sequence number.
 */
public class FilterParameters
{
	public String name;
	public String value;
	public QueryParameterOperatorType operatorType;
	public FilterJoinerType joinerType;
	public boolean lparen;
	public boolean rparen;
	public int seqNum;

	public FilterParameters()
	{
	}
}
