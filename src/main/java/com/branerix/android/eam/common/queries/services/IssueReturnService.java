package com.branerix.android.eam.common.queries.services;

import android.text.TextUtils;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ISSUERETURNTRANSACTIONS;
import com.branerix.android.eam.common.service.QueryArgs;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryRequestType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Issues and returns of parts in disconnected mode. A transaction is kept as its header in
 * R5TRANSACTIONS and its one line in R5TRANSLINES (DMLTYPE 'A', its own route parent) and is queued
 * as R5ISSUERETURNTRANSACTIONS; the upload reads it back by TRA_CODE and adds it on the server.
 */
public class IssueReturnService extends BaseService {

	private static final String[] HEADER = { "TRA_CODE", "TRA_EVENT", "TRA_EVT_DESC", "TRA_ACT", "TRA_OBJECT", "TRA_OBJECT_ORG",
			"TRA_OBJECT_TEMP", "TRA_OBJECT_ORG_TEMP", "TRA_OBJ_DESC", "TRA_ORG", "TRA_DESC", "TRA_PROJECT", "TRA_PROJBUD", "TRA_MRC",
			"TRA_MRC_ORG", "TRA_MRC_DESC", "TRA_COSTCODE", "TRA_COSTCODE_ORG", "TRA_COSTCODE_DESC", "TRA_STORE", "TRA_STOREORG", "TRA_IR",
			"TRA_MATLIST", "TRA_MATLREV", "TRA_DATE", "TRA_RELATED_WO", "TRA_ALL_EQUIP", "TRA_PARENT_WO", "TRA_SPLITTRANS" };

	private static final String[] LINE = { "TRL_TRANS", "TRL_LINE", "TRL_EVENT", "TRL_ACT", "TRL_OBJECT", "TRL_OBJECT_ORG", "TRL_PART",
			"TRL_PART_ORG", "TRL_PART_DESC", "TRL_QTY", "TRL_STORE", "TRL_BIN", "TRL_LOT", "TRL_CONCODE", "TRL_MANUPART", "TRL_CONTEMPCODE",
			"TRL_CONTEMPORG", "TRL_RETCON", "TRL_RETCON_DESC", "TRL_BYASSET", "TRL_PARENTPART", "TRL_AVAILQTY", "TRL_RTNTOSTORECONDLIST",
			"TRL_RTNTOSTORECONDDEFAULT", "TRL_TRACKBYCOND", "TRL_REPAIRABLE", "TRL_PREVENTISSUE", "TRL_SPLITTRANS" };

	@Override
	public ArrayList<Object> runRequest(QueryArgs args) {
		ArrayList<Object> results = new ArrayList<Object>();
		try {
			if (args.requestType == QueryRequestType.QueryRequestTypeAdd) {
				R5ISSUERETURNTRANSACTIONS model = (R5ISSUERETURNTRANSACTIONS) args.model;
				addTransaction(model);
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("TRANSACTIONID_TRANSACTIONCODE", model.TRA_CODE);
				result.put("ISSUERETURNTYPE", model.TRA_IR);
				results.add(result);
				return results;
			}
			else if (args.requestType == QueryRequestType.QueryRequestTypeGetModel) {
				R5ISSUERETURNTRANSACTIONS model = getTransaction((String) args.parameters.getFields().get("TRA_CODE"));
				if (model != null)
					results.add(model);
				return results;
			}
		}
		catch (Exception e) {
			setError(e.getLocalizedMessage());
			return null;
		}
		// Saved transactions are not changed or deleted here.
		setError(GenericUtility.getString("This type of transaction can not be modified here."));
		return null;
	}

	private void addTransaction(R5ISSUERETURNTRANSACTIONS model) throws Exception {
		model.TRL_TRANS = model.TRA_CODE;
		model.TRL_EVENT = model.TRA_EVENT;
		model.TRL_ACT = model.TRA_ACT;
		if (GenericUtility.isStringBlank(model.TRL_STORE))
			model.TRL_STORE = model.TRA_STORE;
		DBManager dbManager = new DBManager();
		insert(dbManager, "R5TRANSACTIONS", HEADER, model);
		// not split over multi-equipment child work orders, the transaction is its own route parent
		dbManager.executeNonQuery("UPDATE R5TRANSACTIONS SET TRA_ROUTEPARENT = TRA_CODE WHERE TRA_CODE = ?", new Object[] { model.TRA_CODE });
		insert(dbManager, "R5TRANSLINES", LINE, model);
		updateQueue("R5ISSUERETURNTRANSACTIONS", getTableParamAndValuesKey(model), DMLType.DMLTypeAdd, getParamAndValuesKey(model));
	}

	private void insert(DBManager dbManager, String table, String[] columns, R5ISSUERETURNTRANSACTIONS model) throws Exception {
		ArrayList<Object> values = new ArrayList<Object>();
		StringBuilder marks = new StringBuilder();
		for (String column : columns) {
			Object value = field(column).get(model);
			if (value instanceof Date)
				value = GenericUtility.date_SimpleFormat((Date) value);
			else if (value instanceof Number)
				value = ((Number) value).doubleValue();
			else if (value instanceof String && ((String) value).isEmpty())
				value = null;
			values.add(value);
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		dbManager.executeNonQuery("INSERT INTO " + table + " (" + TextUtils.join(", ", columns) + ", DMLTYPE) VALUES (" + marks + ", 'A')",
				values.toArray());
	}

	private R5ISSUERETURNTRANSACTIONS getTransaction(String code) throws Exception {
		GridData data = new DBManager().getData("SELECT * FROM R5TRANSACTIONS t JOIN R5TRANSLINES l ON l.TRL_TRANS = t.TRA_CODE WHERE t.TRA_CODE = ?",
				new String[] { code }, 0, 0);
		if (data.fieldValues.size() == 0)
			return null;
		R5ISSUERETURNTRANSACTIONS model = new R5ISSUERETURNTRANSACTIONS();
		for (String[] columns : new String[][] { HEADER, LINE }) {
			for (String column : columns) {
				Field field = field(column);
				if (field.getType() == Date.class)
					field.set(model, data.getFieldAsDate(column, 0));
				else if (field.getType() == Number.class)
					field.set(model, data.getFieldAsNumber(column, 0));
				else
					field.set(model, data.getFieldAsString(column, 0));
			}
		}
		return model;
	}

	/** The model field of a column; the split flags are the model's two lower-case fields. */
	private static Field field(String column) throws NoSuchFieldException {
		return R5ISSUERETURNTRANSACTIONS.class.getField(column.endsWith("SPLITTRANS") ? column.toLowerCase() : column);
	}

	@Override
	public String getParamAndValuesKey(Object record) {
		R5ISSUERETURNTRANSACTIONS model = (R5ISSUERETURNTRANSACTIONS) record;
		return String.format("TRA_CODE=%s^TRA_EVENT=%s^TRA_ACT=%s", model.TRA_CODE, model.TRA_EVENT, model.TRA_ACT);
	}

	@Override
	public String getTableParamAndValuesKey(Object record) {
		return "TRA_CODE=" + ((R5ISSUERETURNTRANSACTIONS) record).TRA_CODE;
	}

	@Override
	public QueryParameters getWebQueryParameters(Object record) {
		QueryParameters parameters = new QueryParameters();
		parameters.addField("TRA_CODE", ((R5ISSUERETURNTRANSACTIONS) record).TRA_CODE);
		return parameters;
	}
}
