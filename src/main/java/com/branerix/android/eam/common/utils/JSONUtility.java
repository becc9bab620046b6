package com.branerix.android.eam.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON files bundled with the app (classpath resources such as /XMLMappings/x.json).
 */
public class JSONUtility
{
	/** The text of the resource; null when it is not there. */
	public static String readJSONFromFile(String fileName)
	{
		InputStream input = JSONUtility.class.getResourceAsStream(fileName);
		if (input == null)
			return null;
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = input.read(buffer)) > 0)
				output.write(buffer, 0, read);
			return output.toString("UTF-8");
		}
		catch (IOException e)
		{
			Logger.printStackTrace(e);
			return null;
		}
		finally
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				Logger.printStackTrace(e);
			}
		}
	}
}
