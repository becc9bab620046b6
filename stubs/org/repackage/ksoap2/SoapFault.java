/*
 * Small replacement for the ksoap2 SOAP client library (SoapFault), written for this project's
 * callers: a SOAP 1.1 Fault read from a response body, with faultcode, faultstring and the detail
 * element kept as a kXML2 kdom Element (null when the Fault has no detail).
 */
package org.repackage.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public Node detail;

	/** Reads the Fault element the parser stands on, up to its end tag. */
	void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.next();
		while (SoapEnvelope.toTag(parser) == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("detail".equals(name)) {
				Element element = new Element().createElement(parser.getNamespace(), name);
				element.parse(parser);
				detail = element;
				continue;
			}
			if ("faultcode".equals(name))
				faultcode = parser.nextText();
			else if ("faultstring".equals(name))
				faultstring = parser.nextText();
			else
				skip(parser);
			parser.next();
		}
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of the SOAP fault", parser, null);
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

}
