/*
 * Small replacement for the ksoap2 SOAP client library (SoapSerializationEnvelope), written for
 * this project's callers: writes a SoapObject body as XML elements and reads a response body into
 * SoapObjects (elements with children or attributes, and empty ones) and SoapPrimitives (text).
 * Elements are written untyped (no xsi:type, no id/root adornments), which is what every caller
 * that writes asks for (implicitTypes true, adornments off).
 */
package org.repackage.ksoap2.serialization;

import java.io.IOException;

import org.repackage.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Writes the body object with its namespace as the default one, its children unprefixed. */
	public boolean dotNet;
	public boolean implicitTypes;
	private boolean addAdornments = true;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setAddAdornments(boolean addAdornments) {
		this.addAdornments = addAdornments;
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(writer);
			return;
		}
		SoapObject body = (SoapObject) bodyOut;
		if (dotNet)
			writer.setPrefix("", body.namespace == null ? "" : body.namespace);
		writeElement(writer, body.namespace, body.name, body);
	}

	private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
		AttributeContainer container = value instanceof AttributeContainer ? (AttributeContainer) value : null;
		if (container != null) {
			for (AttributeInfo attribute : container.attributes) {
				if (isNamespaceDeclaration(attribute)) {
					String prefix = attribute.name.length() > 5 ? attribute.name.substring(6) : "";
					String uri = String.valueOf(attribute.value);
					if (!prefix.equals(writer.getPrefix(uri, false)))
						writer.setPrefix(prefix, uri);
				}
			}
		}
		writer.startTag(namespace, name);
		if (container != null) {
			for (AttributeInfo attribute : container.attributes) {
				if (!isNamespaceDeclaration(attribute))
					writer.attribute(attribute.namespace == null ? "" : attribute.namespace, attribute.name,
							attribute.value == null ? "" : attribute.value.toString());
			}
		}
		if (value instanceof SoapObject) {
			for (PropertyInfo property : ((SoapObject) value).properties)
				writeElement(writer, property.namespace, property.name, property.value);
		} else if (value != null) {
			writer.text(value.toString());
		}
		writer.endTag(namespace, name);
	}

	private static boolean isNamespaceDeclaration(AttributeInfo attribute) {
		return "xmlns".equals(attribute.name) || attribute.name.startsWith("xmlns:");
	}

	/** Reads the first Body child (the parser stands on its start tag) into bodyIn. */
	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = readElement(parser);
	}

	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			AttributeInfo attribute = new AttributeInfo();
			attribute.namespace = parser.getAttributeNamespace(i);
			attribute.name = parser.getAttributeName(i);
			attribute.value = parser.getAttributeValue(i);
			element.addAttribute(attribute);
		}
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				String namespace = parser.getNamespace();
				String name = parser.getName();
				element.addProperty(namespace, name, readElement(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the SOAP body", parser, null);
			}
		}
		if (element.getPropertyCount() == 0 && text.toString().trim().length() > 0) {
			SoapPrimitive primitive = new SoapPrimitive(text.toString());
			primitive.attributes = element.attributes;
			return primitive;
		}
		return element;
	}
}
