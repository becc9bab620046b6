package com.branerix.android.eam.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.branerix.android.eam.common.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The application log. While logging is on (a setting kept in the preferences) each entry goes
 * to logcat and to a daily file in the app's logs folder, which LogSetupActivity zips and mails.
 * Exceptions always reach logcat.
 */
public class Logger
{
	private static final String TAG = "EAMMobile";
	private static final String LOG_FOLDER = "logs";

	public static boolean isLogEnabled = false;

	public static void log(String tag, String message)
	{
		if (!isLogEnabled)
			return;
		Log.d(tag, String.valueOf(message));
		writeToFile(tag, message);
	}

	public static void printStackTrace(Throwable e)
	{
		Log.e(TAG, String.valueOf(e.getMessage()), e);
		if (isLogEnabled)
		{
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			writeToFile(TAG, trace.toString());
		}
	}

	public static void loadLogPreference()
	{
		Context context = GenericUtility.getApplicationContext();
		if (context != null)
			isLogEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.PREF_LOGENABLED, false);
	}

	public static void saveLogSetting()
	{
		Context context = GenericUtility.getApplicationContext();
		if (context == null)
			return;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(Constants.PREF_LOGENABLED, isLogEnabled);
		editor.commit();
	}

	/** Writes every log file into the zip file. */
	public static synchronized void zipLogFiles(File destination) throws IOException
	{
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destination));
		try
		{
			File folder = getLogFolder();
			File[] files = folder == null ? null : folder.listFiles();
			if (files != null)
			{
				byte[] buffer = new byte[8192];
				for (File file : files)
				{
					zip.putNextEntry(new ZipEntry(file.getName()));
					FileInputStream input = new FileInputStream(file);
					try
					{
						int read;
						while ((read = input.read(buffer)) > 0)
							zip.write(buffer, 0, read);
					}
					finally
					{
						input.close();
					}
					zip.closeEntry();
				}
			}
		}
		finally
		{
			zip.close();
		}
	}

	private static File getLogFolder()
	{
		Context context = GenericUtility.getApplicationContext();
		if (context == null)
			return null;
		File folder = new File(context.getFilesDir(), LOG_FOLDER);
		if (!folder.exists())
			folder.mkdirs();
		return folder;
	}

	private static synchronized void writeToFile(String tag, String message)
	{
		File folder = getLogFolder();
		if (folder == null)
			return;
		Date now = new Date();
		String fileName = "EAMMobile_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log";
		try
		{
			FileWriter writer = new FileWriter(new File(folder, fileName), true);
			try
			{
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + message + "\n");
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "Unable to write the log file", e);
		}
	}
}
