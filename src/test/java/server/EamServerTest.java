package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.service.SortType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server replacement answers what the app's own Query sends: logins with their licence and
 * device-registration faults, grids with filters, sort and paging, model writes that later reads
 * see, and document files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EamServerTest {

	private EamServer server;

	@Before
	public void start() throws Exception {
		server = new EamServer(0, Paths.get("stubs/server/seed.sql"));
		GenericUtility.setApplicationContext(RuntimeEnvironment.getApplication());
		logIn("ANNA", "anna2024", "EAMTESTDEVICE0001");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private void logIn(String user, String password, String device) {
		User sessionUser = new User();
		sessionUser.setId(user);
		sessionUser.setExternUser(user);
		sessionUser.setLoginOrg("NORTH");
		sessionUser.setServerURL(server.url());
		GenericUtility.getSessionData().setLogInUser(sessionUser);
		GlobalInfo.setEncGlobalInfoProperty("password", password);
		Variables.DEVICE_ID = device;
	}

	private QueryResponse send(Consumer<Query> request) throws InterruptedException {
		final QueryResponse[] response = new QueryResponse[1];
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.setDelegate(r -> response[0] = r);
		request.accept(query);
		for (int i = 0; i < 500 && response[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return response[0];
	}

	private QueryResponse login() throws InterruptedException {
		QueryParameters parameters = new QueryParameters();
		parameters.addOptionalParameter("parameter.org", "NORTH", "STRING");
		return send(q -> q.getGrid("BCLOGIN", "", GridQueryType.GridQueryTypeList, 50, 1, parameters, null));
	}

	@Test
	public void loginChecksThePasswordAndTheDevice() throws Exception {
		QueryResponse response = login();
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, response.responseType);
		assertEquals("ANNA", response.gridData.getFieldAsString("usr_code", 0));
		assertEquals("12.2", response.gridData.getFieldAsString("pvs_version", 0));
		assertEquals("1", response.gridData.getFieldAsString("DEV_CODE", 0));

		logIn("ANNA", "wrong", "EAMTESTDEVICE0001");
		response = login();
		assertEquals(QueryResponseType.QueryResponseTypeFailure, response.responseType);
		assertEquals("The authentication server did not authenticate the user.", response.fault);

		// an unknown device gets fault 5; registered through AddPrinter (sent with the bypass key) it logs in
		logIn("BRUNO", "bruno2024", "NEWTABLET42");
		assertEquals("5", login().faultCode);
		QueryParameters device = new QueryParameters();
		device.addField("PRINTERCODE", 1);
		device.addField("PRINTERDESC", "Tablet 42");
		device.addField("ORGANIZATIONCODE", "*");
		device.addField("DESTINATION", "NEWTABLET42");
		device.addField("TYPECODE", "ATAB");
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(q -> q.runRequest("AddPrinter", device)).responseType);
		assertEquals("BRUNO", login().gridData.getFieldAsString("USR_CODE", 0));

		// the bypass key itself opens no grid but registration's, and a device not in use gets fault 3
		logIn("BRUNO", "bruno2024", "<BYPASS_DEVICE_KEY>");
		assertEquals("5", login().faultCode);
		logIn("BRUNO", "bruno2024", "EAMRETIREDDEVICE02");
		assertEquals("3", login().faultCode);
	}

	@Test
	public void gridsApplyFiltersDataspySortAndPaging() throws Exception {
		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("EVT_ORG", "NORTH", QueryParameterOperatorType.QueryParameterOperatorEqual);
		parameters.addFilter("EVT_DESC", "pump", QueryParameterOperatorType.QueryParameterOperatorContains);
		parameters.addSort("EVT_CODE", SortType.SortTypeDesc);
		QueryResponse open = send(q -> q.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 2, 1, parameters, "3563"));
		assertEquals("10003", open.gridData.getFieldAsString("EVT_CODE", 0));
		assertEquals("10001", open.gridData.getFieldAsString("EVT_CODE", 1));
		assertFalse(open.gridData.moreData);

		// without the dataspy the completed 10009 and 10006 are listed too, over two pages
		QueryResponse first = send(q -> q.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 2, 1, parameters, null));
		assertEquals("10009", first.gridData.getFieldAsString("EVT_CODE", 0));
		assertEquals("10006", first.gridData.getFieldAsString("EVT_CODE", 1));
		assertTrue(first.gridData.moreData);
		assertEquals(2, first.gridData.currentPosition);
		QueryResponse second = send(q -> q.getGrid("WCJOBM", "WCJOBS", GridQueryType.GridQueryTypeList, 2, 3, parameters, null));
		assertEquals("10003", second.gridData.getFieldAsString("EVT_CODE", 0));
		assertEquals("Pump 1 seal leaking", second.gridData.getFieldAsString("EVT_DESC", 1));
		assertFalse(second.gridData.moreData);
		assertEquals(4, second.gridData.currentPosition);
	}

	@Test
	public void gridsKeepToTheOrganisationsOfTheUser() throws Exception {
		// ANNA has NORTH only: no SOUTH equipment, work order, cost code or history in lists or downloads
		assertTrue(column("OCOBJCADR", "OBJ_CODE", null).contains("PUMP-001"));
		assertFalse(column("OCOBJCADR", "OBJ_CODE", null).contains("MOTOR-S1"));
		assertFalse(column("LVPARENTWO", "PARENTWO", null).contains("10007"));
		assertEquals(Arrays.asList("CC100", "CC200"), column("LVIRCSTC", "COSTCODE", null));
		assertEquals(Arrays.asList("10006", "10008", "10009", "10010"), column("OCJOBH_IPAD", "EVT_CODE", null));

		// BRUNO has SOUTH too: its rows where a list asks for SOUTH; a download keeps to the log-in organisation
		logIn("BRUNO", "bruno2024", "EAMTESTDEVICE0001");
		assertEquals(Arrays.asList("10007"), column("LVPARENTWO", "PARENTWO", "SOUTH"));
		assertTrue(column("OCOBJCADR", "OBJ_CODE", null).contains("MOTOR-S1"));
		assertFalse(column("WCJOBDEL", "EVT_CODE", null).contains("10007"));
		logIn("EAMADMIN", "admin2024", "EAMTESTDEVICE0001");
		GenericUtility.getSessionUser().setLoginOrg("SOUTH");
		List<String> south = column("WCJOBS_FULL_IPAD", "EVT_CODE", null);
		assertTrue(south.contains("10007") && !south.contains("10001"));
	}

	/** The values of a column of a grid, sorted; org is the organisation a list asks for (control.org). */
	private List<String> column(String grid, String column, String org) throws InterruptedException {
		QueryParameters parameters = new QueryParameters();
		if (org != null)
			parameters.addOptionalParameter("control.org", org, "text");
		parameters.addSort(column, SortType.SortTypeAsc);
		GridData rows = send(q -> q.getGrid(grid, "", GridQueryType.GridQueryTypeList, 100, 1, parameters, null)).gridData;
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < rows.fieldValues.size(); i++)
			values.add(rows.getFieldAsString(column, i));
		return values;
	}

	@Test
	public void workOrderChangesPersistUnderTheStatusRules() throws Exception {
		QueryParameters key = new QueryParameters();
		key.addField("JOBNUM", "10001");
		key.addField("ORGANIZATIONCODE", "NORTH");
		R5EVENTS workOrder = (R5EVENTS) send(q -> q.getModel("R5EVENTS", key)).data.get(0);
		assertEquals("Released", workOrder.EVT_STATUS_DESC);
		assertEquals("PUMP-001", workOrder.EVT_OBJECT);

		workOrder.EVT_DESC = "Seal replaced & tested";
		workOrder.EVT_STATUS = "IP";
		QueryResponse saved = send(q -> q.updateModel(workOrder));
		assertEquals(saved.fault, QueryResponseType.QueryResponseTypeSuccess, saved.responseType);
		assertEquals("10001", ((HashMap<?, ?>) saved.data.get(0)).get("JOBNUM"));
		R5EVENTS read = (R5EVENTS) send(q -> q.getModel("R5EVENTS", key)).data.get(0);
		assertEquals("Seal replaced & tested", read.EVT_DESC);
		assertEquals("In progress", read.EVT_STATUS_DESC);

		// R5AUTH has no IP -> WR; IP -> C needs an electronic signature (R5ELECREC)
		read.EVT_STATUS = "WR";
		assertEquals("The status cannot be changed from IP to WR.", send(q -> q.updateModel(read)).fault);
		read.EVT_STATUS = "C";
		assertEquals("This status change needs a valid electronic signature.", send(q -> q.updateModel(read)).fault);
		read.EVT_ESUSER = "anna";
		read.EVT_ESPASSWORD = "anna2024";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, send(q -> q.updateModel(read)).responseType);
		assertEquals("C", ((R5EVENTS) send(q -> q.getModel("R5EVENTS", key)).data.get(0)).EVT_RSTATUS);
	}

	@Test
	public void uploadedDocumentFileIsDownloadedAgain() throws Exception {
		QueryParameters association = new QueryParameters();
		association.addField("DOCUMENTENTITY_DOCUMENTENTITYID_DOCUMENT", "1002");
		association.addField("DOCUMENTENTITY_DOCUMENTENTITYID_CODE", "10003");
		QueryResponse linked = send(q -> q.runRequest("AddDocumentAssociation", association));
		assertEquals("1002", ((HashMap<?, ?>) linked.data.get(0)).get("DOC_CODE"));

		// the multipart request of UploadDocumentService: its SOAP part, then the file
		byte[] photo = { (byte) 0xFF, (byte) 0xD8, 13, 10, 0, 45, 45, (byte) 0xFF, (byte) 0xD9 };
		String part = "------=_Part_0_9717476.1180609409200\r\n";
		ByteArrayOutputStream upload = new ByteArrayOutputStream();
		upload.write((part + "Content-Type: text/xml; charset=UTF-8\r\nContent-Transfer-Encoding: binary\r\nContent-Id: <A580516814ED19F6ED98A81DECA9CCB2>\r\n\r\n"
				+ envelope("ANNA@", "<tt:echoElements xmlns:tt=\"EWSConnector\"/><MP6281_UploadAttachment_001><FILE>leak.jpg</FILE><DOCUMENTCODE>1002</DOCUMENTCODE>"
						+ "<OVERWRITEEXISTING>true</OVERWRITEEXISTING><UPLOADMODE>COMPLETE</UPLOADMODE><CHUNKSIZE>9</CHUNKSIZE><UPLOADTYPE>MOBILE</UPLOADTYPE>"
						+ "</MP6281_UploadAttachment_001>")
				+ "\r\n" + part + "Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\nContent-Id: <8D5F8659328CB17A9737107B27614C07>\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		upload.write(photo);
		upload.write("\r\n------=_Part_0_9717476.1180609409200--\r\n".getBytes(StandardCharsets.UTF_8));
		String uploaded = post(upload.toByteArray(), "multipart/related; type=\"text/xml\"; start=\"<A580516814ED19F6ED98A81DECA9CCB2>\"; "
				+ "boundary=\"----=_Part_0_9717476.1180609409200\"");
		assertTrue(uploaded, uploaded.contains("<CHUNKSIZE>9</CHUNKSIZE>"));

		// DownloadAttachment answers a SOAP part and the file as a second part
		String answer = post(envelope("ANNA", "<DownloadAttachment><DOCUMENTCODE>1002</DOCUMENTCODE></DownloadAttachment>").getBytes(StandardCharsets.UTF_8),
				"text/xml; charset=utf-8");
		assertTrue(answer, answer.contains("<CHUNKSIZE>9</CHUNKSIZE>") && answer.contains("<FILE>leak.jpg</FILE>"));
		int start = answer.indexOf("Content-Id: <file>\r\n\r\n") + "Content-Id: <file>\r\n\r\n".length();
		assertEquals(new String(photo, StandardCharsets.ISO_8859_1), answer.substring(start, start + photo.length));
	}

	private static String envelope(String user, String body) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Header><wsse:Security xmlns:wsse=\"x\"><UsernameToken>"
				+ "<Username>" + user + "</Username><Password>anna2024</Password></UsernameToken></wsse:Security><SessionScenario>terminate</SessionScenario>"
				+ "<Organization>NORTH</Organization><UsageIdentification>EAMTESTDEVICE0001</UsageIdentification></soapenv:Header><soapenv:Body>" + body
				+ "</soapenv:Body></soapenv:Envelope>";
	}

	/** The answer's bytes as ISO-8859-1 text, so a binary part keeps its bytes. */
	private String post(byte[] request, String contentType) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/axis/services/EWSConnector").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = c.getOutputStream()) {
			out.write(request);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int b; (b = in.read()) != -1;)
				body.write(b);
		}
		return body.toString("ISO-8859-1");
	}
}
