package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.queries.services.ActivitiesService;
import com.branerix.android.eam.common.queries.services.AdditionalCostService;
import com.branerix.android.eam.common.queries.services.AssetInventoryService;
import com.branerix.android.eam.common.queries.services.AssetPopupService;
import com.branerix.android.eam.common.queries.services.BaseService;
import com.branerix.android.eam.common.queries.services.BookLaborService;
import com.branerix.android.eam.common.queries.services.CommentsService;
import com.branerix.android.eam.common.queries.services.CustomFieldService;
import com.branerix.android.eam.common.queries.services.DataRollBackService;
import com.branerix.android.eam.common.queries.services.DocumentsService;
import com.branerix.android.eam.common.queries.services.EnhancedChecklistService;
import com.branerix.android.eam.common.queries.services.EquipmentService;
import com.branerix.android.eam.common.queries.services.FlexBusinessRulesService;
import com.branerix.android.eam.common.queries.services.InspectionService;
import com.branerix.android.eam.common.queries.services.IssueReturnService;
import com.branerix.android.eam.common.queries.services.LocationBasedService;
import com.branerix.android.eam.common.queries.services.MapsConsentService;
import com.branerix.android.eam.common.queries.services.PhysicalInventoryService;
import com.branerix.android.eam.common.queries.services.ScreenDesignerService;
import com.branerix.android.eam.common.queries.services.WorkOrderEquipmentService;
import com.branerix.android.eam.common.queries.services.WorkOrderPartService;
import com.branerix.android.eam.common.queries.services.WorkOrderService;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every Query request in disconnected mode from the user database. Model requests, and
 * the run requests and grids a service knows, go to the service of that name in
 * common.queries.services; a modification first saves the record for a later rollback. Other grids
 * and run requests run the statement /LocalQueries/<name>.sql, whose :name placeholders take the
 * request's parameters; grids then get the request's filters, sort and paging.
 */
public class LocalService {

	private static final String LOCAL_QUERY_FILE = "/LocalQueries/%s.sql";
	private static final String PARAMETER_ORGANIZATION = "parameter.organization";
	private static final Pattern PLACEHOLDER = Pattern.compile(":([A-Za-z][A-Za-z0-9_.]*)");
	private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private static final Pattern QUOTED = Pattern.compile("'((?:[^']|'')*)'");

	private static final HashMap<String, Class<? extends BaseService>> SERVICES = new HashMap<String, Class<? extends BaseService>>();

	static {
		register(WorkOrderService.class, "R5EVENTS", "GetWorkOrderDefault");
		register(WorkOrderEquipmentService.class, "R5EVENTSMEC", "GetWorkOrderEquipmentDefault");
		register(ActivitiesService.class, "R5ACTIVITIES", "GetActivity", "GetActivityDefault", "GetActivityWarranty");
		register(BookLaborService.class, "R5BOOKEDLABOR", "GetLaborBookingDefault");
		register(WorkOrderPartService.class, "R5MATLPARTS", "GetWorkOrderPartDefault");
		register(IssueReturnService.class, "R5ISSUERETURNTRANSACTIONS");
		register(AdditionalCostService.class, "R5ADDCOSTS", "GetWorkOrderAdditionalCostsDefault");
		register(InspectionService.class, "R5EVENTPOINTS", "GetInspectionsForWorkOrderDefault");
		register(CommentsService.class, "R5ADDETAILS", "GetComment");
		register(DocumentsService.class, "R5DOCUMENTS", "BCDEPTSEC", "AddDocumentAssociation", "GetDocumentAssociation",
				"GetEquipmentDocumentAssociation");
		register(EnhancedChecklistService.class, "R5ACTCHECKLISTS", "R5CHECKLISTPERFORM", "R5CHECKLISTREVIEW", "R5CHECKLISTCREATEWO",
				"GetWorkOrderActivityCheckListDefault", "GetEnhancedCheckList", "GetEnhancedCheckListPerform",
				"GetEnhancedCheckListReview", "GetEnhancedChecklistCreateWO", "WCJACK_IPAD");
		register(EquipmentService.class, "R5OBJECTS", "R5POSITIONEQUIPMENT", "R5SYSTEMEQUIPMENT", "R5LOCATION",
				"GetAssetEquipmentDefault", "GetAssetEquipmentByProfile", "GetAssetParentHierarchy");
		register(FlexBusinessRulesService.class, "R5FLEXSQL", "GetFlexSQLDefault");
		register(LocationBasedService.class, "R5LBSDATA", "GetUserLogList", "GetUserLogForDate");
		register(MapsConsentService.class, "R5MAPSCONSENT");
		register(PhysicalInventoryService.class, "R5STOCKTAKELINES");
		register(ScreenDesignerService.class, "R5CONFIGSETTINGS", "GetGroupsList", "GetScreenDesign");
		register(AssetInventoryService.class, "R5ASSETINVENTORYRESULTS");
		register(AssetPopupService.class, "R5ASSETCNA", "GetAssetInventoryResultAssetDefault");
		register(CustomFieldService.class, "GetCustomFields");
	}

