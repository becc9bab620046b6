package com.branerix.android.eam.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * This class serves as a utility to be included in result.
 * 
 */
public class Results implements Serializable {
	
	/** Serial version. */
	private static final long serialVersionUID = -4187631607619704748L;
	
	/** The result. */
	private Object result = null;
	
	/** The results. */
	private List<? extends Serializable> results = null;
	
	/**
	 * This method serves as the accessor method for result.
	 * 
	 * @return result
	 */
	public Object getResult() {
		return result;
	}
	
	/**
	 * This method serves as the accessor method for results.
	 * 
	 * @return results
	 */
	public List<? extends Serializable> getResults() {
		return results;
	}
	
	/**
	 * This method serves as the mutator method for result.
	 * 
	 * @param result
	 */
	public void setResult(Object result) {
		// The type here is only Object, so serializing Results fails at runtime if this value is
		// not Serializable.
		this.result = result;
	}
	
	/**
	 * This method serves as the mutator method for results.
	 * 
	 * @param results
	 */
	public void setResults(List<? extends Serializable> results) {
		// The wildcard type accepts any list of Serializable elements, but the list object itself
		// must also be Serializable for Results to serialize.
		this.results = results;
	}
	
	
}
