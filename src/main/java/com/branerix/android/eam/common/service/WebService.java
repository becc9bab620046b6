/*
 * Sends SOAP 1.1 requests to the session user's server under /axis/services/EWSConnector and hands
 * back the reply in one of three forms: raw text (execute2), an envelope parsed through a cached
 * ksoap Transport (execute), or an envelope decoded from XML or from a boundary-delimited stream
 * with a binary part (execute3). Every path sets up the envelope the same way, adds the header
 * from getEAMSoapHeader, serializes it once to a string and logs a masked copy in 4000-character
 * pieces before sending. The HttpClient paths share a static map from server-issued session ID to
 * cookie store. A later call whose sessionID matches a stored ID reuses that store, and
 * terminateSession drops the entry after the call. execute3 leaves any binary part in fileBytes.
 */
package com.branerix.android.eam.common.service;

import android.util.Xml;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.ssl.TrustSSLSocketFactory;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.common.utils.WSUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.repackage.ksoap2.SoapEnvelope;
import org.repackage.ksoap2.SoapFault;
import org.repackage.ksoap2.serialization.SoapObject;
import org.repackage.ksoap2.serialization.SoapSerializationEnvelope;
import org.repackage.ksoap2.transport.HttpTransportSE;
import org.repackage.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlSerializer;

/**
 * Instances hold per-caller state (cached transport, certificate flag, sessionID, flags,
 * fileBytes), while the cookies map is shared by all instances.
 */
class WebService {

	private static final String HTTP_WWW_W3_ORG_2001_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	private static final String HTTP_WWW_W3_ORG_2001_XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * As used in execute, XML_ELEMENT_END ends the quoted name attribute and XML_ELEMENT_BEGIN
	 * starts a closing tag; both serve as substring bounds.
	 */
	private static final String XML_ELEMENT_END = "\">";
	private static final String XML_ELEMENT_BEGIN = "</";
	private static final String XML_MESSAGE_END = ":Message>";
	private static final String XML_EXCEPTION_NAME_BEGIN = "Exception name=\"";
	private static final String XML_REASON_CODE_BEGIN = ":ReasonCode>";
	private static final String XML_VERSION_TAG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Cached by getClient and rebuilt when the server address or host changes; mServerAddress is
	 * the server URL it was built for.
	 */
	private Transport mClient = null;
	private String mServerAddress = null;
	/**
	 * Per instance, so each new WebService fetches the https certificate once in buildClient.
	 */
	protected boolean certDownloaded;
	/**
	 * Binary part read by parseResponse in SVGW mode; it keeps its old value when parsing fails
	 * before the assignment.
	 */
	public byte[] fileBytes;
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCODING_GZIP = "gzip";
	/**
	 * Assigned only in buildClient, so getEAMSoapHeader sees the value from the last built
	 * transport, or null before any was built.
	 */
	private String mServiceUrl = null;
	private static final String ATSIGN = "@";
	private static final String SERVICE = "EWSConnector";
	private static final String SERVICE_URL = "/axis/services";
	private static final String HTTPPREFIX = "http://";
	private static final String HTTPSPREFIX = "https://";
	private static final String HTTPS = "https";
	private static final String FORWARDSLASH = "/";

	/**
	 * Keyed by the session ID found in a response; the value is the CookieStore object that was
	 * used for that request.
	 */
	private static HashMap<String, Object> cookies = new HashMap<String, Object>();

	/**
	 * Set by the caller. When non-empty and present in cookies, its cookie store is reused, and it
	 * is also passed into the SOAP header.
	 */
	public String sessionID;
	/**
	 * Passed into the header, and after execute2 or execute3 it removes the sessionID entry from
	 * cookies.
	 */
	public boolean terminateSession;
	/**
	 * Chooses getEAMWSSecHeader when true and getEAMWSSecHeader_SuperKey when false.
	 */
	public boolean useDeviceLicense;

