package com.branerix.android.eam.common.dal;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.util.Arrays;
import java.util.Locale;

public class SQLParser {

	/**
	 * Tokens skipped while looking for the table name; matching is case-insensitive.
	 */
	private String[] CONST_RESERVEWORDS ={"select", "insert", "delete","update", "into", "from", "set"};
	private String[] CONST_COMMANDS ={"select", "insert", "delete","update"};

	public enum CommandType {Insert,Update,Delete,Select,Unknown};

	// Public properties
	public String tableName = "";
    public String whereClause = "";
    public String originalSQL = "";
    public CommandType command;
    public Boolean isParsed = true;
    public String fromClause ="";
    
    /**
     * Constructor to parse the sql statement
     * @param SQL
     */
    public SQLParser(String SQL){
    	this.originalSQL = SQL;
    	parseSQL(SQL);
    }
    
    /**
     * For the purpose of finding the table name, CommandType and clauses, we have to remove newlines,
     * trailing spaces, and mask the values enclosed in apostrophes.
     * Other literal values can be ignored
     * @param SQL
     * @return
     */
    private String preProcessString(String SQL)
    {
    	// convert new lines to spaces
    	SQL = SQL.replace("\n"," ");
    	// originalSQL keeps the trimmed text with newlines turned into spaces, and the clause
    	// parsers cut their results from it using offsets found in the masked text.
    	this.originalSQL = SQL.trim();
    	// Doubled apostrophes are escaped quotes inside a literal; masking them first keeps them
    	// from being taken as literal boundaries.
    	SQL = SQL.replace("''", "xx");
    	int iIdx =SQL.indexOf("'");
    	while (iIdx > 0 ){
    		
    		int iEndIdx = SQL.indexOf("'", iIdx + 1);
    		if (iEndIdx ==0){
    			String sReplacer = SQL.substring(iIdx);
    			sReplacer = GenericUtility.padRight("x", sReplacer.length() + 1);
    			SQL = SQL.substring(0, iIdx) + sReplacer;
    		}
    		else {
    			// The whole quote-to-quote span is replaced with x characters, so SQL words inside
    			// literals, such as " where ", are not matched later.
    			String sReplacer = SQL.substring(iIdx, iEndIdx);
    			sReplacer = GenericUtility.padRight("x", sReplacer.length() + 1);
    			SQL = SQL.substring(0, iIdx) + sReplacer + SQL.substring(iEndIdx + 1, SQL.length());
    		}
    		iIdx = SQL.indexOf("'");
    	}
    	// Replace [] and ( with spaces so names stay separate words and offsets still match originalSQL. else the string will be merged as single word. Ex: [user] where will be [userwhere]
    	SQL = SQL.replace("["," ").replace("]"," ").replace("(", " ");
    	return SQL.trim();
    }

    /**
     * Gets the where clause of the sql statement
     * @param SQL
     * @return
     */
    private String parseWhereClause(String SQL)
    {
    	// Lets get the where clause
    	
    	int iIdx = SQL.toLowerCase(Locale.US).indexOf(" where ");
    	if (iIdx < 0)
    	{
    		return "";
    	}
    	// lets get everything after where
    	return this.originalSQL.substring(iIdx + 7).trim();
    }

    /**
     * Get the table name value from sql statement
     * @param SQL
     * @return
     */
    private String parseTableName(String SQL)
	{
		// Returns the first token that is not a reserved word (for a select, after from), upper-cased
		// and without any dotted prefix. Example: insert into dbo.wo (a) values (1) gives "WO".
		String[] aSQLElements = SQL.split(" ");
		boolean bIsSelect = aSQLElements.length > 0 && aSQLElements[0].equalsIgnoreCase("select");
		boolean bFromSeen = false;
    	for (String item : aSQLElements)
    	{
    		if (item == null || item.trim().isEmpty())
    		{
    			continue;
    		}
    		
    		if (bIsSelect && !bFromSeen)
    		{
    			bFromSeen = item.equalsIgnoreCase("from");
    			continue;
    		}
    		
    		String sItem = item;
    		
    		// check if the token is in const reserve words
    		if ( Arrays.asList(this.CONST_RESERVEWORDS).contains(sItem.toLowerCase(Locale.US)))
    		{
    			continue;
    		}
    		
    		// if the token contains ., then data is prefixed by table name, remove table name. Ex: select zipcd.zipcd from zipcd.
    		if (sItem.contains(".")) {
    			String[] sArrItems = sItem.trim().split("\\.");
    			sItem = sArrItems[sArrItems.length -1]; 
    		}
    		
    		// else trim and return the token value
    		return sItem.toUpperCase(Locale.US);    		
    	}
    	this.isParsed = false;
    	return "";
	}
	
    /**
     * Command Type in sql statement
     * @param SQL
     * @return
     */
    private CommandType parseCommandType(String SQL){
    	// The command is the first token that matches one of CONST_COMMANDS, wherever it occurs in
    	// the statement.
    	String[] aSQLElements = SQL.split(" ");

    	String sItem = null;
    	for (String item : aSQLElements)
    	{
    		if (item == null && item.trim() == "")
    		{
    			continue;
    		}

    		// check if the token is in const commands
    		if ( Arrays.asList(this.CONST_COMMANDS).contains(item.toLowerCase(Locale.US)) == false)
    		{
    			continue;
    		}
    		else { sItem = item; break; }
    	}

    	if (sItem != null)
    	{
    		switch (sItem.trim().toLowerCase(Locale.US))
    		{
    			case "insert":
    				return CommandType.Insert;
    			case "update":
    				return CommandType.Update;
    			case "delete":
    				return CommandType.Delete;
    			case "select":
    				return CommandType.Select;
    			default:
    				this.isParsed = false;
    				return CommandType.Unknown;
    		}
    	}

    	this.isParsed = false;
    	return CommandType.Unknown;    	
    }

    /**
     * Parse the sql statement
     * @param sql
     */
    private void parseSQL(String sql){
    	try{
    		// Table name, command and clauses are all read from the same masked text, so literal
    		// contents never affect them.
    		String SQL = this.preProcessString(sql).trim();
    		this.tableName = this.parseTableName(SQL);
    		this.command = this.parseCommandType(SQL);
    		this.whereClause = this.parseWhereClause(SQL);
    		this.fromClause = this.parseFromClause(SQL);
    	}catch(Exception e){
    		Logger.printStackTrace(e);
    		this.tableName = "";
        	this.command = CommandType.Unknown;
        	this.whereClause = "";
        	this.fromClause ="";
        	this.isParsed = false;
    	}
    }
    
    /**
     * Gets the From Clause of the sql statement
     * @param SQL
     * @return
     */
    private String parseFromClause(String SQL)
    {
    	int iIdx = SQL.toLowerCase(Locale.US).indexOf(" where ");
    	// Uses the last " from " that comes before " where "; 5 skips " from", and trim removes
    	// the remaining space.
    	int iFrmIdx = iIdx > 0 ? SQL.toLowerCase(Locale.US).lastIndexOf(" from ", iIdx) : SQL.toLowerCase(Locale.US).lastIndexOf(" from ");

    	if (iIdx > 0 )
    	{
    		if (iFrmIdx < iIdx & iFrmIdx > 0)
    		{
    			return this.originalSQL.substring(iFrmIdx + 5, iIdx).trim();
    		}
    	}
    	else if (iFrmIdx > 0)
    	{
    		// With no where clause, everything after the last " from " is returned.
    		return this.originalSQL.substring(iFrmIdx + 5).trim();
    	}
    	return "";

    }
}
