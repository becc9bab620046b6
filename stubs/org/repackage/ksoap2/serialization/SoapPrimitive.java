/*
 * Small replacement for the ksoap2 SOAP client library (SoapPrimitive), written for this project's
 * callers: an element read from a message that holds only text; toString() gives the text. Its
 * attributes are kept so that a parsed template is written back unchanged.
 */
package org.repackage.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