	/**
	 * Endpoint is the trimmed server URL plus "/axis/services/EWSConnector"; a blank server URL
	 * leaves mServiceUrl at its previous value.
	 */
	private Transport buildClient() throws Exception {
		Transport client = null;

		String serverURL = GenericUtility.getSessionUser().getServerURL();
		if (!GenericUtility.isStringBlank(serverURL)) {
			mServiceUrl = serverURL.trim() + SERVICE_URL;
		}

		if (!GenericUtility.isStringBlank(mServiceUrl)) {

			if (mServiceUrl.startsWith(HTTPS)) {
				URL url = new URL(mServiceUrl + "/" + SERVICE);
				String domain = url.getHost();

				// ensure we have the server certificate downloaded and installed
				if (!certDownloaded) {
					WSUtils.getHttpsCertificate(domain);
					certDownloaded = true;
				}

				client = new HttpTransportSE(mServiceUrl + "/" + SERVICE, Constants.WEB_SERVICE_TIMEOUT);
			} else {
				client = new HttpTransportSE(mServiceUrl + "/" + SERVICE, Constants.WEB_SERVICE_TIMEOUT);
			}

		}
		// With debug on, ksoap keeps the raw request and response text, and execute reads
		// responseDump after the call.
		client.debug = true;

		return client;
	}

	/**
	 * Returns the stored store for a known non-empty sessionID; otherwise a fresh store with a
	 * JSESSIONID cookie holding a random UUID, scoped to the server's domain and path "/".
	 */
	private Object getSessionCookie() {
		CookieStore httpCookieStore = null;
		if (sessionID != null && !sessionID.equals("") && cookies.containsKey(sessionID)) {
			return cookies.get(sessionID);
		} else {
			httpCookieStore = new BasicCookieStore();
			BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", UUID.randomUUID().toString());
			cookie.setDomain(getDomainName(GenericUtility.getSessionUser().getServerURL()));
			cookie.setPath("/");
			httpCookieStore.addCookie(cookie);
			return httpCookieStore;
		}

	}

	public static String getDomainName(String url) {

		String domain = null;
		try {
			URI uri = new URI(url);
			domain = uri.getHost();
			return domain.startsWith("www.") ? domain.substring(4) : domain;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return domain;

	}

	/**
	 * Posts directly with HttpClient and returns the body text unparsed, so SOAP faults reach the
	 * caller only as text.
	 */
	public String execute2(SoapObject request) throws Exception {

		BasicHttpParams httpParameters = new BasicHttpParams();
		// The connect timeout and the socket read timeout both use WEB_SERVICE_TIMEOUT.
		HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.WEB_SERVICE_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, Constants.WEB_SERVICE_TIMEOUT);
		DefaultHttpClient httpProxyClient = getHttpClient(httpParameters);

		String url = GenericUtility.getSessionUser().getServerURL() + "/axis/services/EWSConnector";
		HttpPost httppost = new HttpPost(url);

		Object httpCookieStore = getSessionCookie();
		httpProxyClient.setCookieStore((CookieStore) httpCookieStore);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		httppost.setHeader("User-Agent", GenericUtility.getAppNameForHTTPHeader());

		// The envelope settings match execute and execute3, so all three paths send the same XML
		// form.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.xsd = HTTP_WWW_W3_ORG_2001_XML_SCHEMA;
		envelope.xsi = HTTP_WWW_W3_ORG_2001_XML_SCHEMA_INSTANCE;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);

		envelope.headerOut = getEAMSoapHeader();
		envelope.setOutputSoapObject(request);