	private static void register(Class<? extends BaseService> serviceClass, String... names) {
		for (String name : names)
			SERVICES.put(name, serviceClass);
	}

	public QueryResponse runRequest(QueryArgs args) {
		QueryResponse response = new QueryResponse();
		response.requestType = args.requestType;
		response.requestObject = args.model;
		// Model requests carry no name; the model's class names them, as it names the service.
		String name = args.requestName;
		if (GenericUtility.isStringBlank(name) && args.model != null)
			name = args.model.getClass().getSimpleName();
		response.entityName = name;

		try {
			BaseService service = null;
			Class<? extends BaseService> serviceClass = SERVICES.get(name);
			// An equipment of a multi-equipment work order is read as a work order: WorkOrderService
			// answers MECWO=true with an R5EVENTSMEC.
			if (args.requestType == QueryRequestType.QueryRequestTypeGetModel && "R5EVENTSMEC".equals(name))
				serviceClass = WorkOrderService.class;
			if (serviceClass != null)
				service = serviceClass.newInstance();

			ArrayList<Object> data;
			if (service == null) {
				data = runLocalQuery(name, args);
			}
			else if (args.requestType == QueryRequestType.QueryRequestTypeRollback) {
				data = new DataRollBackService().rollbackObject(args.model, service);
			}
			else {
				if (args.model != null && (args.requestType == QueryRequestType.QueryRequestTypeSync
						|| args.requestType == QueryRequestType.QueryRequestTypeDelete))
					new DataRollBackService().runBackUpForService(service, args.model);
				data = service.runRequest(args);
			}

			// A service that prepared an error but left it without a message and still answered
			// succeeded.
			if (service != null && service.error != null && (data == null || service.error.getFault() != null)) {
				response.responseType = service.error.getResponseType();
				response.fault = service.error.getFault();
				response.faultCode = service.error.getFaultCode();
			}
			else if (data == null) {
				response.responseType = QueryResponseType.QueryResponseTypeFailure;
				response.fault = GenericUtility.getString("Error processing the request.");
			}
			else {
				response.responseType = QueryResponseType.QueryResponseTypeSuccess;
				if (args.requestType == QueryRequestType.QueryRequestTypeGetGrid && data.size() > 0 && data.get(0) instanceof GridData)
					response.gridData = (GridData) data.get(0);
				else
					response.data = data;
			}
		}
		catch (Exception e) {
			Logger.printStackTrace(e);
			response.responseType = QueryResponseType.QueryResponseTypeFailure;
			response.fault = e.getLocalizedMessage();
			response.exception = e;
		}
		return response;
	}

