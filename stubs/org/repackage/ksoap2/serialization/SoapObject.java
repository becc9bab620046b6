/*
 * Small replacement for the ksoap2 SOAP client library (SoapObject), written for this project's
 * callers in common/service/XMLDecoder: an XML element with attributes and an ordered list of
 * named child elements (properties). A property value is a SoapObject, a SoapPrimitive (text read
 * from a message) or any object written as its toString() text.
 */
package org.repackage.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject extends AttributeContainer {

	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The value of the first property with this name, or null when there is none. */
	public Object getProperty(String name) {
		int index = getPropertyIndex(name);
		return index < 0 ? null : properties.get(index).value;
	}

	public String getPropertyAsString(int index) {
		Object value = getProperty(index);
		return value == null ? null : value.toString();
	}

	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	public boolean hasProperty(String name) {
		return getPropertyIndex(name) >= 0;
	}

	public int getPropertyIndex(String name) {
		for (int i = 0; i < properties.size(); i++) {
			if (name.equals(properties.get(i).name))
				return i;
		}
		return -1;
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo property = properties.get(index);
		info.name = property.name;
		info.namespace = property.namespace;
		info.value = property.value;
	}

	/** The property itself (not a copy), as removeProperty expects. */
	public PropertyInfo getPropertyInfo2(int index) {
		return properties.get(index);
	}

	/** Every property with this name whose value is an element with children or attributes. */
	public ArrayList<SoapObject> getProperties(String name) {
		ArrayList<SoapObject> result = new ArrayList<SoapObject>();
		for (PropertyInfo property : properties) {
			if (name.equals(property.name) && property.value instanceof SoapObject)
				result.add((SoapObject) property.value);
		}
		return result;
	}

	public SoapObject addProperty(String name, Object value) {
		return addProperty(null, name, value);
	}

	SoapObject addProperty(String namespace, String name, Object value) {
		PropertyInfo property = new PropertyInfo();
		property.namespace = namespace;
		property.name = name;
		property.value = value;
		properties.add(property);
		return this;
	}

	/** Adds the object as a property under its own name and namespace. */
	public SoapObject addSoapObject(SoapObject soapObject) {
		return addProperty(soapObject.namespace, soapObject.name, soapObject);
	}

	public void removeProperty(PropertyInfo info) {
		properties.remove(info);
	}

	/**
	 * Elements carry no xsi:type here, so every object prints as the untyped "anyType{...}"; an
	 * empty element prints "anyType{}", which the callers read as an empty value.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("anyType{");
		for (PropertyInfo property : properties)
			text.append(property.name).append('=').append(property.value).append("; ");
		return text.append('}').toString();
	}
}