		// convert message to String and write log
		final XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream servicesOsteam = new ByteArrayOutputStream();
		serializer.setOutput(servicesOsteam, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		String xmlToString = new String(servicesOsteam.toByteArray());

		// Only the log copy is masked: the password element is replaced literally, while
		// replaceAll treats the device ID and bypass key as regular expressions.
		String logText = new String(xmlToString).replace(
				"<Password>" + GlobalInfo.getEncGlobalInfoProperty("password") + "</Password>", "<Password>******</Password>");
		logText = logText.replaceAll(Variables.DEVICE_ID, "******");
		logText = logText.replaceAll(WSUtils.getByPassKey(), "******");
		writeToLog("Soap Request", logText);

		// The unmasked string is what is sent.
		StringEntity entity = new StringEntity(xmlToString, "UTF-8");
		entity.setContentType("text/xml");
		httppost.setEntity(entity);

		// Added interceptors to ensure gzip is included and used
		httpProxyClient.addRequestInterceptor(new HttpRequestInterceptor() {

			@Override
			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
				}
			}
		});

		// Wraps the entity in InflatingEntity as soon as any Content-Encoding element matches
		// gzip, ignoring case; otherwise it leaves the response untouched.
		httpProxyClient.addResponseInterceptor(new HttpResponseInterceptor() {

			@Override
			public void process(final HttpResponse response, final HttpContext context) {
				HttpEntity entity = response.getEntity();
				Header ceheader = entity.getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (HeaderElement codec : codecs) {
						if (codec.getName().equalsIgnoreCase(ENCODING_GZIP)) {
							response.setEntity(new InflatingEntity(response.getEntity()));
							return;
						}
					}
				}
			}
		});

		// log response
		HttpResponse responseSOAP = httpProxyClient.execute(httppost);
		HttpEntity responseEntity = responseSOAP.getEntity();
		// EntityUtils uses the charset declared by the response, or ISO-8859-1 when none is
		// declared.
		String response = EntityUtils.toString(responseEntity);
		Logger.log("Soap Response", response);

		// check sessionID
		String s = response;
		Object sessionCookie = httpCookieStore;

		// The first request that returns a given session ID stores its cookie store, and later
		// ones never overwrite it; getSessionId returns "" when the tag is missing, so nothing is
		// stored then.
		String sessionIDResponse = getSessionId(s);
		if (sessionCookie != null && sessionIDResponse != null 
				&& !sessionIDResponse.equals("") && !cookies.containsKey(sessionIDResponse)) {
			cookies.put(sessionIDResponse, sessionCookie);
		}

		// Removes the entry for the session ID that was sent with this request, not the one
		// returned.
		if (terminateSession) {
			if (!GenericUtility.isEmptyString(sessionID)) {
				cookies.remove(sessionID);
				Logger.log(sessionID, "Termination Session");
			}
		}

		return response;
	}

	/**
	 * Text between the first "<sessionId>" and the next "</sessionId>", e.g.
	 * "<r><sessionId>42</sessionId>" gives "42"; returns "" on null, a missing tag, or a
	 * namespace-prefixed tag.
	 */
	public static String getSessionId(String s) {
		if (s == null) {
			return "";
		}

		String sessionId = "";

		String startString = "<sessionId>";
		String endString = "</sessionId>";

		int startIndex = s.indexOf(startString);

		if (startIndex >= 0) {
			int endIndex = s.indexOf(endString, startIndex);

			if (endIndex > 0 && startIndex < endIndex) {

				sessionId = s.substring(startIndex + startString.length(), endIndex);
			}
		}

		return sessionId;
	}

	/**
	 * Sends through the cached ksoap transport via WSUtils.callService and then rewrites fault
	 * code and message from the raw response text.
	 */
	public SoapSerializationEnvelope execute(SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.xsd = HTTP_WWW_W3_ORG_2001_XML_SCHEMA;
		envelope.xsi = HTTP_WWW_W3_ORG_2001_XML_SCHEMA_INSTANCE;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);

		Transport client = getClient();

		envelope.headerOut = getEAMSoapHeader();

		envelope.setOutputSoapObject(request);

		// Sets the XML declaration the transport writes before the envelope.
		client.setXmlVersionTag(XML_VERSION_TAG);

		// convert message to String and write log
		final XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream servicesOsteam = new ByteArrayOutputStream();
		serializer.setOutput(servicesOsteam, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		String xmlToString = new String(servicesOsteam.toByteArray());

		String logText = xmlToString.replace("<Password>" + GlobalInfo.getEncGlobalInfoProperty("password") + "</Password>",
				"<Password>******</Password>");
		logText = logText.replaceAll(Variables.DEVICE_ID, "******");
		logText = logText.replaceAll(WSUtils.getByPassKey(), "******");
		writeToLog("Soap Request", logText);

		WSUtils.callService(envelope, client);

		// take fault code and message from the exception element of the raw response
		int idx = client.responseDump.indexOf(XML_EXCEPTION_NAME_BEGIN);
		if (idx >= 0) {
			int start = client.responseDump.indexOf(XML_ELEMENT_END, idx);
			String preferredCode = client.responseDump.substring(idx + XML_EXCEPTION_NAME_BEGIN.length(), start);

			int start1 = client.responseDump.indexOf(XML_MESSAGE_END, idx);
			// Requires bodyIn to be a SoapFault whenever the exception marker appears in the
			// response.
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			String preferredMessage = soapFault.faultstring;
			if (start1 >= 0) {
				int end = client.responseDump.indexOf(XML_ELEMENT_BEGIN, start1);
				preferredMessage = client.responseDump.substring(start1 + XML_MESSAGE_END.length(), end);
			}

			// Searches for the reason code from the first exception marker, the same start as idx.
			idx = client.responseDump.indexOf(XML_REASON_CODE_BEGIN, client.responseDump.indexOf(XML_EXCEPTION_NAME_BEGIN));
			if (idx >= 0) {
				int end = client.responseDump.indexOf(XML_ELEMENT_BEGIN, idx);
				preferredCode = client.responseDump.substring(idx + XML_REASON_CODE_BEGIN.length(), end);
			}

			soapFault.faultcode = preferredCode;
			soapFault.faultstring = preferredMessage;
		}

		writeToLog("Soap Response", client.responseDump);

		return envelope;
	}

	/**
	 * Synchronized per instance, so one execute3 at a time runs for each WebService; it returns
	 * either a newly decoded envelope or the request envelope filled by parseResponse.
	 */
	public synchronized SoapSerializationEnvelope execute3(SoapObject request) throws Exception {

		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.WEB_SERVICE_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, Constants.WEB_SERVICE_TIMEOUT);
		DefaultHttpClient httpProxyClient = getHttpClient(httpParameters);

		String url = GenericUtility.getSessionUser().getServerURL() + "/axis/services/EWSConnector";
		HttpPost httppost = new HttpPost(url);

		Object httpCookieStore = getSessionCookie();
		httpProxyClient.setCookieStore((CookieStore) httpCookieStore);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		httppost.setHeader("User-Agent", GenericUtility.getAppNameForHTTPHeader());

		// REQUEST ENVELOPPE
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.xsd = HTTP_WWW_W3_ORG_2001_XML_SCHEMA;
		envelope.xsi = HTTP_WWW_W3_ORG_2001_XML_SCHEMA_INSTANCE;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);

		envelope.headerOut = getEAMSoapHeader();
		envelope.setOutputSoapObject(request);

		// convert request message to String
		final XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream servicesOsteam = new ByteArrayOutputStream();
		serializer.setOutput(servicesOsteam, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		String xmlToString = new String(servicesOsteam.toByteArray());

		// write log
		String logText = new String(xmlToString).replaceAll(
				Pattern.quote("<Password>" + GlobalInfo.getEncGlobalInfoProperty("password") + "</Password>"),
				"<Password>******</Password>");
		logText = logText.replaceAll(Variables.DEVICE_ID, "******");
		logText = logText.replaceAll(WSUtils.getByPassKey(), "******");
		writeToLog("Soap Request", logText);

		StringEntity entity = new StringEntity(xmlToString, "UTF-8");
		entity.setContentType("text/xml");
		httppost.setEntity(entity);

		// Added interceptors to ensure gzip is included and used
		httpProxyClient.addRequestInterceptor(new HttpRequestInterceptor() {

			@Override
			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
				}
			}
		});

		httpProxyClient.addResponseInterceptor(new HttpResponseInterceptor() {

			@Override
			public void process(final HttpResponse response, final HttpContext context) {
				HttpEntity entity = response.getEntity();
				Header ceheader = entity.getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (HeaderElement codec : codecs) {
						if (codec.getName().equalsIgnoreCase(ENCODING_GZIP)) {
							response.setEntity(new InflatingEntity(response.getEntity()));
							return;
						}
					}
				}
			}
		});

		// read response
		HttpResponse responseSOAP = httpProxyClient.execute(httppost);
		HttpEntity responseEntity = responseSOAP.getEntity();
		String response = EntityUtils.toString(responseEntity);

		// check sessionID
		String s = response;
		Object sessionCookie = httpCookieStore;

		String sessionIDResponse = getSessionId(s);
		if (sessionCookie != null && sessionIDResponse != null 
				&& !sessionIDResponse.equals("") && !cookies.containsKey(sessionIDResponse)) {
			cookies.put(sessionIDResponse, sessionCookie);
		}

		if (terminateSession) {
			if (!GenericUtility.isEmptyString(sessionID)) {
				cookies.remove(sessionID);
				Logger.log(sessionID, "Termination Session");
			}
		}

		// try to create soapserialization
		SoapSerializationEnvelope envelopeToReturn = envelope;
		if (isXML(responseEntity)) {
			writeToLog("Soap Response", response);
			envelopeToReturn = XMLDecoder.deserializeSoapSerializationEnvelope(response);
		} else {
			// Encoding with ISO-8859-1 turns each char 0–255 back into one byte, so a body that
			// EntityUtils decoded with that charset yields its original bytes, binary part
			// included.
			parseResponse(envelope, new ByteArrayInputStream(response.getBytes(Charset.forName("ISO-8859-1"))), true);
		}

		return envelopeToReturn;
	}

	/**
	 * True only when the first Content-Type element is exactly "text/xml", e.g. "text/xml;
	 * charset=utf-8" gives true and "multipart/related" gives false; a missing header gives false,
	 * and a null entity throws IllegalArgumentException.
	 */
	public boolean isXML(final HttpEntity entity) throws ParseException {

		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		boolean isXML = false;
		Header contentType = entity.getContentType();
		if (contentType != null) {
			HeaderElement[] elementsType = entity.getContentType().getElements();
			String element = elementsType[0].getName();
			if (!GenericUtility.isStringBlank(element)) {
				if ("text/xml".equals(element)) {
					isXML = true;
				}
			}
		}

		return isXML;
	}

	/**
	 * In SVGW mode, reads the stream one CRLF line at a time. XML part lines go to the envelope
	 * parser, and a following binary part is copied to fileBytes.
	 */
	protected void parseResponse(SoapEnvelope envelope, InputStream in, boolean isSVGW) {

		KXmlParser parser = new KXmlParser();
		if (isSVGW) {
			try {
				// State 1 takes the boundary line; state 2 checks whether the part's first header
				// line contains "xml"; states 3–5 skip three more lines; from state 6 on, lines
				// are content until one contains the boundary, which returns to state 2.
				int state = 1;
				boolean isXML = true;
				StringBuilder xml = new StringBuilder();
				String boundary = "";
				byte[] result = null;
				while (true) {
					byte[] b = getLine(in, 0);
					if(b == null){
						break;
					}
					String line = new String(b);

					if (state == 1) {
						state++;
						boundary = line;
					} else if (state == 2) {
						if (line.indexOf("xml") >= 0) {
							isXML = true;
						} else {
							isXML = false;
						}
						state++;
					} else if (state == 3 || state == 4 || state == 5) {
						state++;
					} else if (line.indexOf(boundary) >= 0 && state != 1) {
						state = 2;
					} else {
						if (isXML) {
							// Lines are joined without their CRLF, since getLine strips it.
							xml.append(line);
						} else {
							if (result == null) {
								result = b;
							} else {
								byte[] result1 = new byte[result.length + b.length];
								System.arraycopy(result, 0, result1, 0, result.length);
								System.arraycopy(b, 0, result1, result.length, b.length);
								result = result1;
							}
						}
					}

					// A non-XML part is read as one block right after its three skipped lines,
					// sized by a CHUNKSIZE element that must already appear in the XML text;
					// getChunkSize gives -1 when none is found.
					if (state > 5) {
						if (!isXML) {
							int length = getChunkSize(xml.toString());
							result = new byte[length];
							in.read(result);
							break;
						}
					}
				}
				// Only the joined XML text is parsed, with namespace processing on; fileBytes is
				// assigned after a successful parse.
				ByteArrayInputStream bais = new ByteArrayInputStream(xml.toString().getBytes());
				parser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(bais, null);
				envelope.parse(parser);
				this.fileBytes = result;

				writeToLog("Soap response", xml.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				parser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(in, null);
				envelope.parse(parser);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}

	/**
	 * Parses the text between the first ">" after the first "CHUNKSIZE" and the next "<", e.g.
	 * "<CHUNKSIZE>2048</CHUNKSIZE>" gives 2048; non-numeric text throws NumberFormatException.
	 */
	private int getChunkSize(String xml) {
		int result = -1;
		String startTag = "CHUNKSIZE";
		int startIdx = xml.indexOf(startTag);
		if (startIdx >= 0) {
			int start = xml.indexOf(">", startIdx);
			int end = xml.indexOf("<", start);
			result = Integer.parseInt(xml.substring(start + 1, end));
		}
		return result;
	}

	/**
	 * Returns a new array of the same component type with min(old, new) elements copied; getLine
	 * uses it to grow its buffer one byte at a time.
	 */
	private Object resizeArray(Object oldArray, int newSize) {
		int oldSize = Array.getLength(oldArray);
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = Array.newInstance(elementType, newSize);
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0) {
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	/**
	 * Returns the bytes before the next CRLF, without the CRLF. A bare LF, or a CR followed by any
	 * byte other than LF, stays in the line. At end of stream it returns null even if bytes were
	 * read, and on IOException it returns the bytes read so far.
	 */
	protected byte[] getLine(InputStream is, int timeout) {
		byte[] bytes = new byte[0];
		try {
			byte[] b = new byte[1];

			while (true) {
				boolean gotCR = false;
				int val = 0;
				while ((val = is.read(b)) >= 0) {
					if(b[0]=='\r'){
						gotCR = true;
						continue;
					}else if(b[0]=='\n') {
						if(gotCR){
							break;
						}
					}
					if(gotCR){
						bytes = (byte[]) resizeArray(bytes, bytes.length + 1);
						bytes[bytes.length-1] = '\r';
					}
					bytes = (byte[]) resizeArray(bytes, bytes.length + 1);
					bytes[bytes.length-1] = b[0];
					if(b[0]!='\n'){
						gotCR = false;
					}
				}
				if(val < 0){
					bytes = null;
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}


	/**
	 * Splits the text into pieces of at most 4000 characters, e.g. 9000 characters gives 0–4000,
	 * 4000–8000 and 8000–9000; an empty text logs one empty entry, because (0 - 1) / 4000 is 0.
	 */
	private void writeToLog(String tag, String text) {
		int maxLogSize = 4000;
		for (int i = 0; i <= (text.length() - 1) / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > text.length() ? text.length() : end;
			Logger.log(tag, text.substring(start, end));
		}
	}

	private Transport getClient() throws Exception {
		String serviceUrl = GenericUtility.getSessionUser().getServerURL();
		if (!GenericUtility.isStringBlank(serviceUrl)) {
			if (mServerAddress == null) {
				mServerAddress = serviceUrl;
			}

			if (!GenericUtility.isStringBlank(mServerAddress) && !mServerAddress.equals(serviceUrl)) {
				mClient = null;
				mServerAddress = serviceUrl;
			}
		}

		if (mClient == null) {
			mClient = buildClient();
		} else {
			// need to check if the url changed
			if (mClient != null) {
				String domain = mClient.getHost();

				serviceUrl = GenericUtility.getSessionUser().getServerURL();

				String tempServiceUrl = HTTPPREFIX;
				if (serviceUrl.contains(HTTPSPREFIX)) {
					tempServiceUrl = HTTPSPREFIX;
				}
				tempServiceUrl += domain;

				if (!serviceUrl.equalsIgnoreCase(tempServiceUrl)) {
					mClient = buildClient();
				}
			}
		}

		return mClient;
	}

	/**
	 * The user is externUser, with "@" and the tenant appended when the tenant is non-empty; the
	 * endpoint passed in is mServiceUrl plus "/EWSConnector".
	 */
	private Element[] getEAMSoapHeader() {

		String tenant = GenericUtility.getSessionUser().getTenant();
		String externUser = GenericUtility.getSessionUser().getExternUser();
		String password = GlobalInfo.getEncGlobalInfoProperty("password");
		String org = GenericUtility.getSessionUser().getLoginOrg();
		Element[] key = null;
		if (useDeviceLicense) {
			if (tenant != null && !tenant.isEmpty()) {
				key = WSUtils.getEAMWSSecHeader(externUser + ATSIGN + tenant, password, mServiceUrl + FORWARDSLASH + SERVICE, org, sessionID, terminateSession);
			} else {
				key = WSUtils.getEAMWSSecHeader(externUser, password, mServiceUrl + FORWARDSLASH + SERVICE, org, sessionID, terminateSession);
			}

		} else {
			if (tenant != null && !tenant.isEmpty()) {
				key = WSUtils.getEAMWSSecHeader_SuperKey(externUser + ATSIGN + tenant, password, mServiceUrl + FORWARDSLASH + SERVICE, org, sessionID, terminateSession);
			} else {
				key = WSUtils.getEAMWSSecHeader_SuperKey(externUser, password, mServiceUrl + FORWARDSLASH + SERVICE, org, sessionID, terminateSession);
			}
		}
		return key;
	}

	/**
	 * Loading the key store with null creates it empty before it is passed to
	 * TrustSSLSocketFactory; a pooled thread-safe connection manager carries the given timeouts.
	 */
	private DefaultHttpClient getHttpClient(HttpParams params) {
		DefaultHttpClient client;
		try {
			//prepare the SSLSocketFactory for HTTPS
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustSSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 80));
			registry.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception ex) {
			client = new DefaultHttpClient();
		}
		return client;
	}

}