	/**
	 * A grid gives one GridData; a run request gives one HashMap per row, keyed by column name.
	 * Null when there is no statement of that name or it fails.
	 */
	private ArrayList<Object> runLocalQuery(String name, QueryArgs args) {
		String sql = readQuery(name);
		if (sql == null)
			return null;

		QueryParameters parameters = args.parameters != null ? args.parameters : new QueryParameters();
		ArrayList<String> values = new ArrayList<String>();
		sql = bindParameters(sql, parameters, values);

		DBManager dbManager = new DBManager();
		ArrayList<Object> result = new ArrayList<Object>();
		if (args.requestType == QueryRequestType.QueryRequestTypeGetGrid) {
			StringBuilder statement = new StringBuilder("SELECT * FROM (").append(sql).append("\n)");
			appendFilters(statement, parameters, values);
			appendSort(statement, parameters);
			int start = Math.max(args.currentPosition, 1);
			GridData gridData;
			if (args.rows > 0) {
				// One row past the page tells DBManager whether more data exists.
				statement.append(" limit ").append(start - 1 + args.rows + 1);
				gridData = dbManager.getData(statement.toString(), values.toArray(new String[0]), start, args.rows);
			}
			else {
				gridData = dbManager.getData(statement.toString(), values.toArray(new String[0]), 0, 0);
			}
			if (gridData.fieldName == null)
				return null;
			gridData.currentPosition = start + gridData.fieldValues.size() - 1;
			result.add(gridData);
		}
		else {
			GridData rows = dbManager.getData(sql, values.toArray(new String[0]), 0, 0);
			if (rows.fieldName == null)
				return null;
			for (String[] row : rows.fieldValues) {
				HashMap<String, Object> fields = new HashMap<String, Object>();
				for (int i = 0; i < rows.fieldName.length; i++)
					fields.put(rows.fieldName[i], row[i]);
				result.add(fields);
			}
		}
		return result;
	}

	/**
	 * Replaces each :name with a bound value: the optional parameter of that name (any case), else
	 * the field of that name, else NULL. parameter.organization defaults to the login organization,
	 * as the server's grids receive it.
	 */
	private String bindParameters(String sql, QueryParameters parameters, ArrayList<String> values) {
		HashMap<String, Object> named = new HashMap<String, Object>();
		if (GenericUtility.getSessionUser() != null)
			named.put(PARAMETER_ORGANIZATION, GenericUtility.getSessionUser().getLoginOrg());
		if (parameters.getFields() != null) {
			for (Map.Entry<String, Object> field : parameters.getFields().entrySet())
				named.put(field.getKey().toLowerCase(), field.getValue());
		}
		if (parameters.getOptionalParameters() != null) {
			for (Map.Entry<String, Object> optional : parameters.getOptionalParameters().entrySet())
				named.put(optional.getKey().toLowerCase(), ((ArrayList<?>) optional.getValue()).get(0));
		}

		Matcher matcher = PLACEHOLDER.matcher(sql);
		StringBuffer bound = new StringBuffer();
		while (matcher.find()) {
			Object value = named.get(matcher.group(1).toLowerCase());
			// a blank parameter is one not given (the screens send "" for an empty field)
			if (value == null || String.valueOf(value).isEmpty()) {
				matcher.appendReplacement(bound, "NULL");
			}
			else {
				matcher.appendReplacement(bound, "?");
				values.add(String.valueOf(value));
			}
		}
		matcher.appendTail(bound);
		return bound.toString();
	}

	/**
	 * The filters in the order given: each one's joiner links it to the next, and its parentheses
	 * open before and close after it.
	 */
	private void appendFilters(StringBuilder statement, QueryParameters parameters, ArrayList<String> values) {
		ArrayList<FilterParameters> filters = parameters.getFilterParameters();
		if (filters == null || filters.isEmpty())
			return;
		StringBuilder where = new StringBuilder();
		int open = 0;
		for (int i = 0; i < filters.size(); i++) {
			FilterParameters filter = filters.get(i);
			if (i > 0)
				where.append(filters.get(i - 1).joinerType == FilterJoinerType.FilterJoinerOr ? " OR " : " AND ");
			if (filter.lparen) {
				where.append("(");
				open++;
			}
			where.append(condition(filter, values));
			if (filter.rparen && open > 0) {
				where.append(")");
				open--;
			}
		}
		for (; open > 0; open--)
			where.append(")");
		statement.append(" WHERE ").append(where);
	}

