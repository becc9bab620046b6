/*
 * Locates and prepares the app's SQLite files in the databases folder next to the app's files
 * directory: a base database that holds r5lastlogin, and per-user databases whose names come from
 * it. copyDatabaseIfNeeded is the main path. It first makes sure the base file exists, then reads
 * the user database version from r5appsettings and the app's DBVERSION manifest meta-data. A
 * missing database or one older than 11102 is replaced by a fresh copy; otherwise UpgradeMobile
 * upgrades it in place. Each lookup opens and closes its own DB instance.
 */
package com.branerix.android.eam.common.dal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.branerix.android.eam.common.service.UpgradeMobile;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.io.File;
import java.io.IOException;

public class DBAdmin
{

	private final static int APP_VERSION_11102 = 11102;
	public static String BASE_DB_NAME = "EAMMobileBase.sqlite";

	public static String getDatabasePath()
	{
		String databasePath = GenericUtility.getApplicationContext().getFilesDir().getPath();
		// Drops the last path segment and appends the databases folder. For example,
		// ".../app/files" becomes ".../app/databases/".
		databasePath = databasePath.substring(0, databasePath.lastIndexOf("/"));
		// Extra slash for path ending "/"
		databasePath = databasePath + "/databases/";
		return databasePath;
	}

	public static String getDBPath()
	{
		// The file name is read from the base database, so the base file must already exist.
		return getDatabasePath() + DBAdmin.getCurrentDBName();

	}

	public static String getDBPathBase()
	{
		return getDatabasePath() + BASE_DB_NAME;

	}

	/**
	 * Returns null when the file is absent or when neither a DBVERSION row nor a CODEVERSION row
	 * is found.
	 */
	public static String getDBVersionInPath(String dbPath)
	{
		String dbVersion = null;
		File file = new File(dbPath);
		if (file.exists())
		{
			dbVersion = getValue(dbPath, "select AST_VALUE from r5appsettings where ast_name = 'DBVERSION'");
			if (dbVersion == null)
			{
				// Fall back to CODEVERSION when DBVERSION is missing
				dbVersion = getValue(dbPath, "select AST_VALUE from r5appsettings where ast_name = 'CODEVERSION'");
			}
		}
		return dbVersion;
	}

	/**
	 * Opens the file with the default password and returns the first column of the first row. On
	 * an empty result, isAfterLast is true and null is returned.
	 */
	private static String getValue(String dbPath, String query)
	{
		String value = null;
		Context context = GenericUtility.getApplicationContext();
		DB db = new DB(context, dbPath);
		db.open(dbPath);

		Cursor dbVersionCursor = db.select(query);
		dbVersionCursor.moveToFirst();

		if (!dbVersionCursor.isAfterLast())
		{
			value = dbVersionCursor.getString(0);
		}

		dbVersionCursor.close();
		db.close();

		return value;
	}

