/*
 * Small replacement for the ksoap2 SOAP client library (SoapEnvelope), written for this project's
 * callers in common/service and common/utils: a SOAP 1.1 envelope that writes its header elements
 * and body through an XmlSerializer and parses a response into headerIn and bodyIn (a SoapFault
 * when the body holds a Fault). XML reading and writing is done by kXML2.
 */
package org.repackage.ksoap2;

import java.io.IOException;
import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	public Object bodyIn;
	protected Object bodyOut;
	public Element[] headerIn;
	public Element[] headerOut;
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

	/** Only SOAP 1.1 (VER11) is written and read. */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element element : headerOut)
				element.write(writer);
		}
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Writes the body content; here a kdom node, the serialization envelope writes SoapObjects. */
	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut != null)
			((Node) bodyOut).write(writer);
	}

	/** Reads Envelope, the optional Header (kdom elements into headerIn) and the first Body child into bodyIn. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		toTag(parser);
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		parser.next();
		int type = toTag(parser);
		if (type == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
			ArrayList<Element> headers = new ArrayList<Element>();
			parser.next();
			while (toTag(parser) == XmlPullParser.START_TAG) {
				Element element = new Element().createElement(parser.getNamespace(), parser.getName());
				element.parse(parser);
				headers.add(element);
			}
			headerIn = headers.toArray(new Element[headers.size()]);
			parser.next();
			toTag(parser);
		}
		parser.require(XmlPullParser.START_TAG, null, "Body");
		parser.next();
		bodyIn = null;
		if (toTag(parser) == XmlPullParser.START_TAG) {
			if ("Fault".equals(parser.getName())) {
				SoapFault fault = new SoapFault();
				fault.parse(parser);
				bodyIn = fault;
			} else {
				parseBody(parser);
			}
		}
	}

	/** Called on the start tag of the first Body child that is not a Fault. */
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		Element element = new Element().createElement(parser.getNamespace(), parser.getName());
		element.parse(parser);
		bodyIn = element;
	}

	/** Moves from the current event past text to the next start or end tag. */
	static int toTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type = parser.getEventType();
		while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of the SOAP message", parser, null);
			type = parser.next();
		}
		return type;
	}
}