	private String condition(FilterParameters filter, ArrayList<String> values) {
		String column = column(filter.name);
		String value = filter.value;
		QueryParameterOperatorType operator = filter.operatorType;

		if (operator == QueryParameterOperatorType.QueryParameterIsEmpty)
			return "(" + column + " IS NULL OR " + column + " = '')";
		if (operator == QueryParameterOperatorType.QueryParameterNotEmpty)
			return "(" + column + " IS NOT NULL AND " + column + " <> '')";
		if (value == null)
			return column + (operator == QueryParameterOperatorType.QueryParameterOperatorNotEqual ? " IS NOT NULL" : " IS NULL");

		if (operator == QueryParameterOperatorType.QueryParameterOperatorIn) {
			// The value is a quoted list such as 'ORG1','ORG2'.
			StringBuilder in = new StringBuilder(column).append(" IN (");
			Matcher item = QUOTED.matcher(value);
			int count = 0;
			while (item.find()) {
				in.append(count++ > 0 ? ", ?" : "?");
				values.add(item.group(1).replace("''", "'"));
			}
			if (count == 0) {
				in.append("?");
				values.add(value);
			}
			return in.append(")").toString();
		}

		String sql;
		if (operator == QueryParameterOperatorType.QueryParameterOperatorContains) {
			sql = column + " LIKE ?";
			value = "%" + value + "%";
		}
		else if (operator == QueryParameterOperatorType.QueryParameterOperatorStartsWith) {
			sql = column + " LIKE ?";
			value = value + "%";
		}
		else if (operator == QueryParameterOperatorType.QueryParameterOperatorEndsWith) {
			sql = column + " LIKE ?";
			value = "%" + value;
		}
		else if (operator == QueryParameterOperatorType.QueryParameterOperatorNotEqual)
			sql = column + " <> ?";
		else if (operator == QueryParameterOperatorType.QueryParameterLessThanEqualTo)
			sql = column + " <= ?";
		else if (operator == QueryParameterOperatorType.QueryParameterGreaterThanEqualTo)
			sql = column + " >= ?";
		else
			sql = column + " = ?";
		values.add(value);
		return sql;
	}

	@SuppressWarnings("unchecked")
	private void appendSort(StringBuilder statement, QueryParameters parameters) {
		ArrayList<Object> sorts = parameters.getSortParameters();
		if (sorts == null || sorts.isEmpty())
			return;
		statement.append(" ORDER BY ");
		for (int i = 0; i < sorts.size(); i++) {
			ArrayList<Object> sort = (ArrayList<Object>) sorts.get(i);
			if (i > 0)
				statement.append(", ");
			statement.append(column((String) sort.get(0)));
			statement.append(sort.get(1) == SortType.SortTypeDesc ? " DESC" : " ASC");
		}
	}

	/**
	 * Filter and sort names are the grid's column names, in any case.
	 */
	private String column(String name) {
		if (name == null || !COLUMN.matcher(name).matches())
			throw new IllegalArgumentException("Invalid grid column: " + name);
		return "\"" + name + "\"";
	}

	private String readQuery(String name) {
		if (name == null || !COLUMN.matcher(name).matches())
			return null;
		InputStream stream = LocalService.class.getResourceAsStream(String.format(LOCAL_QUERY_FILE, name));
		if (stream == null)
			return null;
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = stream.read(buffer)) > 0)
				text.write(buffer, 0, length);
			stream.close();
			// Comment lines are dropped (their ':' words are no placeholders), and so is a trailing
			// ';', which would end the statement inside the grid's sub-select.
			return text.toString("UTF-8").replaceAll("(?m)^\\s*--.*$", "").trim().replaceAll(";$", "");
		}
		catch (IOException e) {
			Logger.printStackTrace(e);
			return null;
		}
	}
}