	public static void copyBaseDatabaseIfNeeded()
	{
		String baseDbPath = DBAdmin.getDBPathBase();
		File dbFile = new File(baseDbPath);
		// Runs only when the base file is missing. An IOException is printed and swallowed, so the
		// method still returns normally.
		if (!dbFile.exists())
		{
			Context context = GenericUtility.getApplicationContext();
			SQLiteHelper dbHelper = new SQLiteHelper(context, baseDbPath);

			try
			{
				File databaseDirectory = new File(getDatabasePath());
				if (!databaseDirectory.exists())
				{
					databaseDirectory.mkdirs();
				}

				dbHelper.copyDataBase(BASE_DB_NAME, baseDbPath);
				// Encryption is given the file name rather than the full path.
				dbHelper.encrypt(BASE_DB_NAME, SQLiteHelper.DB_PASSWORD);

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void copyDatabaseIfNeeded(String inputDatabasePath)
	{
		// Checks and creates BASE and copies the latest app DB if the
		// inputDatabasePath is not found...
		// Else the currentDBVersion and newDBPath's current user DBVersion is
		// compared to determine whether to just upgrade existing DB or to simply copy the current
		DBAdmin.copyBaseDatabaseIfNeeded();
		String databasePath ;
		// A blank argument falls back to the current user's database path.
		if (GenericUtility.isStringBlank(inputDatabasePath))
		{
			databasePath = getDBPath();
		}
		else
		{
			databasePath = inputDatabasePath;
		}
		String currentDBVersion = getDBVersionInPath(databasePath);
		int currentVersion = 0;
		if(currentDBVersion != null)
		{
			// Integer.valueOf throws NumberFormatException if the stored version is not numeric.
			currentVersion= Integer.valueOf(currentDBVersion);
		}
		int newVersion = Integer.valueOf(getBundleVersion());
		
		String msg;
		// Example: a stored "11005" gives 11005 < 11102, so the file is replaced. A stored "11203"
		// with an app DBVERSION of 11301 skips this branch, takes the ALTER step below and then
		// upgrades.
		if ((currentDBVersion == null) || (currentVersion < APP_VERSION_11102))
		{
			/***
			 * If newly installed or the DB version is less than 11102
			 * then the latest app db is copied.
			 */

			msg = "The Current DBVersion is less than 11102 or no database, the latest database is being copied.";
			Log.d("DB Upgrade", msg);
			DBAdmin.copyDatabase(databasePath);
		}
		else
			{
			if ((newVersion > currentVersion) && (newVersion >= 11203)) //App 11203 onwards
			{
				DB db = new DB(GenericUtility.getApplicationContext(), getDBPathBase());
				db.open();
				try
				{
					db.execSQL("ALTER TABLE R5LASTLOGIN ADD LST_EXTERNALUSERID NVARCHAR(40)");
				}
				catch (Exception ex)
				{

				}
				finally
				{
					db.close();
				}
			}

			// Reached for every stored version of 11102 or above, including when newVersion equals
			// currentVersion.
			UpgradeMobile.upgradeDatabase(newVersion, currentVersion, databasePath);

		}

	}

	public static String getCurrentDBName()
	{
		// Uses the login row flagged as current; when there is no such row, a new name is built
		// from the next user tag.
		String dbName = getValue(DBAdmin.getDBPathBase(), "select LST_DBNAME  from r5lastlogin where lst_current = '1' ");
		if (dbName == null)
		{
			// For example, a tag of "3" gives "EAMMobile3.sqlite".
			dbName = String.format("EAMMobile%s.sqlite", getNewUserTag());
		}
		return dbName;
	}

	public static String getNewUserTag()
	{
		// ifnull makes an empty table yield 0 + 1 = 1; a largest tag of 4 yields 5.
		return getValue(DBAdmin.getDBPathBase(), "select ifnull(max(LST_USERTAG) ,0) + 1 as LST_USERTAG from r5lastlogin");
	}

	private static void copyDatabase(String dbPath)
	{
		// Any existing file at the target is deleted before the template is copied over it and
		// encrypted under its file name.
		File oldDb = new File(dbPath);

		if (oldDb.exists())
		{
			oldDb.delete();
		}

		Context context = GenericUtility.getApplicationContext();
		SQLiteHelper dbHelper = new SQLiteHelper(context, dbPath);

		try
		{
			File databaseDirectory = new File(getDatabasePath());
			if (!databaseDirectory.exists())
			{
				databaseDirectory.mkdirs();
			}

			dbHelper.copyDataBase("EAMMobile.sqlite", dbPath);
			String dbName = getDBName(dbPath);
			dbHelper.encrypt(dbName, SQLiteHelper.DB_PASSWORD);

		}
		catch (IOException e)
		{
			Logger.printStackTrace(e);
		}
	}

	private static String getDBName(String dbPath)
	{
		// With no "/" in the path, lastIndexOf returns -1, so the substring starts at 0 and the
		// whole string is returned.
		String dbName = dbPath.substring(dbPath.lastIndexOf("/") + 1);
		return dbName;
	}

	public static void upgradeDatabase()
	{
	}

	public static void executeScript(String fileName)
	{
	}

	public static void upgradeUserDatabase(int phoneAppVersion, int userDBVersion, String dbPath)
	{
	}

	public static boolean needsUpgrade()
	{
		return false;
	}

	private static String getBundleVersion()
	{
		Context context = GenericUtility.getApplicationContext();
		ApplicationInfo ai = null;
		try
		{
			// A NameNotFoundException leaves ai null, which leads to the "" result.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		Bundle bundle = null;
		if (ai != null)
		{
			bundle = ai.metaData;
		}
		if (bundle != null)
		{
			// Bundle.getInt returns 0 when the DBVERSION key is absent.
			return String.valueOf(bundle.getInt("DBVERSION"));
		}
		else
		{
			return "";
		}
	}
}
