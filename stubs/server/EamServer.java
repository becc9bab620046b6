// Small replacement of the EAM server for this project's tests and runs: the SOAP endpoint
// /axis/services/EWSConnector on 127.0.0.1. It checks the user, organisation and device of every
// request (fault 5 for an unregistered device, 3 for one not in use), keeps the sessions that
// sync downloads open, and answers grids, model and run requests, connector requests and
// document upload/download from its own H2 database (loaded from seed.sql).
// Start: mvn -q compile exec:java@server [-Dserver.port=8088] [-Dserver.seed=stubs/server/seed.sql]
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class EamServer {

	static final String BYPASS = "<BYPASS_DEVICE_KEY>";
	private static final String PATH = "/axis/services/EWSConnector";
	private static final String NS = "http://schemas.datastream.net/MP_functions";
	private static final String PART_BOUNDARY = "----=_Part_EamServer_0";
	private static final Logger LOG = Logger.getLogger("server");

	private final Store store;
	private final Ops ops;
	private final HttpServer http;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	/** An error answered as a SOAP fault; code is the ReasonCode the app reads (5, 3, ...). */
	static class Fault extends Exception {
		final String code;

		Fault(String message) {
			this(message, "0");
		}

		Fault(String message, String code) {
			super(message);
			this.code = code;
		}
	}

	/** Who sends a request: user, organisation, group and device key. */
	static class Session {
		String user, org, group, lang, device;

		Map<String, Object> params() {
			Map<String, Object> p = Store.params();
			p.put("session.user", user);
			p.put("session.org", org);
			p.put("session.group", group);
			p.put("session.lang", lang);
			p.put("session.device", device);
			return p;
		}
	}

	/** A SOAP body, optionally followed by a file in a multipart answer. */
	private static class Reply {
		Xml.X body;
		String fault, faultCode, session;
		byte[] file;
	}

	public EamServer(int port, Path seed) throws Exception {
		store = new Store(seed);
		ops = new Ops(store);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PATH, this::exchange);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** What a user types as the server URL on the Setup screen. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() throws Exception {
		http.stop(0);
		store.close();
	}

	public static void main(String[] args) throws Exception {
		EamServer server = new EamServer(Integer.getInteger("server.port", 8088),
				Paths.get(System.getProperty("server.seed", "stubs/server/seed.sql")));
		System.out.println("EAM server replacement on " + server.url() + "  (server URL for the Setup screen; endpoint " + PATH + ")");
	}

	private void exchange(HttpExchange exchange) throws IOException {
		Reply reply;
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			synchronized (store) {
				reply = answer(exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray());
			}
		} catch (Exception e) {
			LOG.warning("request failed: " + e);
			reply = new Reply();
			reply.fault = String.valueOf(e.getMessage() == null ? e : e.getMessage());
			reply.faultCode = "0";
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		if (reply.session != null)
			xml.append("<soapenv:Header><Session><sessionId>").append(Xml.esc(reply.session)).append("</sessionId></Session></soapenv:Header>");
		xml.append("<soapenv:Body>");
		if (reply.fault != null) {
			String m = Xml.esc(reply.fault);
			// detail/Exception/ErrorList/Errors/Error/Property is the field reference the app shows;
			// ReasonCode is read as the fault code of grid requests
			xml.append("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>").append(m).append("</faultstring><detail>")
					.append("<ns1:Exception xmlns:ns1=\"").append(NS).append("\" name=\"ExceptionInfo\"><ns1:ErrorList><ns1:Errors><ns1:Error><ns1:Message>")
					.append(m).append("</ns1:Message><ns1:Property>").append(m).append("</ns1:Property></ns1:Error></ns1:Errors></ns1:ErrorList><ns1:Message>")
					.append(m).append("</ns1:Message><ns1:ReasonCode>").append(Xml.esc(reply.faultCode)).append("</ns1:ReasonCode></ns1:Exception></detail></soapenv:Fault>");
		} else
			reply.body.write(xml);
		xml.append("</soapenv:Body></soapenv:Envelope>");
		byte[] out = xml.toString().getBytes(StandardCharsets.UTF_8);
		String type = "text/xml; charset=utf-8";
		if (reply.file != null) {
			ByteArrayOutputStream parts = new ByteArrayOutputStream();
			String head = "--" + PART_BOUNDARY + "\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Transfer-Encoding: binary\r\nContent-Id: <body>\r\n\r\n";
			parts.write(head.getBytes(StandardCharsets.UTF_8));
			parts.write(out);
			parts.write(("\r\n--" + PART_BOUNDARY + "\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\nContent-Id: <file>\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			parts.write(reply.file);
			parts.write(("\r\n--" + PART_BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out = parts.toByteArray();
			type = "multipart/related; type=\"text/xml\"; boundary=\"" + PART_BOUNDARY + "\"";
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.toLowerCase().contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(out);
			}
			out = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(reply.fault == null ? 200 : 500, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private Reply answer(String contentType, byte[] body) throws Exception {
		byte[] file = null;
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			List<byte[]> parts = parts(body, contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
			body = parts.isEmpty() ? body : parts.get(0);
			file = parts.size() > 1 ? parts.get(1) : null;
		}
		Element envelope = Xml.parse(body);
		Element header = Xml.child(envelope, "Header");
		Element op = null;
		for (Element e : Xml.children(Xml.child(envelope, "Body")))
			if (op == null && !Xml.local(e).equals("echoElements"))
				op = e;
		Reply reply = new Reply();
		if (op == null) {
			reply.fault = "The request has no body.";
			reply.faultCode = "0";
			return reply;
		}
		String name = Xml.local(op);
		boolean grid = name.startsWith("MP0118_") || name.startsWith("MP0117_") || name.startsWith("MP0116_");
		String request = grid ? Xml.attr(Xml.find(op, "GRID"), "GRID_NAME") : ops.requestName(op);
		String sessionId = trim(Xml.text(Xml.find(header, "sessionId")));
		boolean terminate = "terminate".equalsIgnoreCase(trim(Xml.text(Xml.find(header, "SessionScenario"))));
		try {
			Session session = sessionId.isEmpty() ? login(header) : sessions.get(sessionId);
			if (session == null)
				throw new Fault("The session " + sessionId + " is not valid or has ended.", "0");
			session.device = trim(Xml.text(Xml.find(header, "UsageIdentification")));
			device(session, grid ? "BCTERM".equalsIgnoreCase(request) || "BCINST".equalsIgnoreCase(request) : "AddPrinter".equals(request));
			if (grid)
				reply.body = grid(name, op, session);
			else if (name.startsWith("MP6281_"))
				reply.body = upload(op, file);
			else if (name.startsWith("MP0123_"))
				reply.body = connector(op);
			else if (request.contains("DownloadAttachment"))
				reply.file = download(op, reply);
			else
				reply.body = ops.handle(op, session);
			if (sessionId.isEmpty() && !terminate) {
				sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				sessions.put(sessionId, session);
			}
			if (terminate)
				sessions.remove(sessionId);
			else
				reply.session = sessionId;
			LOG.fine(request + " answered");
		} catch (Fault f) {
			LOG.info(request + ": fault " + f.code + " " + f.getMessage());
			reply.fault = f.getMessage();
			reply.faultCode = f.code;
		} catch (java.sql.SQLException e) {
			// a rule of the data refused the request (missing value, unknown key, ...)
			LOG.info(request + ": " + e.getMessage());
			reply.fault = e.getMessage().split("[;\n]")[0];
			reply.faultCode = "0";
		}
		return reply;
	}

	/** Checks user name and password (user@tenant is accepted) and the user's organisation. */
	private Session login(Element header) throws Exception {
		Map<String, Object> p = Store.params();
		String user = trim(Xml.text(Xml.find(header, "Username")));
		p.put("user", user.contains("@") ? user.substring(0, user.indexOf('@')) : user);
		p.put("password", Xml.text(Xml.find(header, "Password")));
		p.put("org", trim(Xml.text(Xml.find(header, "Organization"))));
		Store.Rows rows = store.query("SELECT u.USR_CODE, u.USR_LANG, u.USR_GROUP FROM R5USERS u JOIN WS_USERPWD w ON w.USR_CODE = u.USR_CODE "
				+ "WHERE UPPER(u.USR_CODE) = UPPER(:user) AND w.USR_PASSWORD = :password", p);
		if (rows.data.isEmpty())
			throw new Fault("The authentication server did not authenticate the user.", "1");
		Session session = new Session();
		session.user = (String) rows.data.get(0)[0];
		session.lang = (String) rows.data.get(0)[1];
		p.put("user", session.user);
		Store.Rows org = store.query("SELECT UOG_ORG, UOG_GROUP FROM R5USERORGANIZATION WHERE UOG_USER = :user AND UOG_ORG = UPPER(:org)", p);
		if (org.data.isEmpty())
			throw new Fault("User " + session.user + " is not authorized for organization " + p.get("org") + ".", "2");
		session.org = (String) org.data.get(0)[0];
		session.group = org.data.get(0)[1] != null ? (String) org.data.get(0)[1] : (String) rows.data.get(0)[2];
		return session;
	}

	/** The device key must belong to a registered device in use; the bypass key only reaches registration. */
	private void device(Session session, boolean registration) throws Exception {
		if (BYPASS.equals(session.device)) {
			if (!registration)
				throw new Fault("This device is not registered.", "5");
			return;
		}
		Map<String, Object> p = Store.params();
		p.put("device", session.device);
		Store.Rows rows = store.query("SELECT DEV_CODE, DEV_NOTUSED FROM R5DEVICE WHERE DEV_DESTINATION = :device", p);
		if (rows.data.isEmpty())
			throw new Fault("This device is not registered.", "5");
		if ("+".equals(rows.data.get(0)[1]))
			throw new Fault("This device is not licensed for use. Ask your administrator to activate it.", "3");
	}

	private Xml.X grid(String name, Element op, Session session) throws Exception {
		Store.GridRequest r = new Store.GridRequest();
		Element g = Xml.find(op, "GRID");
		r.grid = Xml.attr(g, "GRID_NAME");
		r.function = Xml.attr(g, "USER_FUNCTION_NAME");
		r.rows = Integer.parseInt(trim(Xml.attr(g, "NUMBER_OF_ROWS_FIRST_RETURNED")));
		r.cursor = Integer.parseInt(trim(Xml.attr(g, "CURSOR_POSITION")));
		r.dataspy = Xml.attr(Xml.find(op, "DATASPY"), "DATASPY_ID");
		for (Element e : Xml.all(op, "LOV_PARAMETER"))
			r.params.put(Xml.attr(e, "ALIAS_NAME"), Xml.attr(e, "VALUE"));
		for (Element e : Xml.all(op, "MADDON_FILTER")) {
			Store.Filter f = new Store.Filter();
			f.alias = Xml.attr(e, "ALIAS_NAME");
			f.operator = Xml.attr(e, "OPERATOR");
			f.value = Xml.attr(e, "VALUE");
			f.joiner = Xml.attr(e, "JOINER");
			f.lparen = "true".equalsIgnoreCase(Xml.attr(e, "LPAREN"));
			f.rparen = "true".equalsIgnoreCase(Xml.attr(e, "RPAREN"));
			r.filters.add(f);
		}
		for (Element e : Xml.all(op, "ADDON_SORT"))
			r.sorts.add(new String[] { Xml.attr(e, "ALIAS_NAME"), Xml.attr(e, "TYPE") });
		Store.Rows rows = store.grid(r, session.params());

		int start = Math.max(r.cursor, 1);
		int last = start - 1 + rows.data.size();
		Xml.X result = new Xml.X(name + "_Result").attr("xmlns", NS + "/" + name + "_Result");
		Xml.X grid = result.add(new Xml.X("GRIDRESULT")).add(new Xml.X("GRID"));
		grid.add(new Xml.X("METADATA")).add("GRIDID", r.gridId).add("GRIDNAME", r.grid).add("DATASPYID", trim(r.dataspy)).add("DATASPYNAME", "")
				.add("NUMBEROFROWSFIRSTRETURNED", r.rows).add("CURSORPOSITION", start).add("MORERECORDPRESENT", rows.total > last ? "+" : "-")
				.add("CURRENTCURSORPOSITION", last).add("RECORDS", rows.total);
		Xml.X fields = grid.add(new Xml.X("FIELDS"));
		for (int i = 0; i < rows.names.size(); i++) {
			int type = rows.types.get(i);
			fields.add(new Xml.X("FIELD").attr("aliasnum", i + 1).attr("name", rows.names.get(i)).attr("order", i)
					.attr("type", Store.numeric(type) ? "DECIMAL" : Store.temporal(type) ? "DATETIME" : "VARCHAR").attr("label", rows.names.get(i)));
		}
		Xml.X data = grid.add(new Xml.X("DATA"));
		for (int row = 0; row < rows.data.size(); row++) {
			Xml.X x = data.add(new Xml.X("ROW").attr("id", start + row));
			for (int i = 0; i < rows.names.size(); i++)
				x.add(new Xml.X("D", Store.text(rows.data.get(row)[i])).attr("n", i + 1));
		}
		return result;
	}

	/** MP0123: inserts (or replaces, by key) one row of the table named by daoClass. */
	private Xml.X connector(Element op) throws Exception {
		String dao = trim(Xml.text(Xml.find(op, "daoClass")));
		Map<String, Object> p = Store.params();
		p.put("model", dao);
		Store.Rows def = store.query("SELECT TABLE_NAME FROM WS_MODEL WHERE MODEL = :model", p);
		Store.Table table = def.data.isEmpty() ? null : store.table((String) def.data.get(0)[0]);
		if (table == null)
			throw new Fault("DAO class " + dao + " is not supported.");
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Element field : Xml.all(op, "datafield")) {
			String column = table.column(trim(Xml.text(Xml.child(field, "name"))));
			if (column != null && !names.contains(column)) {
				names.add(column);
				values.add(Store.convert(Xml.text(Xml.child(field, "value")), table.columns.get(column)));
			}
		}
		if (table.column("UPDATED") != null && !names.contains("UPDATED")) {
			names.add("UPDATED");
			values.add(new java.sql.Timestamp(System.currentTimeMillis()));
		}
		boolean keyed = !table.key.isEmpty() && names.containsAll(table.key);
		String sql = (keyed ? "MERGE INTO " : "INSERT INTO ") + table.name + " (" + String.join(", ", names) + ")"
				+ (keyed ? " KEY(" + String.join(", ", table.key) + ")" : "") + " VALUES (" + String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")";
		try (PreparedStatement ps = store.db.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			ps.executeUpdate();
		}
		store.touch(table.name);
		Xml.X result = new Xml.X("MP0123_ConnectorRequest_001_Result");
		result.add(new Xml.X("response")).add(new Xml.X("action")).attr("aid", "1").add("status", "OK");
		return result;
	}

	/** MP6281: keeps the file of an existing document and answers the number of bytes received. */
	private Xml.X upload(Element op, byte[] file) throws Exception {
		Map<String, Object> p = Store.params();
		p.put("code", URLDecoder.decode(trim(Xml.text(Xml.find(op, "DOCUMENTCODE"))), "UTF-8"));
		p.put("file", URLDecoder.decode(trim(Xml.text(Xml.find(op, "FILE"))), "UTF-8"));
		if (file == null)
			throw new Fault("The request carries no file.");
		if (store.query("SELECT DOC_CODE FROM R5DOCUMENTS WHERE DOC_CODE = :code", p).data.isEmpty())
			throw new Fault("Document " + p.get("code") + " does not exist.");
		try (PreparedStatement ps = store.db.prepareStatement("MERGE INTO WS_FILES (DOC_CODE, FILENAME, CONTENT) KEY(DOC_CODE) VALUES (?, ?, ?)")) {
			ps.setString(1, (String) p.get("code"));
			ps.setString(2, (String) p.get("file"));
			ps.setBytes(3, file);
			ps.executeUpdate();
		}
		p.put("size", String.valueOf(file.length));
		store.script("UPDATE R5DOCUMENTS SET DOC_FILENAME = :file, DOC_FILESIZE = :size, DOC_FILEUPDATED = CURRENT_TIMESTAMP, UPDATED = CURRENT_TIMESTAMP WHERE DOC_CODE = :code", p);
		Xml.X result = new Xml.X("MP6281_UploadAttachment_001_Result");
		result.add(new Xml.X("ResultData")).add("FILE", p.get("file")).add("DOCUMENTCODE", p.get("code")).add("CHUNKSIZE", file.length);
		return result;
	}

	/** DownloadAttachment: the stored file of a document, as a SOAP part plus a binary part (CHUNKSIZE = its length). */
	private byte[] download(Element op, Reply reply) throws Exception {
		Element code = Xml.find(op, "DOCUMENTCODE");
		Map<String, Object> p = Store.params();
		p.put("code", trim(Xml.text(code != null ? code : Xml.find(op, "DOC_CODE"))));
		Store.Rows rows = store.query("SELECT FILENAME, CONTENT FROM WS_FILES WHERE DOC_CODE = :code", p);
		if (rows.data.isEmpty())
			throw new Fault("Document " + p.get("code") + " has no file.");
		java.sql.Blob blob = (java.sql.Blob) rows.data.get(0)[1];
		byte[] file = blob.getBytes(1, (int) blob.length());
		Map<String, Object> answer = Store.params();
		answer.put("FILE", rows.data.get(0)[0]);
		answer.put("FILENAME", rows.data.get(0)[0]);
		answer.put("DOCUMENTCODE", p.get("code"));
		answer.put("CHUNKSIZE", file.length);
		reply.body = ops.result(ops.requestName(op), answer);
		return file;
	}

	/** The parts of a multipart body, each without its headers. */
	private static List<byte[]> parts(byte[] body, String boundary) {
		List<byte[]> parts = new ArrayList<byte[]>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0)
				break;
			int end = next < 0 ? body.length : next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			byte[] part = new byte[Math.max(0, end - headersEnd - 4)];
			System.arraycopy(body, headersEnd + 4, part, 0, part.length);
			parts.add(part);
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String trim(String text) {
		return text == null ? "" : text.trim();
	}
}
