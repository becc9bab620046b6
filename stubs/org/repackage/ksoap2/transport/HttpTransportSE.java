/*
 * Small replacement for the ksoap2 SOAP client library (HttpTransportSE), written for this
 * project's callers (WSUtils.callService): posts the envelope over HTTP(S) with
 * java.net.HttpURLConnection, accepts a gzip answer, and parses the answer (a fault may come with
 * any status) back into the envelope.
 */
package org.repackage.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.repackage.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE extends Transport {

	public HttpTransportSE(String url, int timeout) {
		super(url, timeout);
	}

	@Override
	public String getHost() {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Sends the envelope with the given SOAPAction (the callers' header list is empty and unused)
	 * and returns the response headers as "name: value" strings.
	 */
	@SuppressWarnings("rawtypes")
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		byte[] request = createRequestData(envelope);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
		connection.setRequestProperty("Accept-Encoding", "gzip");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + status + " without a body from " + url);
		if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
			in = new GZIPInputStream(in);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		in.close();

		List<String> responseHeaders = new ArrayList<String>();
		for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
			if (entry.getKey() != null) {
				for (String value : entry.getValue())
					responseHeaders.add(entry.getKey() + ": " + value);
			}
		}
		if (debug)
			responseDump = new String(body.toByteArray(), "UTF-8");
		parseResponse(envelope, new ByteArrayInputStream(body.toByteArray()));
		return responseHeaders;
	}
}
