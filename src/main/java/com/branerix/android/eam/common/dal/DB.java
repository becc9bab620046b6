/*
 * Wraps one SQLiteDatabase, which is obtained through SQLiteHelper. The constructor only creates
 * the helper, and database stays null until an open overload runs, so every query, update and
 * transaction method needs open first. Transactions run as beginTransaction followed by either
 * commitTransaction or rollbackTransaction. The execSQL overload that takes String[] reuses
 * compiled statements from a cache keyed by their SQL text.
 */
package com.branerix.android.eam.common.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.branerix.android.eam.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class DB
{
	private SQLiteHelper dbHelper;
	/**
	 * Null until open(...) assigns the handle returned by dbHelper.openDataBase.
	 */
	private SQLiteDatabase database = null;

	/**
	 * The map looks statements up by SQL text, and the list keeps them in insertion order, so its
	 * element 0 is always the oldest one to evict.
	 */
	private HashMap<String, SQLiteStatement> compiledSqlStatements = new HashMap<String, SQLiteStatement>();
	private ArrayList<SQLiteStatement> indexescompiledSqlStatements = new ArrayList<SQLiteStatement>();

	/** DB manages its own instance of SQLiteHelper. */
	public DB(Context context, String dataBasePath) throws SQLException
	{
		dbHelper = new SQLiteHelper(context, dataBasePath);
	}

	public void beginTransaction()
	{
		database.beginTransaction();
	}

	public void close() throws SQLException
	{
		dbHelper.close();
	}

	public void commitTransaction()
	{
		// Marking the transaction successful before endTransaction is what makes it commit;
		// without this call, endTransaction rolls the work back.
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void rollbackTransaction()
	{
		// Ends the transaction without marking it successful, so Android discards the changes made
		// since beginTransaction.
		database.endTransaction();
	}

	public void delete(String tableName) throws SQLException
	{
		Logger.log("DB  delete", tableName);
		// A null where clause deletes every row of the table.
		database.delete(tableName, null, null);
	}

	/** Execute StatementString against database */
	public long execSQL(String statementString)
	{
		long changedCount = 0;
		Logger.log("DB  execSQL", statementString);
		database.execSQL(statementString);
		// SQLite's changes() reports rows touched by the last completed INSERT, UPDATE or DELETE,
		// so for a statement that is not DML the count can come from an earlier statement.
		changedCount = getChangesCount();
		return changedCount;
	}

	public long getChangesCount()
	{
		// Compiled afresh on each call and closed in finally, even when the query throws.
		SQLiteStatement countStatement = database.compileStatement("SELECT changes()");
		try
		{
			long count = countStatement.simpleQueryForLong();
			return count;
		}
		finally
		{
			countStatement.close();
		}
	}

	// Execute StatementString against database
	public void execSQL(String statementString, Object[] bindArgs)
	{
		database.execSQL(statementString, bindArgs);
	}

	/**
	 * Returns the cached statement for this SQL text, or compiles and caches it. Example: when a
	 * 101st distinct SQL text is added, the size becomes 101, which is over 100, so the entry at
	 * list index 0 is dropped from both collections and 100 remain.
	 */
	private SQLiteStatement getSqlStatement(String sql)
	{
		if (this.compiledSqlStatements.containsKey(sql))
		{
			return this.compiledSqlStatements.get(sql);
		}
		else
		{
			SQLiteStatement sqlStatement = this.database.compileStatement(sql);
			this.compiledSqlStatements.put(sql, sqlStatement);
			indexescompiledSqlStatements.add(sqlStatement);

			// Evict the oldest cached statement once the cache exceeds 100 entries
			if (this.compiledSqlStatements.size() > 100)
			{
				SQLiteStatement removedStatement = indexescompiledSqlStatements.get(0);
				compiledSqlStatements.values().remove(removedStatement);
				indexescompiledSqlStatements.remove(0);
			}
			return sqlStatement;
		}
	}

	private void bindArguments(SQLiteStatement sqlStatement, String[] arguments)
	{
		// SQLite bind positions start at 1, so arguments[0] binds to ?1. A null element binds SQL
		// NULL, and an empty array binds nothing.
		for (int index = 0; index < arguments.length; index++)
		{
			String argument = arguments[index];
			if (argument == null)
			{
				sqlStatement.bindNull(index + 1);
			}
			else
			{
				sqlStatement.bindString(index + 1, argument);
			}
		}
	}

	public void execSQL(String sqlStatementString, String[] arguments) throws Exception
	{
		try
		{
			SQLiteStatement sqlStatement = getSqlStatement(sqlStatementString);
			bindArguments(sqlStatement, arguments);
			sqlStatement.execute();
			// Clearing the bindings leaves the cached statement with no old values when the same
			// SQL is reused.
			sqlStatement.clearBindings();

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure.
			throw exception;
		}
	}

	/** Insert values, into tableName. Return rowId. */
	public long insert(ContentValues values, String tableName) throws SQLException
	{
		// Returns the new rowId, or -1 when Android's insert fails.
		return database.insert(tableName, null, values);
	}

	public void open() throws SQLException
	{
		open(DBAdmin.getDBPath());
	}

	public void open(String dataBasePath) throws SQLException
	{
		open(dataBasePath, SQLiteHelper.DB_PASSWORD);
	}

	public Boolean isOpen()
	{
		// Reports false both when open was never called and when the handle has been closed.
		Boolean isOpen = false;
		if (database != null)
		{
			isOpen = database.isOpen();
		}
		return isOpen;
	}

	public void open(String dataBasePath, String dataBasePassword) throws SQLException
	{
		database = dbHelper.openDataBase(dataBasePath, dataBasePassword);
		database.rawQuery("PRAGMA synchronous = OFF", null);
		database.rawQuery("PRAGMA journal_mode = MEMORY", null);
		database.rawQuery("PRAGMA cache_size = 4000", null);
		database.rawQuery("PRAGMA temp_store=MEMORY", null);
	}

	// Run a raw query and log the row count
	public Cursor select(String statementString) throws SQLException
	{
		return select(statementString, null);
	}

	public Cursor select(String statementString, String[] bindArgs) throws SQLException
	{
		// The caller owns the returned cursor and must close it.
		Cursor cursor = database.rawQuery(statementString, bindArgs);
		// getCount forces the query to run so that the row count can be logged.
		Logger.log(String.format("DB  Select (%d)", cursor.getCount()), statementString);
		return cursor;
	}

	public void delete(String tableName, String fieldName, String[] stringValue) throws SQLException
	{
		Logger.log("DB  delete", tableName);
		// fieldName is a where clause whose ? placeholders are filled in order from stringValue.
		database.delete(tableName, fieldName, stringValue);
	}

	public long update(ContentValues values, String tableName, String fieldName, String[] stringValue) throws SQLException
	{
		Logger.log("DB  Update", tableName);
		// Returns the number of rows updated.
		return database.update(tableName, values, fieldName, stringValue);
	}

	public Cursor select(String tableName, String fieldName, String[] stringValue) throws SQLException
	{
		// A null column list selects all columns.
		Cursor mCursor = database.query(tableName, null, fieldName, stringValue, null, null, null);
		return mCursor;
	}
}
