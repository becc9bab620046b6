// Small replacement of the EAM server for this project's tests and runs: the model operations
// (add/get/sync/delete) and run requests, read and answered in the shape that the app's own
// mapping files (/XMLMappings/<request>.json, <request>_Result.json, /ModelMappings/<Model>.json)
// define. Models map to tables through WS_MODEL and WS_ALIAS, run requests to SQL in WS_RUN.
package server;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

class Ops {

	private static final Pattern ROOT = Pattern.compile("<\\s*([A-Za-z_][\\w.:-]*)");

	private final Store store;
	private Path resources;
	private Map<String, String> requestsByRoot;
	private Map<String, String[]> modelsByRequest;
	private final Map<String, Map<String, List<String>>> aliases = new HashMap<String, Map<String, List<String>>>();

	Ops(Store store) throws SQLException {
		this.store = store;
		Store.Rows rows = store.query("SELECT MODEL, ALIAS, COLUMN_NAME FROM WS_ALIAS", Store.params());
		for (Object[] row : rows.data) {
			if (!aliases.containsKey(row[0]))
				aliases.put((String) row[0], new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER));
			if (!aliases.get(row[0]).containsKey(row[1]))
				aliases.get(row[0]).put((String) row[1], new ArrayList<String>());
			aliases.get(row[0]).get(row[1]).add((String) row[2]);
		}
	}

	// ---------------------------------------------------------------- mapping files

	private synchronized void index() throws IOException {
		if (requestsByRoot != null)
			return;
		requestsByRoot = new HashMap<String, String>();
		modelsByRequest = new HashMap<String, String[]>();
		String dir = System.getProperty("server.mappings");
		URL url = Ops.class.getResource("/XMLMappings");
		if (dir != null)
			resources = Paths.get(dir);
		else if (url != null && "file".equals(url.getProtocol()))
			resources = Paths.get(url.getPath()).getParent();
		else
			resources = Paths.get("src/main/resources");
		if (Files.isDirectory(resources.resolve("XMLMappings"))) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(resources.resolve("XMLMappings"), "*.json")) {
				for (Path file : files) {
					String request = file.getFileName().toString().replaceAll("\\.json$", "");
					Map<String, Object> mapping = mapping(request);
					Object template = mapping == null ? null : mapping.get("template");
					Matcher m = template == null ? null : ROOT.matcher(template.toString().replaceAll("<\\?[^>]*\\?>", ""));
					if (!request.endsWith("_Result") && m != null && m.find()) {
						String root = m.group(1).substring(m.group(1).indexOf(':') + 1);
						if (!requestsByRoot.containsKey(root) || root.equals(request))
							requestsByRoot.put(root, request);
					}
				}
			}
		}
		if (Files.isDirectory(resources.resolve("ModelMappings"))) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(resources.resolve("ModelMappings"), "*.json")) {
				for (Path file : files) {
					String model = file.getFileName().toString().replaceAll("\\.json$", "");
					Map<String, Object> ops = json(file);
					for (String action : new String[] { "add", "get", "sync", "delete" })
						if (ops.get(action) != null && !modelsByRequest.containsKey(ops.get(action).toString()))
							modelsByRequest.put(ops.get(action).toString(), new String[] { model, action });
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> mapping(String request) throws IOException {
		Path file = resources.resolve("XMLMappings").resolve(request + ".json");
		return Files.isRegularFile(file) ? json(file) : null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(Path file) throws IOException {
		return (Map<String, Object>) new Json(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).value();
	}

	/** The request (mapping file) name whose template has op's element as its root. */
	String requestName(Element op) throws IOException {
		index();
		String root = Xml.local(op);
		return requestsByRoot.containsKey(root) ? requestsByRoot.get(root) : root;
	}

	// ---------------------------------------------------------------- requests

	Xml.X handle(Element op, EamServer.Session session) throws Exception {
		String request = requestName(op);
		Map<String, Object> mapping = mapping(request);
		if (mapping == null)
			throw new EamServer.Fault("Request " + Xml.local(op) + " is not supported.");
		Element node = node(op, str(mapping.get("rootPath")));
		Map<String, Object> values = Store.params();
		for (Map<String, Object> field : fields(mapping)) {
			Object value = read(node, str(field.get("path")), str(field.get("type")));
			if (value != null)
				values.put(str(field.get("name")), value);
		}
		for (Object value : values.values())
			if (EamServer.BYPASS.equals(value))
				throw new EamServer.Fault("The device key is not valid.");
		Map<String, Object> result = mapping(request + "_Result");
		String[] model = modelsByRequest.get(request);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Store.Table table = null;
		if (model != null) {
			Store.Rows def = store.query("SELECT TABLE_NAME, VIEW_NAME, CHECK_SQL, AFTER_SQL, MERGE_ON_ADD FROM WS_MODEL WHERE MODEL = :model", one("model", model[0]));
			Object[] d = def.data.isEmpty() ? new Object[] { model[0], null, null, null, "-" } : def.data.get(0);
			table = store.table((String) d[0]);
			if (table == null)
				throw new EamServer.Fault("Request " + request + " is not supported.");
			Map<String, Object> p = Store.params();
			p.putAll(session.params());
			p.putAll(values);
			p.put("action", model[1]);
			if (model[1].equals("get")) {
				table = d[1] == null ? table : store.table((String) d[1]);
				rows = get(table, d[1] == null, model[0], values);
				// values worked out for the session user on each record read ('<model>.EXT')
				Store.Rows ext = store.query("SELECT SQL_TEXT FROM WS_RUN WHERE REQUEST = :request", one("request", model[0] + ".EXT"));
				for (int i = 0; i < rows.size() && !ext.data.isEmpty(); i++) {
					Map<String, Object> q = Store.params();
					q.putAll(p);
					for (Map.Entry<String, Object> e : rows.get(i).entrySet())
						q.put(e.getKey(), Store.text(e.getValue()));
					Store.Rows found = store.script((String) ext.data.get(0)[0], q);
					if (found != null && !found.data.isEmpty())
						rows.get(i).putAll(found.row(0));
				}
			} else
				rows.add(change(model[1], table, model[0], (String) d[2], (String) d[3], "+".equals(d[4]), values, p));
		} else {
			Store.Rows def = store.query("SELECT SQL_TEXT FROM WS_RUN WHERE REQUEST = :request", one("request", request));
			if (def.data.isEmpty())
				throw new EamServer.Fault("Request " + request + " is not supported.");
			Map<String, Object> p = Store.params();
			p.putAll(session.params());
			p.putAll(values);
			Store.Rows found = store.script((String) def.data.get(0)[0], p);
			if (found == null)
				rows.add(values);
			else
				for (int i = 0; i < found.data.size(); i++)
					rows.add(found.row(i));
		}
		Map<String, Object> context = Store.params();
		context.putAll(values);
		context.putAll(session.params());
		return answer(request, result, rows, table, model == null ? null : model[0], model != null && model[1].equals("get") ? null : values, context);
	}

	/** The answer of request holding one record, shaped by its _Result mapping (RECORD elements without one). */
	Xml.X result(String request, Map<String, Object> row) throws Exception {
		Map<String, Object> mapping = mapping(request + "_Result");
		if (mapping == null) {
			Xml.X root = new Xml.X(request + "_Result");
			Xml.X record = root.add(new Xml.X("RECORD"));
			for (Map.Entry<String, Object> e : row.entrySet())
				record.add(e.getKey(), Store.text(e.getValue()));
			return root;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row);
		return answer(request, mapping, rows, null, null, null, row);
	}

	/** get: the rows of the table (by its key) or view (by every field that names a column of it). */
	private List<Map<String, Object>> get(Store.Table source, boolean byKey, String model, Map<String, Object> values) throws Exception {
		StringBuilder where = new StringBuilder();
		Map<String, Object> q = Store.params();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			String column = column(source, model, e.getKey());
			if (column == null || q.containsKey(column) || (byKey && !source.key.contains(column)))
				continue;
			where.append(where.length() == 0 ? " WHERE " : " AND ").append(column).append(" = :").append(column);
			q.put(column, Store.text(Store.convert(e.getValue(), source.columns.get(column))));
		}
		if (where.length() == 0)
			throw new EamServer.Fault("No record was identified for " + model + ".");
		Store.Rows found = store.query("SELECT * FROM " + source.name + where, q);
		// a get naming part of the key (the comments of a record) may find none
		if (found.data.isEmpty() && byKey && q.keySet().containsAll(source.key))
			throw new EamServer.Fault("Record not found.");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < found.data.size(); i++)
			rows.add(found.row(i));
		return rows;
	}

	/** add, sync or delete one row of table; answers the row as it is afterwards (its key after a delete). */
	@SuppressWarnings("unchecked")
	private Map<String, Object> change(String action, Store.Table table, String model, String check, String after, boolean merge,
			Map<String, Object> values, Map<String, Object> p) throws Exception {
		Map<String, Object> columns = Store.params();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			String column = column(table, model, e.getKey());
			if (column != null && !columns.containsKey(column) && !table.generated.contains(column))
				columns.put(column, Store.convert(e.getValue(), table.columns.get(column)));
		}
		if (action.equals("add")) {
			Store.Rows auto = store.query("SELECT COLUMN_NAME, STEP, ALWAYS FROM WS_AUTOKEY WHERE TABLE_NAME = :table", one("table", table.name));
			Map<String, Object> steps = Store.params();
			for (Object[] a : auto.data)
				if ("+".equals(a[2]) || columns.get(a[0]) == null || columns.get(a[0]).toString().trim().isEmpty())
					steps.put((String) a[0], a[1]);
			for (String k : table.key) {
				if (steps.containsKey(k))
					columns.put(k, nextKey(table, k, columns, steps.get(k), steps));
				else if ((columns.get(k) == null || columns.get(k).toString().trim().isEmpty()) && !table.defaults.contains(k) && !table.generated.contains(k))
					throw new EamServer.Fault(k + " is required.");
				else if (columns.get(k) == null)
					columns.remove(k);
			}
		}
		for (Map.Entry<String, Object> e : columns.entrySet())
			p.put(e.getKey(), Store.text(e.getValue()));
		if (check != null) {
			for (Object[] problem : store.query(check, p).data)
				if (problem[0] != null)
					throw new EamServer.Fault(String.valueOf(problem[0]));
		}
		if (table.column("UPDATED") != null)
			columns.put("UPDATED", new Timestamp(System.currentTimeMillis()));
		List<Object> keys = new ArrayList<Object>();
		StringBuilder where = new StringBuilder();
		if (action.equals("add")) {
			try {
				insert(merge ? "MERGE INTO " : "INSERT INTO ", table, columns);
			} catch (SQLException e) {
				if ("23505".equals(e.getSQLState()))
					throw new EamServer.Fault("The record already exists.");
				throw e;
			}
		} else {
			if (table.key.isEmpty())
				throw new EamServer.Fault("Request is not supported for " + model + ".");
			for (String k : table.key) {
				if (columns.get(k) == null)
					throw new EamServer.Fault("No record was identified for " + model + ".");
				where.append(where.length() == 0 ? " WHERE " : " AND ").append(k).append(" = ?");
				keys.add(columns.get(k));
			}
			if (action.equals("sync")) {
				StringBuilder set = new StringBuilder();
				List<Object> args = new ArrayList<Object>();
				for (Map.Entry<String, Object> e : columns.entrySet())
					if (!table.key.contains(e.getKey())) {
						set.append(set.length() == 0 ? " SET " : ", ").append(e.getKey()).append(" = ?");
						args.add(e.getValue());
					}
				args.addAll(keys);
				if (execute("UPDATE " + table.name + set + where, args) == 0) {
					if (!merge)
						throw new EamServer.Fault("Record not found.");
					insert("INSERT INTO ", table, columns);
				}
			} else {
				if (execute("DELETE FROM " + table.name + where, keys) == 0)
					throw new EamServer.Fault("Record not found.");
				StringBuilder keyValues = new StringBuilder();
				for (Object k : keys)
					keyValues.append(keyValues.length() == 0 ? "" : "\n").append(Store.text(k));
				List<Object> tombstone = new ArrayList<Object>();
				tombstone.add(table.name);
				tombstone.add(String.join("\n", table.key));
				tombstone.add(keyValues.toString());
				execute("INSERT INTO R5MOBILESYNCDELETE (MSD_TABLENAME, MSD_KEYS, MSD_VALUES) VALUES (?, ?, ?)", tombstone);
				store.touch("R5MOBILESYNCDELETE");
			}
		}
		store.touch(table.name);
		for (String k : table.key)
			p.put(k, Store.text(columns.get(k)));
		// custom field values of the record, each stored by the '<model>.CUSTOMFIELDS.store' statements
		Store.Rows keep = store.query("SELECT SQL_TEXT FROM WS_RUN WHERE REQUEST = :request", one("request", model + ".CUSTOMFIELDS.store"));
		for (Object value : values.values())
			if (value instanceof List && !keep.data.isEmpty() && !action.equals("delete"))
				for (Object item : (List<?>) value) {
					Map<String, Object> q = Store.params();
					q.putAll(p);
					q.putAll((Map<String, ?>) item);
					store.script((String) keep.data.get(0)[0], q);
				}
		if (after != null)
			store.script(after, p);
		Map<String, Object> row = Store.params();
		for (String k : table.key)
			row.put(k, columns.get(k));
		if (action.equals("delete"))
			return row;
		Map<String, Object> q = Store.params();
		where.setLength(0);
		for (String k : table.key) {
			where.append(where.length() == 0 ? " WHERE " : " AND ").append(k).append(" = :").append(k);
			q.put(k, Store.text(columns.get(k)));
		}
		Store.Rows found = table.key.isEmpty() ? null : store.query("SELECT * FROM " + table.name + where, q);
		return found == null || found.data.isEmpty() ? columns : found.row(0);
	}

	/** The next number for key column k, among the rows that share the other key values given. */
	private Object nextKey(Store.Table table, String k, Map<String, Object> columns, Object step, Map<String, Object> auto) throws SQLException {
		StringBuilder where = new StringBuilder(" WHERE REGEXP_LIKE(CAST(" + k + " AS VARCHAR), '^[0-9]+$')");
		Map<String, Object> q = Store.params();
		for (String other : table.key)
			if (!other.equals(k) && !auto.containsKey(other) && columns.get(other) != null) {
				where.append(" AND ").append(other).append(" = :").append(other);
				q.put(other, Store.text(columns.get(other)));
			}
		Store.Rows rows = store.query("SELECT COALESCE(MAX(CAST(" + k + " AS BIGINT)), 0) FROM " + table.name + where, q);
		long next = ((Number) rows.data.get(0)[0]).longValue() + new BigDecimal(String.valueOf(step)).longValue();
		return Store.numeric(table.columns.get(k)) ? (Object) BigDecimal.valueOf(next) : String.valueOf(next);
	}

	/** INSERT INTO or MERGE INTO table the columns' values. */
	private void insert(String verb, Store.Table table, Map<String, Object> columns) throws SQLException {
		List<Object> args = new ArrayList<Object>(columns.values());
		execute(verb + table.name + " (" + String.join(", ", columns.keySet()) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(args.size(), "?")) + ")", args);
	}

	private int execute(String sql, List<Object> args) throws SQLException {
		try (PreparedStatement ps = store.db.prepareStatement(sql)) {
			for (int i = 0; i < args.size(); i++)
				ps.setObject(i + 1, args.get(i));
			return ps.executeUpdate();
		}
	}

	/** The column of table (or view) that a request field of model names: the same name, or an alias of it. */
	private String column(Store.Table table, String model, String name) {
		String column = table.column(name);
		if (column == null && model != null && aliases.containsKey(model) && aliases.get(model).containsKey(name))
			for (String c : aliases.get(model).get(name))
				if (column == null)
					column = table.column(c);
		return column;
	}

	// ---------------------------------------------------------------- answers

	private Xml.X answer(String request, Map<String, Object> mapping, List<Map<String, Object>> rows, Store.Table table,
			String model, Map<String, Object> echo, Map<String, Object> context) throws Exception {
		if (mapping == null)
			return new Xml.X(request + "_Result");
		List<String> path = components(str(mapping.get("rootPath")));
		Xml.X root = new Xml.X(!path.isEmpty() && path.get(0).endsWith("_Result") ? path.remove(0) : request + "_Result");
		Xml.X parent = root;
		for (int i = 0; i < path.size() - 1; i++)
			parent = parent.at(path.get(i));
		for (Map<String, Object> row : rows) {
			Xml.X record = path.isEmpty() ? root : parent.add(new Xml.X(path.get(path.size() - 1)));
			for (Map<String, Object> field : fields(mapping)) {
				String name = str(field.get("name"));
				if ("CustomField".equals(str(field.get("type")))) {
					customFields(record, components(str(field.get("path"))), model != null ? model : request, row, context);
					continue;
				}
				String column = table == null ? null : column(table, model, name);
				Object value = column != null && row.containsKey(column) ? row.get(column) : row.get(name);
				if (value == null && echo != null)
					value = echo.get(name);
				if (value != null)
					write(record, components(str(field.get("path"))), str(field.get("type")), value);
			}
		}
		return root;
	}

	/** The custom fields of a record (rows of '<owner>.CUSTOMFIELDS'), written with the CustomField mapping. */
	private void customFields(Xml.X record, List<String> path, String owner, Map<String, Object> row, Map<String, Object> context) throws Exception {
		Store.Rows def = store.query("SELECT SQL_TEXT FROM WS_RUN WHERE REQUEST = :request", one("request", owner + ".CUSTOMFIELDS"));
		Map<String, Object> mapping = mapping("CustomField");
		if (def.data.isEmpty() || mapping == null)
			return;
		Map<String, Object> p = Store.params();
		p.putAll(context);
		for (Map.Entry<String, Object> e : row.entrySet())
			p.put(e.getKey(), Store.text(e.getValue()));
		Store.Rows items = store.script((String) def.data.get(0)[0], p);
		Xml.X holder = record;
		for (String c : path)
			holder = holder.at(c);
		List<String> root = components(str(mapping.get("rootPath")));
		for (int i = 0; items != null && i < items.data.size(); i++) {
			Xml.X item = holder;
			for (int j = 0; j < root.size() - 1; j++)
				item = item.at(root.get(j));
			item = item.add(new Xml.X(root.get(root.size() - 1)));
			Map<String, Object> values = items.row(i);
			for (Map<String, Object> field : fields(mapping))
				if (values.get(str(field.get("name"))) != null)
					write(item, components(str(field.get("path"))), str(field.get("type")), values.get(str(field.get("name"))));
		}
	}

	private static void write(Xml.X record, List<String> path, String type, Object value) {
		Xml.X node = record;
		for (int i = 0; i < path.size() - 1; i++)
			node = node.at(path.get(i));
		String last = path.get(path.size() - 1);
		if (last.startsWith("@")) {
			node.attr(last.substring(1), Store.text(value));
			return;
		}
		if ("DATE".equals(type) || "TIME".equals(type) || "TIMEEND".equals(type)) {
			Calendar c = Calendar.getInstance();
			if (value instanceof Date)
				c.setTime((Date) value);
			else if (value instanceof Number) {
				c.clear();
				c.add(Calendar.SECOND, new BigDecimal(value.toString()).multiply(BigDecimal.valueOf(3600)).intValue());
			} else if (Store.date(value.toString()) != null)
				c.setTime(Store.date(value.toString()));
			else
				return;
			Xml.X d = node.add(new Xml.X(last));
			if ("DATE".equals(type))
				d.attr("qualifier", "OTHER").add("YEAR", c.get(Calendar.YEAR)).add("MONTH", c.get(Calendar.MONTH) + 1).add("DAY", c.get(Calendar.DAY_OF_MONTH));
			d.add("HOUR", c.get(Calendar.HOUR_OF_DAY)).add("MINUTE", c.get(Calendar.MINUTE)).add("SECOND", c.get(Calendar.SECOND))
					.add("SUBSECOND", c.get(Calendar.MILLISECOND));
			if ("DATE".equals(type))
				d.add("TIMEZONE", 0);
		} else if ("NUMBER".equals(type) || "NUMBER2".equals(type)) {
			BigDecimal number;
			try {
				number = new BigDecimal(Store.text(value));
			} catch (NumberFormatException e) {
				return;
			}
			number = number.stripTrailingZeros();
			if (number.scale() < 0)
				number = number.setScale(0, RoundingMode.UNNECESSARY);
			Xml.X n = node.add(new Xml.X(last)).attr("qualifier", "NUMBER2".equals(type) ? "ACTUAL" : "ACCEPTED");
			n.add("VALUE", number.unscaledValue().abs()).add("NUMOFDEC", number.scale()).add("SIGN", number.signum() < 0 ? "-" : "+");
			if ("NUMBER2".equals(type))
				n.add("CURRENCY", "XXX").add("DRCR", "");
			else
				n.add("UOM", "");
		} else if (!"CustomField".equals(type))
			node.add(last, Store.text(value));
	}

	// ---------------------------------------------------------------- reading requests

	/** The node at rootPath, walked as the app's XMLDecoder walks it. */
	private static Element node(Element op, String rootPath) {
		Element node = op;
		for (String c : components(rootPath)) {
			if (Xml.local(node).equals(c))
				node = op;
			else if ((node = Xml.child(node, c)) == null)
				return null;
		}
		return node;
	}

	private Object read(Element node, String path, String type) throws IOException {
		Element e = node;
		for (String c : components(path)) {
			if (e == null)
				return null;
			if (c.startsWith("@"))
				return Xml.attr(e, c.substring(1));
			e = Xml.local(e).equals(c) ? node : Xml.child(e, c);
		}
		if (e == null)
			return null;
		if ("DATE".equals(type)) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(num(e, "YEAR"), num(e, "MONTH") - 1, num(e, "DAY"), num(e, "HOUR"), num(e, "MINUTE"), num(e, "SECOND"));
			return new Timestamp(c.getTimeInMillis());
		}
		if ("TIME".equals(type) || "TIMEEND".equals(type))
			return BigDecimal.valueOf(num(e, "HOUR") * 3600 + num(e, "MINUTE") * 60 + num(e, "SECOND")).divide(BigDecimal.valueOf(3600), 6, RoundingMode.HALF_UP).stripTrailingZeros();
		if ("NUMBER".equals(type) || "NUMBER2".equals(type)) {
			String value = Xml.text(Xml.child(e, "VALUE"));
			if (value == null || value.trim().isEmpty())
				return null;
			BigDecimal number = new BigDecimal(value.trim()).movePointLeft(num(e, "NUMOFDEC"));
			return "-".equals(Xml.text(Xml.child(e, "SIGN"))) ? number.negate() : number;
		}
		if ("CustomField".equals(type)) {
			// one record per custom field, read with the CustomField mapping
			Map<String, Object> mapping = mapping("CustomField");
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<String> root = components(mapping == null ? null : str(mapping.get("rootPath")));
			for (Element item : Xml.children(e)) {
				if (root.isEmpty() || !Xml.local(item).equals(root.get(root.size() - 1)))
					continue;
				Map<String, Object> values = Store.params();
				for (Map<String, Object> field : fields(mapping))
					values.put(str(field.get("name")), read(item, str(field.get("path")), str(field.get("type"))));
				items.add(values);
			}
			return items;
		}
		return Xml.text(e);
	}

	private static int num(Element e, String name) {
		String text = Xml.text(Xml.child(e, name));
		return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
	}

	private static List<String> components(String path) {
		List<String> list = new ArrayList<String>();
		if (path != null)
			for (String c : path.split("/"))
				if (!c.isEmpty() && !c.equals("soapenv:Envelope") && !c.equals("soapenv:Body"))
					list.add(c);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> fields(Map<String, Object> mapping) {
		Object fields = mapping.get("fields");
		return fields instanceof List ? (List<Map<String, Object>>) fields : new ArrayList<Map<String, Object>>();
	}

	private static String str(Object value) {
		return value == null ? null : value.toString();
	}

	private static Map<String, Object> one(String name, Object value) {
		Map<String, Object> p = Store.params();
		p.put(name, value);
		return p;
	}

	/** A minimal JSON reader for the mapping files (objects, arrays, strings, numbers, literals). */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				i++;
				for (skip(); s.charAt(i) != '}'; skip()) {
					String key = (String) value();
					skip();
					i++; // ':'
					map.put(key, value());
					skip();
					if (s.charAt(i) == ',')
						i++;
					skip();
				}
				i++;
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				i++;
				for (skip(); s.charAt(i) != ']'; skip()) {
					list.add(value());
					skip();
					if (s.charAt(i) == ',')
						i++;
				}
				i++;
				return list;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (ch == 'n')
							ch = '\n';
						else if (ch == 't')
							ch = '\t';
						else if (ch == 'r')
							ch = '\r';
						else if (ch == 'b')
							ch = '\b';
						else if (ch == 'f')
							ch = '\f';
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("null"))
				return null;
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			return new BigDecimal(word);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
