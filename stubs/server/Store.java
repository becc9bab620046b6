// Small replacement of the EAM server for this project's tests and runs: its own H2 database,
// loaded from the seed SQL file, and the grid engine (grid name -> SQL from WS_GRID, with the
// request's parameters, filters, dataspy, sort, paging and last-updated date).
package server;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

	private static final AtomicInteger DATABASES = new AtomicInteger();
	private static final Pattern NAMED = Pattern.compile("'(?:[^']|'')*'|:([A-Za-z_][A-Za-z0-9_.]*)");
	private static final Pattern WRITTEN = Pattern.compile("^\\s*(?:INSERT\\s+INTO|MERGE\\s+INTO|UPDATE|DELETE\\s+FROM)\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "MM-dd-yyyy HH:mm:ss" };

	final Connection db;
	private final Map<String, Table> tables = new HashMap<String, Table>();

	/** Rows of a result: column labels in order, their JDBC types, and the values. */
	static class Rows {
		final List<String> names = new ArrayList<String>();
		final List<Integer> types = new ArrayList<Integer>();
		final List<Object[]> data = new ArrayList<Object[]>();
		int total;

		Map<String, Object> row(int index) {
			Map<String, Object> map = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < names.size(); i++)
				map.put(names.get(i), data.get(index)[i]);
			return map;
		}
	}

	/** Columns (upper case, in order, with JDBC types) and primary key of a table or view. */
	static class Table {
		final String name;
		final Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		final List<String> key = new ArrayList<String>();
		final List<String> defaults = new ArrayList<String>();
		final List<String> generated = new ArrayList<String>();

		Table(String name) {
			this.name = name;
		}

		String column(String name) {
			return name != null && columns.containsKey(name.toUpperCase(Locale.ROOT)) ? name.toUpperCase(Locale.ROOT) : null;
		}
	}

	static Map<String, Object> params() {
		return new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	}

	Store(Path seed) throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:eam" + DATABASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1", "sa", "");
		try (Statement statement = db.createStatement()) {
			statement.execute("RUNSCRIPT FROM '" + seed.toAbsolutePath().toString().replace("'", "''") + "' CHARSET 'UTF-8'");
			// the last change of every table, as BCMTU_IPAD reports it
			try (ResultSet rs = db.getMetaData().getColumns(null, "PUBLIC", "%", "UPDATED")) {
				List<String> names = new ArrayList<String>();
				while (rs.next())
					names.add(rs.getString("TABLE_NAME"));
				for (String name : names)
					if (name.startsWith("R5"))
						statement.execute("MERGE INTO WS_TABLEUPD KEY(TABLENAME) SELECT '" + name + "', COALESCE(MAX(UPDATED), LOCALTIMESTAMP) FROM " + name);
			}
		}
	}

	void close() throws SQLException {
		db.createStatement().execute("SHUTDOWN");
		db.close();
	}

	Table table(String name) throws SQLException {
		String upper = name.toUpperCase(Locale.ROOT);
		Table table = tables.get(upper);
		if (table == null) {
			table = new Table(upper);
			DatabaseMetaData meta = db.getMetaData();
			try (ResultSet rs = meta.getColumns(null, "PUBLIC", upper, "%")) {
				while (rs.next()) {
					table.columns.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
					if (rs.getString("COLUMN_DEF") != null)
						table.defaults.add(rs.getString("COLUMN_NAME"));
					if ("YES".equals(rs.getString("IS_AUTOINCREMENT")) || "YES".equals(rs.getString("IS_GENERATEDCOLUMN")))
						table.generated.add(rs.getString("COLUMN_NAME"));
				}
			}
			Map<Integer, String> key = new TreeMap<Integer, String>();
			try (ResultSet rs = meta.getPrimaryKeys(null, "PUBLIC", upper)) {
				while (rs.next())
					key.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
			}
			table.key.addAll(key.values());
			if (table.columns.isEmpty())
				return null;
			tables.put(upper, table);
		}
		return table;
	}

	/** Records a change of table for BCMTU_IPAD. */
	void touch(String table) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement("MERGE INTO WS_TABLEUPD KEY(TABLENAME) VALUES (?, LOCALTIMESTAMP)")) {
			ps.setString(1, table.toUpperCase(Locale.ROOT));
			ps.executeUpdate();
		}
	}

	/** Prepares sql whose :names are taken from params (missing ones are null), each as a VARCHAR. */
	PreparedStatement prepare(String sql, Map<String, Object> params) throws SQLException {
		Matcher m = NAMED.matcher(sql);
		StringBuffer text = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		while (m.find()) {
			if (m.group(1) == null)
				m.appendReplacement(text, Matcher.quoteReplacement(m.group()));
			else {
				m.appendReplacement(text, "CAST(? AS VARCHAR)");
				values.add(text(params.get(m.group(1))));
			}
		}
		m.appendTail(text);
		PreparedStatement ps = db.prepareStatement(text.toString());
		for (int i = 0; i < values.size(); i++)
			ps.setString(i + 1, (String) values.get(i));
		return ps;
	}

	/** Runs the ';'-separated statements of script; the rows of its last query are returned. */
	Rows script(String script, Map<String, Object> params) throws SQLException {
		Rows last = null;
		for (String sql : split(script)) {
			try (PreparedStatement ps = prepare(sql, params)) {
				if (ps.execute())
					last = read(ps.getResultSet());
				else {
					Matcher m = WRITTEN.matcher(sql);
					if (m.find())
						touch(m.group(1));
				}
			}
		}
		return last;
	}

	Rows query(String sql, Map<String, Object> params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params)) {
			return read(ps.executeQuery());
		}
	}

	static Rows read(ResultSet rs) throws SQLException {
		Rows rows = new Rows();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			rows.names.add(meta.getColumnLabel(i));
			rows.types.add(meta.getColumnType(i));
		}
		while (rs.next()) {
			Object[] row = new Object[rows.names.size()];
			for (int i = 0; i < row.length; i++)
				row[i] = rs.getObject(i + 1);
			rows.data.add(row);
		}
		rows.total = rows.data.size();
		rs.close();
		return rows;
	}

	private static List<String> split(String script) {
		List<String> statements = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (char c : script.toCharArray()) {
			if (c == '\'')
				quoted = !quoted;
			if (c == ';' && !quoted) {
				statements.add(current.toString());
				current.setLength(0);
			} else
				current.append(c);
		}
		statements.add(current.toString());
		statements.removeIf(s -> s.trim().isEmpty());
		return statements;
	}

	// ---------------------------------------------------------------- values

	static String text(Object value) {
		if (value == null)
			return null;
		if (value instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) value);
		if (value instanceof Double || value instanceof Float)
			value = BigDecimal.valueOf(((Number) value).doubleValue());
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).signum() == 0 ? "0" : ((BigDecimal) value).stripTrailingZeros().toPlainString();
		return String.valueOf(value);
	}

	static Timestamp date(String text) {
		if (text == null || text.trim().isEmpty())
			return null;
		for (String format : DATE_FORMATS) {
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
			parser.setLenient(false);
			try {
				return new Timestamp(parser.parse(text.trim()).getTime());
			} catch (ParseException e) {
				// next format
			}
		}
		return null;
	}

	static boolean numeric(int type) {
		return type == Types.NUMERIC || type == Types.DECIMAL || type == Types.INTEGER || type == Types.BIGINT
				|| type == Types.SMALLINT || type == Types.DOUBLE || type == Types.REAL || type == Types.FLOAT;
	}

	static boolean temporal(int type) {
		return type == Types.TIMESTAMP || type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP_WITH_TIMEZONE;
	}

	/** value as the column type wants it; an unreadable date or number is the caller's error. */
	static Object convert(Object value, int type) throws EamServer.Fault {
		if (value == null)
			return null;
		if (numeric(type)) {
			if (value instanceof Date) {
				// a time of day kept as hours, as BOO_ON / BOO_OFF are
				java.util.Calendar c = java.util.Calendar.getInstance();
				c.setTime((Date) value);
				return BigDecimal.valueOf(c.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + c.get(java.util.Calendar.MINUTE) * 60 + c.get(java.util.Calendar.SECOND))
						.divide(BigDecimal.valueOf(3600), 4, java.math.RoundingMode.HALF_UP);
			}
			if (value instanceof Number)
				return new BigDecimal(value.toString());
			String text = value.toString().trim();
			if (text.isEmpty())
				return null;
			if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
				return text.equalsIgnoreCase("true") ? BigDecimal.ONE : BigDecimal.ZERO;
			try {
				return new BigDecimal(text);
			} catch (NumberFormatException e) {
				throw new EamServer.Fault("Invalid number: " + text);
			}
		}
		if (temporal(type)) {
			if (value instanceof Date)
				return new Timestamp(((Date) value).getTime());
			Timestamp date = date(value.toString());
			if (date == null && !value.toString().trim().isEmpty())
				throw new EamServer.Fault("Invalid date: " + value);
			return date;
		}
		// flags are kept as + / -; the app sends them as true / false too (EVT_WARRANTY, EVT_SAFETY)
		if (value instanceof Boolean || "true".equalsIgnoreCase(String.valueOf(value)) || "false".equalsIgnoreCase(String.valueOf(value)))
			return Boolean.parseBoolean(String.valueOf(value)) ? "+" : "-";
		return text(value);
	}

	// ---------------------------------------------------------------- grids

	/** One MADDON_FILTER of a grid request. */
	static class Filter {
		String alias, operator, value, joiner;
		boolean lparen, rparen;
	}

	/** A grid request as the app sends it (MP0118 / MP0117 / MP0116). */
	static class GridRequest {
		String grid, function, dataspy, gridId;
		int rows, cursor;
		final Map<String, Object> params = params();
		final List<Filter> filters = new ArrayList<Filter>();
		final List<String[]> sorts = new ArrayList<String[]>();
	}

	Rows grid(GridRequest request, Map<String, Object> session) throws SQLException, EamServer.Fault {
		Map<String, Object> p = params();
		p.put("grid", request.grid);
		Rows def = query("SELECT SQL_TEXT, UPD_COLUMN, GRID_ID FROM WS_GRID WHERE GRID_NAME = :grid", p);
		if (def.data.isEmpty())
			throw new EamServer.Fault("Grid " + request.grid + " is not available.");
		String inner = (String) def.data.get(0)[0];
		String updated = (String) def.data.get(0)[1];
		request.gridId = def.data.get(0)[2] == null ? "0" : def.data.get(0)[2].toString();
		p.putAll(session);
		p.putAll(request.params);

		Map<String, String> columns = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, Integer> types = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		try (PreparedStatement ps = prepare(inner, p)) {
			ResultSetMetaData meta = ps.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				columns.put(meta.getColumnLabel(i), meta.getColumnLabel(i));
				types.put(meta.getColumnLabel(i), meta.getColumnType(i));
			}
		}

		StringBuilder where = new StringBuilder();
		String joiner = null;
		int n = 0;
		for (Filter f : request.filters) {
			String column = columns.get(f.alias);
			if (column == null)
				throw new EamServer.Fault("Field " + f.alias + " is not part of grid " + request.grid + ".");
			String c = "g.\"" + column + "\"";
			String name = "filter" + (++n);
			String op = f.operator == null ? "=" : f.operator.trim().toUpperCase(Locale.ROOT);
			String value = f.value == null ? "" : f.value;
			if (temporal(types.get(column)) && date(value) != null)
				value = text(date(value));
			String condition;
			if (op.equals("CONTAINS") || op.equals("BEGINS") || op.equals("END")) {
				p.put(name, (op.equals("BEGINS") ? "" : "%") + value + (op.equals("END") ? "" : "%"));
				condition = "UPPER(CAST(" + c + " AS VARCHAR)) LIKE UPPER(:" + name + ")";
			} else if (op.equals("IN")) {
				StringBuilder list = new StringBuilder();
				int i = 0;
				for (String item : value.split(",")) {
					String v = item.trim();
					if (v.startsWith("'") && v.endsWith("'") && v.length() > 1)
						v = v.substring(1, v.length() - 1).replace("''", "'");
					p.put(name + "_" + i, v);
					list.append(i == 0 ? "" : ", ").append(':').append(name).append('_').append(i++);
				}
				condition = c + " IN (" + list + ")";
			} else if (op.equals("IS EMPTY") || op.equals("NOT EMPTY")) {
				condition = "COALESCE(CAST(" + c + " AS VARCHAR), '') " + (op.equals("IS EMPTY") ? "=" : "<>") + " ''";
			} else if (op.equals("!=") || op.equals("<>")) {
				p.put(name, value);
				condition = "(" + c + " <> :" + name + " OR " + c + " IS NULL)";
			} else if (op.equals("=") || op.equals("<=") || op.equals(">=") || op.equals("<") || op.equals(">")) {
				p.put(name, value);
				condition = c + " " + op + " :" + name;
			} else
				throw new EamServer.Fault("Operator " + f.operator + " is not supported.");
			// a filter's JOINER joins it to the filter that follows
			if (where.length() > 0)
				where.append("OR".equalsIgnoreCase(joiner) ? " OR " : " AND ");
			where.append(f.lparen ? "(" : "").append(condition).append(f.rparen ? ")" : "");
			joiner = f.joiner;
		}
		StringBuilder conditions = new StringBuilder(where.length() > 0 ? "(" + where + ")" : "TRUE");
		String dataspy = request.dataspy != null && !request.dataspy.isEmpty() ? request.dataspy : (String) request.params.get("parameter.dataspy");
		if (dataspy != null && !dataspy.isEmpty()) {
			p.put("dataspy.id", dataspy);
			p.put("grid.id", request.gridId);
			Rows spy = query("SELECT DDS_WHERE FROM R5DDDATASPY WHERE DDS_DDSPYID = :dataspy.id AND DDS_GRIDID = :grid.id AND DDS_WHERE IS NOT NULL", p);
			if (!spy.data.isEmpty())
				conditions.append(" AND (").append(spy.data.get(0)[0]).append(")");
		}
		Object since = request.params.get("parameter.lastupdated");
		Timestamp sinceDate = since == null ? null : date(since.toString());
		if (updated != null && sinceDate != null && sinceDate.after(Timestamp.valueOf("1901-01-01 00:00:00"))) {
			p.put("parameter.lastupdated", text(sinceDate));
			conditions.append(" AND g.\"").append(columns.get(updated)).append("\" >= :parameter.lastupdated");
		}
		StringBuilder order = new StringBuilder();
		for (String[] sort : request.sorts) {
			String column = columns.get(sort[0]);
			if (column == null)
				throw new EamServer.Fault("Field " + sort[0] + " is not part of grid " + request.grid + ".");
			order.append(order.length() == 0 ? " ORDER BY " : ", ").append("g.\"").append(column).append("\" ")
					.append("DESC".equalsIgnoreCase(sort[1]) ? "DESC" : "ASC");
		}
		String from = " FROM (" + inner + ") g WHERE " + conditions;
		int start = Math.max(request.cursor, 1);
		Rows rows;
		try (PreparedStatement ps = prepare("SELECT *" + from + order + " LIMIT " + Math.max(request.rows, 0) + " OFFSET " + (start - 1), p)) {
			rows = read(ps.executeQuery());
		}
		try (PreparedStatement ps = prepare("SELECT COUNT(*)" + from, p); ResultSet rs = ps.executeQuery()) {
			rs.next();
			rows.total = rs.getInt(1);
		}
		return rows;
	}
}
