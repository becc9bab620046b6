/*
 * Small replacement for the ksoap2 SOAP client library (AttributeInfo), written for this project's
 * callers: one XML attribute of a SoapObject. A name "xmlns" or "xmlns:p" declares a namespace
 * when the object is written.
 */
package org.repackage.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {

	public AttributeInfo() {
	}
}
