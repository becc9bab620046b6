/*
 * Uploads one file to the server's EWSConnector endpoint as a multipart/related SOAP message, with
 * the file bytes sent as a binary attachment. uploadDocument reads the session user's server URL
 * into mServerName. getDataString then builds the text part from getSoapEnvelopeHeader,
 * getRequestBody and the footer, followed by the attachment's part headers. connectToURL posts
 * that text, then the raw bytes, then the closing boundary, and returns the response. The response
 * is checked for a CHUNKSIZE value equal to the byte count, and mServerName must be set before
 * connectToURL runs because it picks HTTP or HTTPS from that prefix.
 */
package com.branerix.android.eam.common.service;

import android.util.Log;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.common.utils.WSUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public final class UploadDocumentService implements
		javax.net.ssl.HostnameVerifier {
	public static class miTM implements
			javax.net.ssl.TrustManager,
			javax.net.ssl.X509TrustManager {
		@Override
		public void checkClientTrusted(
				java.security.cert.X509Certificate[] certs, String authType)
				throws java.security.cert.CertificateException {
		}

		@Override
		public void checkServerTrusted(
				java.security.cert.X509Certificate[] certs, String authType)
				throws java.security.cert.CertificateException {
		}

		@Override
		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public boolean isClientTrusted(java.security.cert.X509Certificate[] cert) {
			return true;
		}

		public boolean isServerTrusted(java.security.cert.X509Certificate[] cert) {
			return true;
		}
	}

	/**
	 * getSoapEnvelopeHeader fills the #Username#, #Password#, #Org# and #deviceid# placeholders;
	 * the template ends inside an open soapenv:Body, so the request body and SOAPFOOTER must
	 * follow it.
	 */
	private static final String SOAPHEADER_TEMPLATE = "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Header>"
			+ "<wsse:BinarySecurityToken xmlns:wsse=\"http://schemas.xmlsoap.org/ws/2002/04/secext\" Id=\"2010-04-06 10:55:39\" ValueType=\"dstm:WirelessTokenType\" xmlns:dstm=\"http://schemas.datastream.net/MP_functions\" EncodingType=\"wsse:Base64Binary\">W1lYWURZXURZX0lYWVNcXFNaUA==</wsse:BinarySecurityToken>"
			+ "<wsse:Security xmlns:wsse=\"http://schemas.xmlsoap.org/ws/2002/04/secext\"><UsernameToken Id=\"MyID\"><Username>#Username#</Username><Password>#Password#</Password></UsernameToken></wsse:Security>"
			+ "<SessionScenario>terminate</SessionScenario>"
			+ "<Organization>#Org#</Organization>"
			+ "<dstm:UsageIdentification xmlns:dstm=\"http://schemas.datastream.net/MP_functions\" type=\"Mobile\">#deviceid#</dstm:UsageIdentification>"
			+ "</soapenv:Header>"
			+ "<soapenv:Body><tt:echoElements xmlns:tt=\"EWSConnector\"/>";
	/**
	 * getRequestBody fills the placeholders; CHUNKSIZE carries the attachment's byte length, which
	 * uploadDocument later compares with the value echoed in the server response.
	 */
	private static final String REQUEST_BODY_TEMPLATE = "<MP6281_UploadAttachment_001>"
			+ "<FILE>#FILE#</FILE>"
			+ "<DOCUMENTCODE>#DOCUMENTCODE#</DOCUMENTCODE>"
			+ "<OVERWRITEEXISTING>true</OVERWRITEEXISTING>"
			+ "<UPLOADMODE>#UPLOADMODE#</UPLOADMODE>"
			+ "<CHUNKSIZE>#CHUNKSIZE#</CHUNKSIZE>"
			+ "<UPLOADTYPE>MOBILE</UPLOADTYPE>"
			+ "</MP6281_UploadAttachment_001>";
	private static final String SOAPFOOTER = "</soapenv:Body></soapenv:Envelope>";
	private static final String TAG = UploadDocumentService.class.getName();

	/**
	 * Part delimiter used in the body, formed as two hyphens followed by BOUNDARY_HEADER, the
	 * boundary declared in the Content-Type header; the final delimiter appends two more hyphens.
	 */
	private static final String BOUNDARY = "------=_Part_0_9717476.1180609409200";
	private static final String BOUNDARY_HEADER = "----=_Part_0_9717476.1180609409200";
	private static final String CONTENTTYPE_BINARY = "Content-Type: application/octet-stream";
	private static final String CONTENTTYPE_TEXT = "Content-Type: text/xml; charset=UTF-8";
	/**
	 * The start parameter names the same Content-Id as CONTENTID_TEXT, which marks the SOAP part
	 * as the root part of the multipart message.
	 */
	private static final String CONTENTTYPE_HEADER = "multipart/related; type=\"text/xml\"; start=\"<A580516814ED19F6ED98A81DECA9CCB2>\"; boundary=\""
			+ BOUNDARY_HEADER + "\"";
	private static final String CRLF = "\r\n";
	private static final String CONTENT_ENCODING = "Content-Transfer-Encoding: binary";
	private static final String CONTENTID_TEXT = "Content-Id: <A580516814ED19F6ED98A81DECA9CCB2>";
	private static final String CONTENTID_BINARY = "Content-Id: <8D5F8659328CB17A9737107B27614C07>";
	/**
	 * Static, so every instance shares it: the first HTTPS upload fetches the host's certificate
	 * through WSUtils.getHttpsCertificate and sets it, and later HTTPS uploads in the same process
	 * skip that call.
	 */
	private static boolean certDownloaded = false;

	/**
	 * uploadDocument sets this on every call, and connectToURL reads it to choose the protocol
	 * branch.
	 */
	private String mServerName = "";

	/**
	 * When true, connectToURL prints failure messages to standard output instead of the Android
	 * log.
	 */
	private boolean mUnitTestMode = false;

	private boolean mCheckHostName = true;

	private static void trustAllHttpsCertificates() throws Exception {
		javax.net.ssl.TrustManager[] trustAllCerts = new javax.net.ssl.TrustManager[1];
		javax.net.ssl.TrustManager tm = new miTM();
		trustAllCerts[0] = tm;
		javax.net.ssl.SSLContext sc = javax.net.ssl.SSLContext
				.getInstance("TLS");
		sc.init(null, trustAllCerts, null);
		javax.net.ssl.HttpsURLConnection
				.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * Returns the response body, or an empty string when mServerName starts with neither https:
	 * nor http:, because no connection is opened in that case.
	 */
	private String connectToURL(URL url, String dataString, byte[] binFile)
			throws Exception, IOException {
		HttpURLConnection conn = null;
		OutputStreamWriter wout = null;
		InputStream is = null;
		;
		try {
			if ((this.mServerName != null) && this.mServerName.startsWith("https:")) {
				String hostname = url.getHost();

				if (!certDownloaded) {
					WSUtils.getHttpsCertificate(hostname);
					certDownloaded = true;
				}
				conn = (HttpsURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("SOAPAction", "urn:processMessage");
				conn.setRequestProperty("Content-Type", CONTENTTYPE_HEADER);
				conn.setRequestProperty("Accept",
						"application/soap+xml, application/dime, multipart/related, text/*");
				conn.setRequestProperty("Connection", "keep-alive");

			}

			else if ((this.mServerName != null) && this.mServerName.startsWith("http:")) {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("SOAPAction", "urn:processMessage");
				conn.setRequestProperty("Content-Type", CONTENTTYPE_HEADER);
				conn.setRequestProperty("Accept",
						"application/soap+xml, application/dime, multipart/related, text/*");
				conn.setRequestProperty("Connection", "keep-alive");
			}

			// Settings shared by both protocols are applied after the branch; setDoOutput must be
			// true before the output stream is requested.
			if (conn != null) {
				conn.setConnectTimeout(Constants.WEB_SERVICE_TIMEOUT);
				conn.setReadTimeout(Constants.WEB_SERVICE_TIMEOUT);
				conn.setUseCaches(false);
				conn.setDefaultUseCaches(false);
				conn.setDoOutput(true);
				conn.connect();
				// With a blank dataString nothing is sent, not even binFile.
				if (!GenericUtility.isStringBlank(dataString)) {
					// The writer is flushed before the raw bytes go to the underlying stream,
					// because buffered text could otherwise follow the attachment and break the
					// part order; the required order is text, then bytes, then the closing
					// delimiter.
					wout = new OutputStreamWriter(conn.getOutputStream());
					wout.write(dataString);
					wout.flush();
					conn.getOutputStream().write(binFile);
					conn.getOutputStream().flush();
					wout.write(CRLF + BOUNDARY + "--" + CRLF);
					wout.flush();// for clean close
				}

				// Read the response:
				is = conn.getInputStream();
				// Copies the response one byte at a time until end of stream, then decodes it with
				// the platform default charset.
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				int ch;
				while ((ch = is.read()) >= 0) {
					os.write(ch);
				}
				String status = os.toString();
				return status;
			}

		} catch (Exception e) {
			if (!this.mUnitTestMode) {
				Log.e(UploadDocumentService.TAG, e.getMessage());
			} else {
				System.out.println(e.getMessage());
			}
			throw e;
		} finally {
			if (wout != null) {
				wout.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return "";
	}

	/**
	 * Builds everything sent before the file bytes: the first part's headers, the complete SOAP
	 * envelope, then the second part's headers ending in a blank line, so the bytes written next
	 * form that part's content.
	 */
	private String getDataString(String file, String documentCode,
			byte[] binFile) throws UnsupportedEncodingException {
		StringBuilder data = new StringBuilder();
		data.append(BOUNDARY + CRLF);
		data.append(CONTENTTYPE_TEXT + CRLF);
		data.append(CONTENT_ENCODING + CRLF);
		data.append(CONTENTID_TEXT + CRLF + CRLF);
		data.append(getSoapEnvelopeHeader());
		data.append(getRequestBody(file, documentCode, binFile));
		data.append(SOAPFOOTER + CRLF);
		data.append(BOUNDARY + CRLF);
		data.append(CONTENTTYPE_BINARY + CRLF);
		data.append(CONTENT_ENCODING + CRLF);
		data.append(CONTENTID_BINARY + CRLF + CRLF);
		String dataString = data.toString();
		return dataString;
	}

	/**
	 * Returns the request body of the SOAP request
	 *
	 * @throws UnsupportedEncodingException 
	 */
	private Object getRequestBody(String file, String documentCode,
			byte[] binFile) throws UnsupportedEncodingException {
		
		GenericUtility.getInstallParameterValue("IDMSRVR");
		GenericUtility.getInstallParameterValue("S3STOR");
		
		// file and documentCode are URL-encoded, so a name like my report.pdf is sent as
		// my+report.pdf; CHUNKSIZE is the array length, for example 2048 for a 2048-byte file, and
		// a null binFile throws NullPointerException here.
		return REQUEST_BODY_TEMPLATE
				.replace("#FILE#", URLEncoder.encode(file, "UTF-8"))
				.replace("#CHUNKSIZE#", String.valueOf(binFile.length))
				.replace("#DOCUMENTCODE#",
						URLEncoder.encode(documentCode, "UTF-8"))
				.replace("#UPLOADMODE#", URLEncoder.encode("COMPLETE", "UTF-8"));
	}

	/**
	 * Gets the server URL of the session user
	 *
	 * @return The URL, or an empty string if none is set
	 */
	private String getServerName() {
		// A blank server URL yields an empty string; uploadDocument then builds a URL with no
		// protocol, and new URL throws MalformedURLException.
		String dbUrl = "";

		if (!GenericUtility.isStringBlank(GenericUtility.getSessionUser().getServerURL())) {
			dbUrl = GenericUtility.getSessionUser().getServerURL().trim();
		}
		return dbUrl;
	}

	/**
	 * Returns the SOAP header for the request, filled with the session
	 * user's credentials
	 *
	 * @return The SOAP header for the request as a String
	 * @throws UnsupportedEncodingException 
	 */
	private String getSoapEnvelopeHeader() throws UnsupportedEncodingException {
		// The user name is sent as externUser@tenant, so user1 with tenant T1 becomes user1@T1;
		// user name, password and organization go through XMLDecoder.escapeXml before insertion,
		// while the device ID is inserted as is.
		String tenant = GenericUtility.getSessionUser().getTenant();
		String externUser = GenericUtility.getSessionUser().getExternUser();
		String pass = GlobalInfo.getEncGlobalInfoProperty("password");
		String loginOrg = GenericUtility.getSessionUser().getLoginOrg();

		return SOAPHEADER_TEMPLATE
				.replace("#Username#", XMLDecoder.escapeXml(externUser + "@" + tenant))
				.replace("#Password#", XMLDecoder.escapeXml(pass)).replace("#Org#", XMLDecoder.escapeXml(loginOrg))
				.replace("#deviceid#", Variables.DEVICE_ID);

	}

	public boolean isCheckHostName() {
		return this.mCheckHostName;
	}

	public boolean isUnitTestMode() {
		return this.mUnitTestMode;
	}

	public void setCheckHostName(boolean checkHostName) {
		this.mCheckHostName = checkHostName;
	}

	public void setUnitTestMode(boolean unitTestMode) {
		this.mUnitTestMode = unitTestMode;
	}

	/**
	 * Uploads the document to the server
	 *
	 * @param file
	 *            The name of the file
	 * @param documentCode
	 *            The document code used in the Web Services Requests
	 * @param binFile
	 *            The contents of the file in a byte array
	 * @return The response from the server as a String
	 * @throws Exception
	 */
	public String uploadDocument(String file, String documentCode,
			byte[] binFile) throws Exception {
		// Must run before connectToURL, which reads mServerName.
		this.mServerName = getServerName();
		URL url = new URL(this.mServerName + "/axis/services/EWSConnector");

		String dataString = getDataString(file, documentCode, binFile);
		String rsp = connectToURL(url, dataString, binFile);
		String bodyAtchmntTmp = rsp;
		String chunkTag = "CHUNKSIZE";
		// For a response containing <CHUNKSIZE>2048</CHUNKSIZE>, cidx finds the tag name, cidx1
		// the following >, and cidx2 the next <, so chunkvalue is 2048 and must equal
		// binFile.length. Without the tag no check is made, and a non-numeric value makes parseInt
		// throw NumberFormatException.
		int cidx = bodyAtchmntTmp.indexOf(chunkTag);
		if (cidx > -1) {
			int cidx1 = bodyAtchmntTmp.indexOf(">", cidx);
			int cidx2 = bodyAtchmntTmp.indexOf("<", cidx1);
			String chunkvalue = bodyAtchmntTmp.substring(cidx1 + 1, cidx2);
			if (Integer.parseInt(chunkvalue) != binFile.length) {
				throw new RuntimeException("File not completely uploaded!");
			}
		}
		return rsp;
	}

	public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
		if (!this.mCheckHostName) {
			return false;
		} else {
			return hostname.equals(this.mServerName);
		}
	}

}
