package com.branerix.android.eam.common.service;

import com.branerix.android.eam.common.struct.GridData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a grid response (GRIDRESULT/GRID with METADATA, FIELDS/FIELD and DATA/ROW/D) into a
 * GridData, the structure XMLDecoder.decodeResponseAsGridData reads from a SoapObject. The paging
 * flag and cursor come from METADATA MORERECORDPRESENT ("-" = no more rows) and
 * CURRENTCURSORPOSITION, or else from its 7th and 8th child. A cell is placed by its n attribute
 * (the FIELD aliasnum, or the 1-based column) or else after the one before it; an empty cell is
 * null.
 */
public class GridDataXMLParser extends DefaultHandler
{
	private static final int MOREDATA_POSITION = 6;
	private static final int CURSOR_POSITION = 7;

	private final GridData gridData = new GridData();
	private final List<String> fieldNames = new ArrayList<String>();
	private final HashMap<String, Integer> aliasIndex = new HashMap<String, Integer>();
	private final List<String[]> metaData = new ArrayList<String[]>();
	private final List<HashMap<Integer, String>> rows = new ArrayList<HashMap<Integer, String>>();
	private final StringBuilder text = new StringBuilder();
	private boolean inMetaData;
	private boolean inFields;
	private boolean inData;
	private boolean hasFields;
	private HashMap<Integer, String> row;
	private int cellIndex;
	private int maxCells;

	public GridDataXMLParser()
	{
	}

	public GridData getParsedData()
	{
		return gridData;
	}

	private static String localName(String localName, String qName)
	{
		if (localName != null && localName.length() > 0)
			return localName;
		int colon = qName.indexOf(':');
		return colon >= 0 ? qName.substring(colon + 1) : qName;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		String name = localName(localName, qName);
		text.setLength(0);
		if (name.equals("METADATA"))
			inMetaData = true;
		else if (name.equals("FIELDS"))
		{
			inFields = true;
			hasFields = true;
		}
		else if (name.equals("DATA"))
			inData = true;
		else if (inFields && name.equals("FIELD"))
		{
			String alias = attributes.getValue("aliasnum");
			if (alias != null)
				aliasIndex.put(alias, fieldNames.size());
			fieldNames.add(attributes.getValue("name"));
		}
		else if (inData && name.equals("ROW"))
		{
			row = new HashMap<Integer, String>();
			cellIndex = -1;
		}
		else if (row != null && name.equals("D"))
		{
			String n = attributes.getValue("n");
			if (n != null && aliasIndex.containsKey(n))
				cellIndex = aliasIndex.get(n);
			else if (n != null)
				cellIndex = Integer.parseInt(n.trim()) - 1;
			else
				cellIndex++;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		String name = localName(localName, qName);
		if (name.equals("METADATA"))
			inMetaData = false;
		else if (inMetaData)
			metaData.add(new String[] { name, text.toString().trim() });
		else if (name.equals("FIELDS"))
			inFields = false;
		else if (name.equals("DATA"))
			inData = false;
		else if (row != null && name.equals("D"))
		{
			row.put(cellIndex, text.length() == 0 ? null : text.toString());
			maxCells = Math.max(maxCells, cellIndex + 1);
		}
		else if (row != null && name.equals("ROW"))
		{
			rows.add(row);
			row = null;
		}
		text.setLength(0);
	}

	@Override
	public void endDocument()
	{
		String moreData = getMetaData("MORERECORDPRESENT", MOREDATA_POSITION);
		gridData.moreData = moreData != null && !moreData.equals("-");
		String cursor = getMetaData("CURRENTCURSORPOSITION", CURSOR_POSITION);
		if (cursor != null && cursor.length() > 0)
			gridData.currentPosition = Integer.parseInt(cursor);

		int columns = hasFields ? fieldNames.size() : maxCells;
		if (hasFields)
		{
			gridData.fieldName = fieldNames.toArray(new String[columns]);
			gridData.contentValues = new ArrayList<String[]>();
		}
		for (HashMap<Integer, String> cells : rows)
		{
			String[] values = new String[columns];
			for (Integer index : cells.keySet())
			{
				if (index >= 0 && index < columns)
					values[index] = cells.get(index);
			}
			gridData.fieldValues.add(values);
		}
	}

	private String getMetaData(String name, int position)
	{
		for (String[] item : metaData)
		{
			if (item[0].equalsIgnoreCase(name))
				return item[1];
		}
		return metaData.size() > position ? metaData.get(position)[1] : null;
	}
}
