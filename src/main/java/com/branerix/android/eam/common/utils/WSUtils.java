/*
 * Provides the SOAP and HTTP plumbing for web-service calls. It builds security header elements,
 * serializes a request object to XML text, sends an envelope through a transport and downloads raw
 * bytes over HTTP. getString_Soap fills the envelope header through getEAMSoapHeader. That method
 * reads the session user, tenant, login organization and server URL from GenericUtility and the
 * password from GlobalInfo, so a session must exist before serializing. The two public header
 * builders add the same elements in the same order and differ only in the text of the usage
 * identification element. getHttpsCertificate changes process-wide defaults for
 * HttpsURLConnection.
 */
package com.branerix.android.eam.common.utils;

import com.branerix.android.eam.common.config.Variables;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.repackage.ksoap2.serialization.SoapObject;
import org.repackage.ksoap2.serialization.SoapSerializationEnvelope;
import org.repackage.ksoap2.transport.HttpTransportSE;
import org.repackage.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.repackage.ksoap2.transport.Transport;

public class WSUtils {

	/**
	 * Path segment that getEAMSoapHeader appends to the session's server URL to build the service
	 * address.
	 */
	private static final String SERVICE = "EWSConnector";
	
	/**
	 * Sends the envelope with an empty SOAP action and an empty list of header properties, and the
	 * ksoap2 transport leaves the response in the envelope. A transport that is neither
	 * HttpTransportSE nor KeepAliveHttpsTransportSE is ignored, and no call is made.
	 */
	public static void callService(SoapSerializationEnvelope envelope, Transport ht) throws Exception {
		
        ArrayList<Object> headers = new ArrayList<Object>();

        if(ht instanceof HttpTransportSE)
		    ((HttpTransportSE) ht).call("", envelope, headers);
        else if(ht instanceof KeepAliveHttpsTransportSE)
            ((KeepAliveHttpsTransportSE) ht).call("", envelope, headers);
	}
	/**
	 * Fetches the url with a plain GET and returns the whole response body in memory. Every
	 * failure is logged and gives null. The status code is not examined, so the body of an error
	 * response is returned as well.
	 */
	public static byte[] download(String url) {
	    DefaultHttpClient client = new DefaultHttpClient();

	    HttpGet GETrequest = new HttpGet(url);
	    HttpResponse GETresponse;
		try {
			GETresponse = client.execute(GETrequest);
		} catch (ClientProtocolException e) {
            Logger.printStackTrace(e);
			return null;
		} catch (IOException e) {
            Logger.printStackTrace(e);
			return null;
		}
	    HttpEntity GETresponseEntity = GETresponse.getEntity();  
	    InputStream is = null;
	    try {
			is = GETresponseEntity.getContent();
		} catch (IllegalStateException e) {
            Logger.printStackTrace(e);
			return null;  
		} catch (IOException e) {
            Logger.printStackTrace(e);
	        return null;
		}  
	    // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
	    byte[] buffer = new byte[8192];
	    int bytesRead;
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    try {
			while ((bytesRead = is.read(buffer)) != -1) {
			    output.write(buffer, 0, bytesRead);
			}
			
		} catch (IOException e) {
            Logger.printStackTrace(e);
			return null;
		}
	    return output.toByteArray();
	}
    public static String getCurrentTimestamp(){
        // Formats the current time in the default time zone and locale. The trailing z appends the
        // zone name, such as GMT, rather than a numeric offset.
        SimpleDateFormat dateFormat =new  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        Date date = new Date();
        String strCurrentDate=dateFormat.format(date);
        return strCurrentDate;
    }

    /**
     * Builds the header for the signed-in session user. It always uses the username/password
     * token, since no session id is passed, and always adds the session-termination element.
     */
    private static Element[] getEAMSoapHeader()
    {
        String strTenant = GenericUtility.getSessionUser().getTenant();
        String strUser =   GenericUtility.getSessionUser().getId();
        String strPWd = GlobalInfo.getEncGlobalInfoProperty("password");
        String strLoginOrg = GenericUtility.getSessionUser().getLoginOrg();
        String strServerURL =   GenericUtility.getSessionUser().getServerURL();
        Element[] header = null;
        // Without a tenant the user id is sent as it is. With a tenant it is sent as id@tenant,
        // for example "u1@t1".
        if (strTenant == null || strTenant.isEmpty()) {
            header = getEAMWSSecHeader_SuperKey( strUser,strPWd, strServerURL + "/" + SERVICE, strLoginOrg,null, true);
        }else
            header = getEAMWSSecHeader_SuperKey( strUser + "@" + strTenant,strPWd, strServerURL + "/" + SERVICE, strLoginOrg,null, true);

        return header;
    }


