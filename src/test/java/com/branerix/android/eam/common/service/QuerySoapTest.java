package com.branerix.android.eam.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

/**
 * Connected mode: Query sends its SOAP envelopes (WebService, WSUtils header, XMLDecoder body,
 * the ksoap2 replacement) to an endpoint on 127.0.0.1 and decodes what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuerySoapTest {

	private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

	private HttpServer server;
	private final List<Document> requests = new ArrayList<Document>();
	private String reply;

	@Before
	public void startEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/axis/services/EWSConnector", exchange -> {
			try {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;)
					body.write(b);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				requests.add(factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.toByteArray())));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] out = String.format(ENVELOPE, reply).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(reply.contains("Fault") ? 500 : 200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		GenericUtility.setApplicationContext(RuntimeEnvironment.getApplication());
		User user = new User();
		user.setId("TECH1");
		user.setExternUser("TECH1");
		user.setLoginOrg("ORG1");
		user.setServerURL("http://127.0.0.1:" + server.getAddress().getPort());
		GenericUtility.getSessionData().setLogInUser(user);
		GlobalInfo.setEncGlobalInfoProperty("password", "secret");
		Variables.DEVICE_ID = "DEVICE-1";
	}

	@After
	public void stopEndpoint() {
		server.stop(0);
	}

	private QueryResponse send(String answer, java.util.function.Consumer<Query> request) throws InterruptedException {
		reply = answer;
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> response[0] = r);
		request.accept(query);
		for (int i = 0; i < 500 && response[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return response[0];
	}

	private String sent(String localName) {
		return requests.get(requests.size() - 1).getElementsByTagNameNS("*", localName).item(0).getTextContent();
	}

	@Test
	public void requestsCarryTheHeaderAndAnswersAreDecoded() throws Exception {
		QueryParameters parameters = new QueryParameters();
		parameters.addField("JOBNUM", "W1001");
		QueryResponse response = send("<GetActivityWarranty_Result><RECORD><WARRANTY>true</WARRANTY></RECORD></GetActivityWarranty_Result>",
				q -> q.runRequest("GetActivityWarranty", parameters));
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, response.responseType);
		assertEquals("true", ((HashMap<?, ?>) response.data.get(0)).get("WARRANTY"));
		assertEquals("TECH1", sent("Username"));
		assertEquals("secret", sent("Password"));
		assertEquals("ORG1", sent("Organization"));
		assertEquals("W1001", sent("JOBNUM"));

		response = send("<MP0118_GetGridHeaderData_001_Result><GRIDRESULT><GRID><METADATA><MORERECORDPRESENT>-</MORERECORDPRESENT>"
				+ "<CURRENTCURSORPOSITION>1</CURRENTCURSORPOSITION></METADATA><FIELDS><FIELD aliasnum='1' name='evt_code'/></FIELDS>"
				+ "<DATA><ROW><D n='1'>W1001</D></ROW></DATA></GRID></GRIDRESULT></MP0118_GetGridHeaderData_001_Result>",
				q -> q.getGrid("WCJOBM", "WSJOBS", GridQueryType.GridQueryTypeList, 50, 1, new QueryParameters(), null));
		assertEquals("W1001", response.gridData.getFieldAsString("EVT_CODE", 0));
		assertEquals("WCJOBM", ((org.w3c.dom.Element) requests.get(1).getElementsByTagNameNS("*", "GRID").item(0)).getAttribute("GRID_NAME"));
		assertEquals("DEVICE-1", sent("UsageIdentification"));

		R5LBSDATA position = new R5LBSDATA();
		position.LBS_USER = "TECH1";
		response = send("<MP0123_ConnectorRequest_001_Result/>", q -> q.addModel(position));
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, response.responseType);
		// latitude, longitude, then the user: the connector's mpl: elements keep their namespace
		assertEquals("TECH1", requests.get(2).getElementsByTagNameNS("http://schemas.datastream.net/BaseLib", "value").item(2).getTextContent());
	}

	@Test
	public void faultsBecomeFailuresWithFieldReferenceOrConfirmations() throws Exception {
		QueryParameters parameters = new QueryParameters();
		parameters.addField("JOBNUM", "W1001");
		QueryResponse response = send("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>Invalid value</faultstring><detail>"
				+ "<Exception><ErrorList><Errors><Error><Message>Invalid value</Message><Property>evt_desc</Property></Error></Errors>"
				+ "</ErrorList></Exception></detail></soapenv:Fault>", q -> q.runRequest("GetActivityWarranty", parameters));
		assertEquals(QueryResponseType.QueryResponseTypeFailure, response.responseType);
		assertEquals("evt_desc", response.getFieldReference());
		assertNull(response.data);

		response = send("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>Reset the checklist?</faultstring></soapenv:Fault>",
				q -> q.runRequest("GetActivityWarranty", parameters));
		assertEquals(QueryResponseType.QueryResponseTypeConfirm, response.responseType);
		assertEquals("Reset the checklist?", response.fault);
	}
}
