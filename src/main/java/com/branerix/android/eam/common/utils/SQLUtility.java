package com.branerix.android.eam.common.utils;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.struct.GridData;

/**
 * SQL helpers of the local database.
 */
public class SQLUtility
{
	/** The text with its single quotes doubled, for a quoted SQL literal. */
	public static String fixSingleQuoteOnly(String s)
	{
		return s == null ? null : s.replace("'", "''");
	}

	/** The employee (R5PERSONNEL.PER_CODE) of the user; null when the user has none. */
	public static String getEmployeeForUser(String user)
	{
		GridData data = new DBManager().getData("R5PERSONNEL", "PER_USER = ?", new String[] { user == null ? "" : user });
		if (data.fieldValues.size() == 0)
			return null;
		return data.getFieldAsString("PER_CODE", 0);
	}
}