    /**
     * Builds the SOAP security headers, identifying the device by its device id.
     * A session id, when given, replaces the username token.
     */

    public static Element[] getEAMWSSecHeader(String strWSId, String strWSPwd, String strWSSServiceUrl, String strOrg,String strSessionId, boolean isAutenticationRequired)
    {
        // Collects the elements as Objects and copies them into an Element array at the end,
        // because envelope headers are set as Element[].
        ArrayList<Object> al = new ArrayList<Object>();

        // The binary security token has the same attributes and text on every call and is always
        // the first element.
        Element bstElement = new Element().createElement("wsse", "BinarySecurityToken");
        bstElement.setAttribute("", "xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/04/secext");
        bstElement.setAttribute("", "EncodingType", "wsse:Base64Binary");
        bstElement.setAttribute("", "ValueType", "dstm:WirelessTokenType");
        bstElement.setAttribute("", "Id", "2005-10-03 17:08:01");
        bstElement.addChild(Node.TEXT, "W1lZXERYWURZWklYXlNZUVNZWA==");
        al.add(bstElement);
        // A non-empty session id is sent in a Session element, and the username and password are
        // left out. Otherwise they go into a wsse:Security UsernameToken.
        if(!GenericUtility.isEmptyString(strSessionId) ){
            Element session =  new Element().createElement("", "Session");
            Element sessionID =   new Element().createElement("", "sessionId");
            sessionID.addChild(Node.TEXT, strSessionId);
            session.addChild(Node.ELEMENT, sessionID);
            al.add(session);
        }else{
            Element security =  new Element().createElement("", "wsse:Security");
            security.setAttribute("", "xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/04/secext");
            Element usernameToken =  new Element().createElement("", "UsernameToken");
            usernameToken.setAttribute("", "Id", "MyID");
            Element username =  new Element().createElement("", "Username");
            username.addChild(Node.TEXT, strWSId);
            Element password =  new Element().createElement("", "Password");
            password.addChild(Node.TEXT,strWSPwd);
            usernameToken.addChild(Node.ELEMENT, username);
            usernameToken.addChild(Node.ELEMENT, password);
            security.addChild(Node.ELEMENT, usernameToken);
            al.add(security);
        }
        // When the flag is set, a SessionScenario element with the text "terminate" is added after
        // the credentials.
        if (isAutenticationRequired ) {
            Element wls = new Element().createElement("", "dstm:SessionScenario");
            wls.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
            wls.addChild(Node.TEXT, "terminate");
            al.add(wls);
        }
        // The organization element and the usage identification element are always added last, in
        // that order. The usage element carries Variables.DEVICE_ID with the type Mobile.
        Element organization =  new Element().createElement("", "dstm:Organization");
        organization.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
        organization.addChild(Node.TEXT, strOrg);
        al.add(organization);
        Element flexField = new Element().createElement("", "dstm:UsageIdentification");
        flexField.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
        flexField.setAttribute("", "type", "Mobile");
        flexField.addChild(Node.TEXT, Variables.DEVICE_ID);
        al.add(flexField);
        Element[] elements = new Element[al.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (Element) al.get(i);
        }
        return elements;
    }

    /**
     * Builds the SOAP security headers, identifying the device by the bypass key.
     * A session id, when given, replaces the username token.
     */

