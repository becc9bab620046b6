package com.branerix.android.eam.common.struct;

import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryParameters;

import java.util.ArrayList;

/**
 * A list-of-values lookup: the grid (or local rows) to show, its key, shown and returned fields,
 * default values and the parameters sent with the grid request.
 */
public class LOVData
{
	public String lovName;
	public String lovTitle;
	public String lovHeader;
	public String lovGridName;
	public String lovGridType;
	public String lovUserFunction;
	public String lovDataSpyID;
	public String lovRecPos;
	public String lovRecRet;
	public String lovKeyField;
	public String lovFields;
	public String lovFieldsID;
	public String lovFieldsVisible;
	public String lovNumberFieldName;
	public String[] lovDefaultValuesList;
	public int lovDefaultSearchFieldIndex;
	public boolean lovIsManual;
	public boolean lovSearchByField;
	public ArrayList<String> lovSearchFields;
	public QueryParameters queryParameters = new QueryParameters();
	public ConnectionMode connectionMode;
	/** Rows to show instead of a grid request. */
	public GridData localLOVData;

	public LOVData()
	{
	}

	public QueryParameters getQueryParameters()
	{
		return queryParameters;
	}

	public void setLovName(String lovName)
	{
		this.lovName = lovName;
	}

	public void setLovTitle(String lovTitle)
	{
		this.lovTitle = lovTitle;
	}

	public void setLovGridName(String lovGridName)
	{
		this.lovGridName = lovGridName;
	}

	public void setLovGridType(String lovGridType)
	{
		this.lovGridType = lovGridType;
	}

	public void setLovUserFunction(String lovUserFunction)
	{
		this.lovUserFunction = lovUserFunction;
	}

	public void setLovDataSpyID(String lovDataSpyID)
	{
		this.lovDataSpyID = lovDataSpyID;
	}

	public void setLovRecPos(String lovRecPos)
	{
		this.lovRecPos = lovRecPos;
	}

	public void setLovRecRet(String lovRecRet)
	{
		this.lovRecRet = lovRecRet;
	}

	public void setLovKeyField(String lovKeyField)
	{
		this.lovKeyField = lovKeyField;
	}

	public void setLovFields(String lovFields)
	{
		this.lovFields = lovFields;
	}

	public void setLovFieldsID(String lovFieldsID)
	{
		this.lovFieldsID = lovFieldsID;
	}

	public void setLovFieldsVisible(String lovFieldsVisible)
	{
		this.lovFieldsVisible = lovFieldsVisible;
	}

	public void setLovDefaultValuesList(String[] values)
	{
		this.lovDefaultValuesList = values;
	}

	public void setLovDefaultSearchFieldIndex(int index)
	{
		this.lovDefaultSearchFieldIndex = index;
	}

	public void setLovIsManual(boolean manual)
	{
		this.lovIsManual = manual;
	}

	public void setLovSearchByField(boolean searchByField)
	{
		this.lovSearchByField = searchByField;
	}

	public void setLovSearchFields(ArrayList<String> fields)
	{
		this.lovSearchFields = fields;
	}
}
