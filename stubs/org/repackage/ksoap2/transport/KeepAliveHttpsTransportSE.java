/*
 * Small replacement for the ksoap2 SOAP client library (KeepAliveHttpsTransportSE), written for
 * this project's callers: the HTTPS form of HttpTransportSE built from host, port and path
 * (HttpURLConnection keeps connections alive by itself).
 */
package org.repackage.ksoap2.transport;

public class KeepAliveHttpsTransportSE extends HttpTransportSE {

	public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
