/*
 * Converts sync filter configuration between JSON text and SyncConfigData objects. parseSyncConfig
 * reads the FILTERS object of the first array element and turns its SYSTABLEFILTERS and then its
 * USERTABLEFILTERS FILTER arrays into one list. createJSONString goes the other way, placing each
 * entry in the user or system group by matching its FUNC name against six fixed names, and builds
 * the text by concatenation.
 */
package com.branerix.android.eam.tablet.custom;

import android.util.Log;

import com.branerix.android.eam.common.model.SyncConfigData;
import com.branerix.android.eam.common.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncConfigParser
{

	public ArrayList parseSyncConfig(String syncConfig) throws JSONException
	{
		ArrayList returnList = new ArrayList();

		try
		{
			// The input must be JSON array text; wrapping it as the value of SYNCCONFIG lets
			// JSONObject parse it. Any JSONException before the addAll calls is logged, and an
			// empty list is returned.
			String configData = "{ " + "\"SYNCCONFIG\" : " + syncConfig
					+ "}";

			JSONObject data = new JSONObject(configData);

			HashMap<String, String> systemMap = new HashMap<String, String>();

			// Only the first element of the array is read.
			JSONObject mainDataObject = (JSONObject) ((JSONArray) data.get("SYNCCONFIG")).get(0);

			JSONObject FiltersObject = mainDataObject.getJSONObject("FILTERS");

			JSONArray systemDataArr = FiltersObject.getJSONObject("SYSTABLEFILTERS").getJSONArray("FILTER");

			JSONArray userTableFilters = FiltersObject.getJSONObject("USERTABLEFILTERS").getJSONArray("FILTER");

			JSONObject jSONObj = new JSONObject(configData);

			List<SyncConfigData> systemDataList = new ArrayList<SyncConfigData>();
			List<SyncConfigData> userTableFilterList = new ArrayList<SyncConfigData>();

			systemDataList = dataToModel(systemDataArr);

			userTableFilterList = dataToModel(userTableFilters);

			// System filters come before user table filters in the returned list.
			returnList.addAll(systemDataList);
			returnList.addAll(userTableFilterList);

		}
		catch (JSONException e)
		{
			Logger.printStackTrace(e);
		}

		return returnList;
	}

	/**
	 * Converts the filter entries of the given array into SyncConfigData objects.
	 */
	public ArrayList dataToModel(JSONArray arr)
	{
		List<SyncConfigData> syncList = new ArrayList<SyncConfigData>();
		JSONArray dataArr = new JSONArray();

		try
		{
			// Each entry needs string FUNC and DOWN values. A JSONException ends the loop, so
			// entries converted before the failing one are returned and the rest are dropped.
			for (int i = 0; i < arr.length(); i++)
			{
				SyncConfigData syncObject = new SyncConfigData();
				JSONObject data = (JSONObject) arr.get(i);

				syncObject.gridName = data.getString("FUNC");

				syncObject.download = data.getString("DOWN");

				// A missing or null LOV leaves parameterData null. Otherwise each LOV key is
				// copied with its value object as stored.
				if (!data.isNull("LOV"))
				{
					JSONObject lovData = data.getJSONObject("LOV");
					
					if(lovData!=null){
						HashMap<String, Object> params = new HashMap<String, Object>();
						//Iterating JSON keys and storing it in Map
						for (@SuppressWarnings("unchecked") Iterator<String> iterator = lovData.keys(); iterator.hasNext();) 
						{
							String key = iterator.next();
							params.put(key, lovData.get(key));
						}
						
						if (syncObject.parameterData == null)
						{
							syncObject.parameterData = new HashMap<String, Object>();
						}

						syncObject.parameterData.putAll(params);
					}
					
				}
				else
				{
					syncObject.parameterData = null;
				}

				dataArr.put(syncObject);
				syncList.add(syncObject);

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return (ArrayList) syncList;
	}

	// Creates a JSON string from the configured sync config data
	public String createJSONString(ArrayList<Object> syncDataList)
	{
		// Entries whose gridName is one of these go under USERTABLEFILTERS; all others go under
		// SYSTABLEFILTERS.
		List<String> userTableNames = Arrays.asList("WCJOBS", "ICMONT", "ICRSLT", "BCCOMOBJWO", "OCJOBHWO",
				"BCCOMOBJHISTWO");
		String syncdatabuffer = "\n" + "\"SYSTABLEFILTERS\":{" + "\n\"FILTER\":[\n";
		String userfilterbuffer = "\n" + "\"USERTABLEFILTERS\":{" + "\n\"FILTER\":[\n";

		for (int i = 0; i < syncDataList.size(); i++)
		{
			SyncConfigData model = (SyncConfigData) syncDataList.get(i);

			StringBuilder dataBuffer = new StringBuilder("{");
			dataBuffer.append("\n");
			dataBuffer.append(String.format("\"FUNC\"" + ":" + "\"%s\",", model.gridName));
			dataBuffer.append("\n");
			dataBuffer.append(String.format("\"DOWN\"" + ":" + "\"%s\"", model.download));

			String formattedString = dataBuffer.toString();

			if (model.parameterData != null && model.parameterData.size() > 0)
			{
				formattedString += ",\n";
				formattedString += "\"LOV\":\n";
				formattedString += "{\n";

				List keys = Arrays.asList(model.parameterData.keySet().toArray());

				for (int k = 0; k < keys.size(); k++)
				{
					String tmpKey = (String) keys.get(k);
					// Every LOV value is written through %s as a quoted string, so a number 5
					// comes out as "5".
					formattedString += String.format("\"%s\"" + ":" + "\"%s\"", tmpKey, model.parameterData
							.get(tmpKey));

					if (k < (keys.size() - 1))
					{
						formattedString += ",";
					}

					formattedString += "\n";
				}

				formattedString += "}\n";
			}

			// Each entry ends with "},"; the last comma of each group is cut off after the loop.
			formattedString += "},";

			if (userTableNames.contains(model.gridName))
			{
				userfilterbuffer += formattedString;
			}
			else
			{
				syncdatabuffer += formattedString;
			}
		}

		// Trim ends.
		userfilterbuffer = userfilterbuffer.substring(0, userfilterbuffer.length() - 1);
		userfilterbuffer += "]\n";
		userfilterbuffer += "}\n";

		// The last character is dropped. If the group is empty, that character is the newline
		// after "[", which gives "FILTER":[].
		syncdatabuffer = syncdatabuffer.substring(0, syncdatabuffer.length() - 1);
		syncdatabuffer += "]\n";
		syncdatabuffer += "}\n";
		// The result has the shape
		// [{"FILTERS":{"SYSTABLEFILTERS":{...},"USERTABLEFILTERS":{...}}}], which is the structure
		// parseSyncConfig reads.
		String retValue = "[{\n" + "\"FILTERS\":{";
		retValue = retValue + syncdatabuffer;
		retValue = retValue + ",";
		retValue = retValue + userfilterbuffer;
		retValue = retValue + "}\n}\n]";

		Log.d("Config value is", retValue);

		return retValue;
	}

}
