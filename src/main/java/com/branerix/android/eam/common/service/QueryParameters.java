/*
 * Collects a request's required fields, optional typed parameters, filters and sort keys for
 * encoding. The collections start empty, and the add methods create them again if they are
 * missing. The getters return these same collections, so changes made through them show up in the
 * request. Filters are matched by name when they are deleted or updated.
 */
package com.branerix.android.eam.common.service;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryParameters {

	public void addField(String key, Object value) {
		if (_requiredParameters == null)
			_requiredParameters = new HashMap<>();
		_requiredParameters.put(key, value);
	}

	/**
	 * Adds an equality filter joined with AND, with no parentheses and sequence 1.
	 */
	public void addFilter(String field, String value) {
		addFilter(field, value, QueryParameterOperatorType.QueryParameterOperatorEqual, FilterJoinerType.FilterJoinerAnd,
				false, false, 1);
	}

	/**
	 * Passing an operator also wraps the filter in both parentheses, with AND and sequence 1.
	 */
	public void addFilter(String field, String value, QueryParameterOperatorType operatorType) {
		addFilter(field, value, operatorType, FilterJoinerType.FilterJoinerAnd, true, true, 1);
	}

	public void addFilter(String field, String value, QueryParameterOperatorType operatorType,
			FilterJoinerType joinerType, boolean lparen, boolean rparen, int seqNum) {
		FilterParameters filterParameters = new FilterParameters();
		filterParameters.name = field;
		filterParameters.value = value;
		filterParameters.operatorType = operatorType;
		filterParameters.joinerType = joinerType;
		filterParameters.lparen = lparen;
		filterParameters.rparen = rparen;
		filterParameters.seqNum = seqNum;
		if (_filterParameters == null) {
			_filterParameters = new ArrayList<>();
		}

		_filterParameters.add(filterParameters);
	}

	/**
	 * Stores each optional parameter as a two-item list of value then type, and turns a null value
	 * into an empty string. Adding the same field again replaces the earlier entry.
	 */
	public void addOptionalParameter(String field, Object value, String type) {
		if (_optionalParameters == null)
			_optionalParameters = new HashMap<>();
		if (value == null)
			value = "";
		ArrayList<Object> container = new ArrayList<>();
		container.add(value);
		container.add(type);
		_optionalParameters.put(field, container);
	}

	/**
	 * Sort keys keep their insertion order as field and direction pairs, and duplicates are kept.
	 */
	public void addSort(String field, SortType type) {
		if (_sortParameters == null)
			_sortParameters = new ArrayList<>();
		ArrayList<Object> sortObject = new ArrayList<>();
		sortObject.add(field);
		sortObject.add(type);
		_sortParameters.add(sortObject);
	}

	/**
	 * Removes only the first filter whose name matches, using equals, with null matching null.
	 * Breaking right after the removal keeps the for-each loop from advancing over the changed
	 * list.
	 */
	public void deleteFilter(String field) {
		for (FilterParameters filter : _filterParameters) {
			if (filter.name == field || (filter.name != null && filter.name.equals(field))) {
				_filterParameters.remove(filter);
				break;
			}
		}
	}

	public HashMap<String, Object> getFields() {
		return _requiredParameters;
	}

	public ArrayList<FilterParameters> getFilterParameters() {
		return _filterParameters;
	}

	public HashMap<String, Object> getOptionalParameters() {
		return _optionalParameters;
	}

	/**
	 * Returns the value item of the stored pair, or null when the field was never added.
	 */
	public String getOptionalParamValue(String attr) {
		ArrayList<?> a = (ArrayList<?>) _optionalParameters.get(attr);
		if (a != null)
			return (String) a.get(0);
		return null;
	}

	public ArrayList<Object> getSortParameters() {
		return _sortParameters;
	}

	private HashMap<String, Object> _requiredParameters = new HashMap<String, Object>();
	HashMap<String, Object> _optionalParameters = new HashMap<String, Object>();
	ArrayList<FilterParameters> _filterParameters = new ArrayList<FilterParameters>();
	ArrayList<Object> _sortParameters = new ArrayList<Object>();

	/**
	 * Updates every filter with this name, unlike deleteFilter. Only the value and operator
	 * change; the joiner, parentheses and sequence stay as they were.
	 */
	public void updateFilter(String name, String value, QueryParameterOperatorType operatorType) {
		for (FilterParameters filter : _filterParameters) {
			if (filter.name == name || (filter.name != null && filter.name.equals(name))) {
				filter.value = value;
				filter.operatorType = operatorType;
			}
		}
	}

}
