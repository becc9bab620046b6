/*
 * Small replacement for the ksoap2 SOAP client library (AttributeContainer), written for this
 * project's callers: the XML attributes of a SoapObject or SoapPrimitive, in document order.
 */
package org.repackage.ksoap2.serialization;

import java.util.Vector;

public class AttributeContainer {

	public Vector<AttributeInfo> attributes = new Vector<AttributeInfo>();

	public int getAttributeCount() {
		return attributes.size();
	}

	public int attributeIndex(String name) {
		for (int i = 0; i < attributes.size(); i++) {
			if (name.equals(attributes.elementAt(i).name))
				return i;
		}
		return -1;
	}

	public boolean hasAttribute(String name) {
		return attributeIndex(name) >= 0;
	}

	/** The value of the named attribute, or null when there is none. */
	public Object getAttribute(String name) {
		int index = attributeIndex(name);
		return index < 0 ? null : attributes.elementAt(index).value;
	}

	public String getAttributeAsString(String name) {
		Object value = getAttribute(name);
		return value == null ? null : value.toString();
	}

	public void getAttributeInfo(int index, AttributeInfo info) {
		AttributeInfo attribute = attributes.elementAt(index);
		info.name = attribute.name;
		info.namespace = attribute.namespace;
		info.value = attribute.value;
	}

	public void addAttribute(String name, Object value) {
		AttributeInfo attribute = new AttributeInfo();
		attribute.name = name;
		attribute.value = value;
		attributes.addElement(attribute);
	}

	public void addAttribute(AttributeInfo attributeInfo) {
		attributes.addElement(attributeInfo);
	}
}
