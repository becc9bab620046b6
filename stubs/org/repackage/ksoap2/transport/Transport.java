/*
 * Small replacement for the ksoap2 SOAP client library (Transport), written for this project's
 * callers in common/service/WebService: the target URL and timeout, the XML declaration written
 * before the envelope, and the raw text of the last response (responseDump, kept when debug is on).
 */
package org.repackage.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.repackage.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class Transport {

	public boolean debug;
	public String responseDump;
	protected final String url;
	protected final int timeout;
	private String xmlVersionTag = "";

	protected Transport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public abstract String getHost();

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	/** The request body: the XML declaration, then the envelope in UTF-8. */
	protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(xmlVersionTag.getBytes("UTF-8"));
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(bytes, "UTF-8");
		envelope.write(writer);
		writer.flush();
		return bytes.toByteArray();
	}

	protected void parseResponse(SoapEnvelope envelope, InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		envelope.parse(parser);
	}
}
