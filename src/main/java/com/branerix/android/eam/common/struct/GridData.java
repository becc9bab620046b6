package com.branerix.android.eam.common.struct;

import com.branerix.android.eam.common.utils.GenericUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rows of a grid (web-service grid or local query): column names, one String[] per row in
 * column order, the paging state and the session of the request. Columns are found by name
 * without regard to case; BLOB cells are kept apart by column and row.
 */
public class GridData
{
	public String[] fieldName;
	public List<String[]> fieldValues = new ArrayList<String[]>();
	public ArrayList<String[]> contentValues;
	/** 1-based position of the last row the server returned. */
	public int currentPosition;
	public boolean moreData;
	public Object session;

	private HashMap<String, HashMap<Integer, byte[]>> blobs = new HashMap<String, HashMap<Integer, byte[]>>();

	public GridData()
	{
	}

	/** The position of the column, or -1 when the grid has no such column. */
	public int getIndex(String fieldName)
	{
		if (this.fieldName == null || fieldName == null)
			return -1;
		for (int i = 0; i < this.fieldName.length; i++)
		{
			if (fieldName.equalsIgnoreCase(this.fieldName[i]))
				return i;
		}
		return -1;
	}

	/** The cell, or null when the grid has no such column. */
	public String getFieldAsString(String fieldName, int row)
	{
		int index = getIndex(fieldName);
		String[] values = fieldValues.get(row);
		if (index < 0 || index >= values.length)
			return null;
		return values[index];
	}

	/** The cell as a Double; null when it is empty or no number. */
	public Number getFieldAsNumber(String fieldName, int row)
	{
		String value = getFieldAsString(fieldName, row);
		if (!GenericUtility.isNumber(value))
			return null;
		return Double.valueOf(value.trim());
	}

	public BigDecimal getFieldAsBigDecimal(String fieldName, int row)
	{
		String value = getFieldAsString(fieldName, row);
		if (!GenericUtility.isNumber(value))
			return null;
		return new BigDecimal(value.trim());
	}

	public Date getFieldAsDate(String fieldName, int row)
	{
		return GenericUtility.parseDate(getFieldAsString(fieldName, row));
	}

	public byte[] getFieldAsBlob(String fieldName, int row)
	{
		HashMap<Integer, byte[]> column = blobs.get(fieldName.toUpperCase(Locale.US));
		return column == null ? null : column.get(row);
	}

	public void setFieldAsString(String fieldName, int row, String value)
	{
		int index = getIndex(fieldName);
		if (index >= 0)
			fieldValues.get(row)[index] = value;
	}

	public void setFieldAsNumber(String fieldName, int row, Number value)
	{
		setFieldAsString(fieldName, row, value == null ? null : value.toString());
	}

	public void setFieldAsBlob(String fieldName, int row, byte[] value)
	{
		String key = fieldName.toUpperCase(Locale.US);
		if (!blobs.containsKey(key))
			blobs.put(key, new HashMap<Integer, byte[]>());
		blobs.get(key).put(row, value);
	}

	public void addRowToGrid(String[] row)
	{
		fieldValues.add(row);
	}

	public void addRowToGridAtLocation(String[] row, int location)
	{
		fieldValues.add(location, row);
		shiftBlobRows(location, 1);
	}

	public void updateRowInGrid(String[] row, int location)
	{
		fieldValues.set(location, row);
	}

	public void deleteRowInGridAtLocation(int location)
	{
		fieldValues.remove(location);
		shiftBlobRows(location, -1);
	}

	/** Moves the blob cells of rows at or after the location by delta; a removed row's blobs are dropped. */
	private void shiftBlobRows(int location, int delta)
	{
		for (HashMap<Integer, byte[]> column : blobs.values())
		{
			HashMap<Integer, byte[]> shifted = new HashMap<Integer, byte[]>();
			for (Map.Entry<Integer, byte[]> entry : column.entrySet())
			{
				int row = entry.getKey();
				if (row < location)
					shifted.put(row, entry.getValue());
				else if (delta > 0 || row > location)
					shifted.put(row + delta, entry.getValue());
			}
			column.clear();
			column.putAll(shifted);
		}
	}

	/** A grid of only these columns, in this order, for a list that reads cells by position. */
	public GridData reBuildGridForChildListView(String[] fieldNames)
	{
		GridData grid = new GridData();
		grid.fieldName = fieldNames;
		grid.currentPosition = currentPosition;
		grid.moreData = moreData;
		grid.session = session;
		for (int row = 0; row < fieldValues.size(); row++)
		{
			String[] values = new String[fieldNames.length];
			for (int i = 0; i < fieldNames.length; i++)
				values[i] = getFieldAsString(fieldNames[i], row);
			grid.fieldValues.add(values);
		}
		return grid;
	}
}
