/*
 * Small replacement for the ksoap2 SOAP client library (PropertyInfo), written for this project's
 * callers: the name, namespace and value of one child element of a SoapObject.
 */
package org.repackage.ksoap2.serialization;

public class PropertyInfo {

	public String name;
	public String namespace;
	public Object value;

	public PropertyInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