    public static Element[] getEAMWSSecHeader_SuperKey(String strWSId, String strWSPwd, String strWSSServiceUrl, String strOrg,String strSessionId, boolean isAutenticationRequired)
    {
        // Builds the elements exactly as getEAMWSSecHeader does, with the same rules for session
        // id, credentials and the termination flag.
        ArrayList<Object> al = new ArrayList<Object>();
        Element bstElement = new Element().createElement("wsse", "BinarySecurityToken");
        bstElement.setAttribute("", "xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/04/secext");
        bstElement.setAttribute("", "EncodingType", "wsse:Base64Binary");
        bstElement.setAttribute("", "ValueType", "dstm:WirelessTokenType");
        bstElement.setAttribute("", "Id", "2005-10-03 17:08:01");
        bstElement.addChild(Node.TEXT, "W1lZXERYWURZWklYXlNZUVNZWA==");
        al.add(bstElement);
        if(!GenericUtility.isEmptyString(strSessionId) ){
            Element session =  new Element().createElement("", "Session");
            Element sessionID =   new Element().createElement("", "sessionId");
            sessionID.addChild(Node.TEXT, strSessionId);
            session.addChild(Node.ELEMENT, sessionID);
            al.add(session);
        }else{
            Element security =  new Element().createElement("", "wsse:Security");
            security.setAttribute("", "xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/04/secext");
            Element usernameToken =  new Element().createElement("", "UsernameToken");
            usernameToken.setAttribute("", "Id", "MyID");
            Element username =  new Element().createElement("", "Username");
            username.addChild(Node.TEXT, strWSId);
            Element password =  new Element().createElement("", "Password");
            password.addChild(Node.TEXT,strWSPwd);
            usernameToken.addChild(Node.ELEMENT, username);
            usernameToken.addChild(Node.ELEMENT, password);
            security.addChild(Node.ELEMENT, usernameToken);
            al.add(security);
        }

        if (isAutenticationRequired ) {
            Element wls = new Element().createElement("", "dstm:SessionScenario");
            wls.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
            wls.addChild(Node.TEXT, "terminate");
            al.add(wls);
        }

        Element organization =  new Element().createElement("", "dstm:Organization");
        organization.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
        organization.addChild(Node.TEXT, strOrg);
        al.add(organization);

        Element flexField = new Element().createElement("", "dstm:UsageIdentification");
        flexField.setAttribute("", "xmlns:dstm", "http://schemas.datastream.net/MP_functions");
        flexField.setAttribute("", "type", "Mobile");
        // The value from getByPassKey takes the place of the device id that getEAMWSSecHeader puts
        // here.
        flexField.addChild(Node.TEXT, getByPassKey());
        al.add(flexField);


        Element[] elements = new Element[al.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (Element) al.get(i);
        }
        return elements;
    }

    /**
     * Returns a fixed string that getEAMWSSecHeader_SuperKey uses as the usage identification
     * text.
     */
    public static String getByPassKey()
    {
        return "<BYPASS_DEVICE_KEY>";
    }


    /**
     * Installs a default SSL socket factory and hostname verifier for
     * HttpsURLConnection based on the platform's default trust store.
     */
    public static void getHttpsCertificate(String strUrl) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        // Both setters change the defaults for every HttpsURLConnection created afterwards in the
        // process. Connections opened earlier keep their own settings.
        HttpsURLConnection.setDefaultHostnameVerifier(
                SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        HttpsURLConnection.setDefaultSSLSocketFactory(context
                .getSocketFactory());
    }

    /**
     * @param soapRequestObj
     * @return the serialized request, or null if serialization failed
     */

    public static String getstr_soap(SoapObject soapRequestObj) {


        String strResponse = null;
        try {
            strResponse = getString_Soap(soapRequestObj);
        } catch (IOException e1) {
            Logger.printStackTrace(e1);
        }
        return strResponse;
    }

    /**
     * @param soapRequestObj
     * @return the serialized request
     * @throws IOException
     */
    public static String getString_Soap(SoapObject soapRequestObj)
            throws IOException {
        // Serializes into an in-memory UTF-8 buffer, so the result is only the XML text and
        // nothing is sent over the network.
        KXmlSerializer _xmlSerializer = new KXmlSerializer();
        // In the given stream create the xml output for the given serializer;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        _xmlSerializer.setOutput(bos, "UTF-8");
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);
        soapSerializationEnvelope.xsd = "http://www.w3.org/2001/XMLSchema"; // Depends on Schema Version
        soapSerializationEnvelope.xsi = "http://www.w3.org/2001/XMLSchema-instance"; // Depends on Schema Version

        // implicitTypes leaves out xsi:type attributes, and setAddAdornments(false) drops the id
        // and root attributes that ksoap2 would otherwise add.
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.implicitTypes = true;
        soapSerializationEnvelope.setAddAdornments(false);
        // getEAMSoapHeader reads the session user, so this call needs an active session.
        soapSerializationEnvelope.headerOut = getEAMSoapHeader();
        // Passes the object that need to be serialized to the SoapEnvelope.
        soapSerializationEnvelope.setOutputSoapObject(soapRequestObj);
        soapSerializationEnvelope.writeBody(_xmlSerializer);
        _xmlSerializer.flush();
        // Decoded with the platform default charset, which on Android is UTF-8 and so matches the
        // serializer's output encoding.
        String strResponse = new String(bos.toByteArray());
        return strResponse;
    }
}
