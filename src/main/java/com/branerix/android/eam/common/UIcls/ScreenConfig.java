/*
 * Loads a screen layout that is stored as JSON text in R5CONFIGSETTINGS.CFS_XMLCONFIG, keyed by
 * CFS_CODE and CFS_GROUP, and parses it into UISection objects that each hold a list of UIParams
 * fields, optionally merging in user-defined field sections built by UserDefinedFields.
 * loadScreenConfig keeps two parsed copies: the working list that the setters change, and a
 * baseline list that the canMakeField* checks consult so that a flag stored as YES cannot be
 * relaxed. Lookups return null until a configuration is loaded, while the enableDisable* methods
 * and screenConfigParseCompleted expect it to be present already. Saving turns an ordered row map
 * back into JSON, writes one row per group through Query and mirrors the change into the local
 * database; Query completions are passed on to delegate.
 */
package com.branerix.android.eam.common.UIcls;

import android.content.Context;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamic screen configuration.
 * The screen configuration JSON is read from R5CONFIGSETTINGS.
 * The read configuration is parsed into the UISection objects.
 */
public class ScreenConfig implements QueryEventHandler {
    /**
     * Passed to each UserDefinedFields instance this class creates.
     */
    private Context mContext;
    
    /**
     * Receives every QueryOnComplete forwarded from the Query objects whose delegate is this
     * instance.
     */
    public QueryEventHandler delegate;
    /**
     * Working copy of the sections; setFieldHidden, setFieldReadonly, setFieldRequired and the
     * enableDisable* methods mutate the objects in it.
     */
    private List<UISection> mScreenConfigData;
    /**
     * Baseline copy parsed separately from the same JSON; findField_db reads it and nothing in
     * this class changes its flags after loading.
     */
    private List<UISection> mScreenConfigData_DB;

    /**
     * Replaced with a new instance by loadScreenConfig, mergeUDFs and screenConfigParseCompleted,
     * but created by getUISections only when it is still null.
     */
    public UserDefinedFields userFields;

    /**
     * Defaults used by parseScreenConfig when a section object lacks its mode, hid or ro keys.
     */
    private static final String conmode = "BOTH";
    private static final String hidden =  "NO";
    private static final String readOnly = "NO";

    public Object observer;

    /**
     * Constructor
     * 
     * @param context
     *            Pass the required context reference
     */
    public ScreenConfig( Context context ) {
        mContext = context;
    }

    /**
     * Make all the fields read only / not read only, where the stored configuration allows it
     */
    public void enableDisableAllFields( boolean enabled ) {

        // There is no null guard here, so mScreenConfigData must already be loaded. Passing true
        // writes "YES" to ro and false writes "NO", and only where canMakeFieldNotReadOnly allows
        // it, so a field stored read-only keeps its YES.
        for ( int i = 0; i < mScreenConfigData.size(); ++i ) {

            List<UIParams> uIParams = mScreenConfigData.get( i ).getFieldName();

            for ( int j = 0; j < uIParams.size(); ++j ) {
                // The baseline check is by id, so it applies to every section that holds a field
                // with that id.
                if ( canMakeFieldNotReadOnly(uIParams.get(j).getId()) )
                    uIParams.get(j).setRo( enabled ? "YES" : "NO");
            }
        }
    }

    /**
     * Finds the object for the field identify by id in the screen config data
     * 
     * @param fieldId
     *            Field Id
     * @return
     */
    public UIParams findField( String fieldId ) {
        // Returns the first field whose id matches, scanning sections in list order and fields in
        // section order; fieldId must not be null because equals is called on it.
        if ( mScreenConfigData == null )
            return null;

        for ( int i = 0; i < mScreenConfigData.size(); ++i ) {

            List<UIParams> uIParams = mScreenConfigData.get( i ).getFieldName();

            for ( int j = 0; j < uIParams.size(); ++j ) {

                if ( fieldId.equals(uIParams.get(j).getId()) ) {
                    return uIParams.get(j);
                }
            }
        }

        return null;

    }

    /**
     * Finds the object for the section identify by secName in the screen config data
     * 
     * @param secName
     *            Section Name
     * @return
     */
    public UISection findSection( String secName) {
        // Matches the section name exactly. The UDF section is renamed by parseScreenConfig to the
        // localized "User Defined Fields" string, so it has to be looked up under that name.
        if ( mScreenConfigData == null )
            return null;

        for ( int i = 0; i < mScreenConfigData.size(); ++i ) {

            if ( secName.equals( mScreenConfigData.get(i).getSecName() ) ) {
                return mScreenConfigData.get(i);
            }
        }

        return null;
    }

    /**
     * Same search as findField but over the baseline copy; the canMakeField* methods use it to see
     * the field's stored flags.
     */
    private UIParams findField_db( String fieldId ) {
        if ( mScreenConfigData_DB == null )
            return null;

        for ( int i = 0; i < mScreenConfigData_DB.size(); ++i ) {

            List<UIParams> uIParams = mScreenConfigData_DB.get( i ).getFieldName();

            for ( int j = 0; j < uIParams.size(); ++j ) {

                if ( fieldId.equals(uIParams.get(j).getId() )) {
                    return uIParams.get(j);
                }
            }
        }

        return null;
    }

    /**
     * Searches the UDF definition lists that loadScreenConfig attaches to every section, returning
     * the first whose UDF_FIELD equals idStr.
     */
    private UserDefinedFields.UDF findUDFData( String idStr ) {
        if ( mScreenConfigData == null )
            return null;

        for ( int i = 0; i < mScreenConfigData.size(); ++i ) {

            List<UserDefinedFields.UDF> uDfs = mScreenConfigData.get( i ).getUDFFields();

            for ( int j = 0; j < uDfs.size(); ++j ) {

                if ( idStr.equals(uDfs.get(j).UDF_FIELD )) {
                    return uDfs.get(j);
                }
            }
        }

        return null;
    }

    /**
     * Each loop pass overwrites uDfs, so the result is the UDF list of the last section. It is
     * null when nothing is loaded, and the empty list created here when there are no sections.
     */
    private List<UserDefinedFields.UDF> getListUDFData() {

        List<UserDefinedFields.UDF> uDfs = new ArrayList<UserDefinedFields.UDF>();

        if ( mScreenConfigData == null )
            return null;

        for ( int i = 0; i < mScreenConfigData.size(); ++i ) {
            uDfs = mScreenConfigData.get( i ).getUDFFields();

        }

        return uDfs;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes are seen by every lookup
     * in this class.
     */
    public List<UISection> getScreenConfig() {
        return this.mScreenConfigData;
    }


    /**
     * Reads by code alone, with no group filter, and parses the result; it does not touch
     * mScreenConfigData.
     */
    public List<UISection> getUISections(String pScreenConfigCode) throws Exception {
    	String pScreenConfigJSON =  getScreenConfigJSON(pScreenConfigCode);
        return parseScreenConfig(pScreenConfigJSON);
    }

    public String getScreenConfigJSON(String screenConfigCode) {
    	    
        DBManager dbManager = new DBManager();
    	// The code is placed inside a quoted SQL string literal and the single scalar column
    	// CFS_XMLCONFIG is returned.
    	String sb = "SELECT CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE CFS_CODE = '" + screenConfigCode + "'";
    	String result = dbManager.queryScalar(sb);
    	return result;
    }
    
    /**
     * Tries the row for the given user group first and falls back to the "*" group when that
     * lookup yields null.
     */
    public List<UISection> getUISections(String entityCode,
    		String userGroupCode) throws Exception {
        String pScreenConfigJSON =  getScreenConfigJSON(entityCode, userGroupCode);
        if (pScreenConfigJSON == null){
        	pScreenConfigJSON =  getScreenConfigJSON(entityCode, "*");
        }
    	return parseScreenConfig(pScreenConfigJSON);
    }

    /**
     * Uses the same group fallback as the two-argument overload and then adds UDF content to a
     * fresh list without storing it on this instance.
     */
    public List<UISection> getUISections(String entityCode,
    		String userGroupCode, UserDefinedFields.UDFEntityType entityType) throws Exception {
        String pScreenConfigJSON =  getScreenConfigJSON(entityCode, userGroupCode);
        if (pScreenConfigJSON == null){
        	pScreenConfigJSON =  getScreenConfigJSON(entityCode, "*");
        }
        List<UISection> screenConfigData = parseScreenConfig(pScreenConfigJSON);
        
        if ( entityType != null ){
            int udfIndex = -1;
            
        	Boolean hasUDF = false;
            if ( userFields == null )
                userFields = new UserDefinedFields( mContext );
            
            // Stops at the first section flagged as a UDF section; its index tells mergeUDFs where
            // the UDF fields live.
            for ( int i = 0; i < screenConfigData.size(); ++i ) {
                if ( screenConfigData.get(i).getIsUDFSection() ) { 
                	udfIndex = i;
                	hasUDF = true;
                	break;
                }
            }

            if (! hasUDF ){
                List<UISection>screenConfigUdf = userFields.loadingParamsData(entityType);
                
                // addAll runs once for each loaded UDF section that has at least one field.
                for ( int i = 0 ; i < screenConfigUdf.size() ; ++i ){
                	if ( screenConfigUdf.get(i).getFieldName().size() > 0){
                		screenConfigData.addAll( screenConfigUdf );
                	}
                }
                
                return screenConfigData;
            }
            else{
            	return mergeUDFs(screenConfigData, entityType, udfIndex);
            }
        }
        
    	return screenConfigData;
    }

    /**
     * Static, so it needs no instance; callers treat a null result as "no row for this group" and
     * retry with "*".
     */
    public static String getScreenConfigJSON(String entityCode, String userGroupCode) {
    	
          DBManager dbManager = new DBManager();
      	  String sb = "SELECT CFS_XMLCONFIG FROM R5CONFIGSETTINGS WHERE CFS_CODE = '" + entityCode + "' AND CFS_GROUP = '" + userGroupCode + "'";
      	  String result = dbManager.queryScalar(sb);

      	  return result;  
    }
    
    /**
     * Rebuilds the stored JSON from an ordered row map whose keys run 0..n-1. In each row, element
     * 0 is "S" for a section header (element 2 is its name) or another code for a field row
     * (element 2 is the field id to look up). For example, 0:S General, 1:R A, 2:R B, 3:S Other,
     * 4:R C produces a General section with fields A and B, then an Other section with field C.
     */
    private String createJSONString(List<UISection> screenConfigData, HashMap<Integer, ArrayList<String>> appBarArrayList){
        //header
    	String version = GenericUtility.getAppSetting("CODEVERSION");
    	// The version text goes in without quotes, so CODEVERSION has to be valid JSON literal
    	// text, such as a number, for parseScreenConfig to read the output back.
    	String result =  "{ \"version\" : " + version + ", \n";
        result += "\"sections\":[";

       int item = 0;
       // get(item) assumes every integer key from 0 to size-1 is present.
       while (item < appBarArrayList.keySet().size()){
    	   ArrayList<String> sInfo = appBarArrayList.get(item);
            if (!sInfo.get(0).equals("S")){
             	String id = (sInfo.get(2));            
                // The labelled break leaves both loops at the first field whose id matches, so a
                // duplicate id in a later section is never written.
                sectionLoop:
                for (int i = 0; i < screenConfigData.size(); i++){
                	List<UIParams> uIParams = screenConfigData.get(i).getFieldName();
                    for (int x = 0; x < uIParams.size(); x++){
                        UIParams currField = uIParams.get(x);
                        String readonly = currField.getRo();
                        String oRequired = currField.getRq();
                        String mdRequire = oRequired;

                        String ohid = currField.getHid();
                        String mdhid = ohid;

                        String oDefault = currField.getDef();

                        // A null default is written as an empty string so the "def" key is always
                        // present, which parseScreenConfig requires.
                        if (oDefault == null)
                        	oDefault = "";
                        // Flags are normalized: "true" becomes "YES", "YES" stays as it is, and
                        // any other value, including "false" or an empty string, becomes "NO".
                        if (mdhid.equals("true"))
                        	mdhid = "YES";
                        else if (!mdhid.equals("YES"))
                        	mdhid = "NO";

                        String mdReadonly = readonly;
                        if (mdReadonly.equals("true"))
                        	mdReadonly = "YES";
                        else if (!mdReadonly.equals("YES"))
                        	mdReadonly = "NO";

                        if (mdRequire.equals("true"))
                        	mdRequire = "YES";
                        else if (!mdRequire.equals("YES"))
                        	mdRequire = "NO";
                        
                        // The field object is written only for the field matching the row id; all
                        // text is concatenated as is, without JSON escaping.
                        if (currField.getId().equals(id))
                        {
                        	result += "\n{";
	                        result+= "\"id\":\"" + currField.getId() + "\",\n";
	                        result+= "\"lbl\":\"" + currField.getLbl().trim() + "\",\n";
	                        result+= "\"type\":\"" + currField.getType() + "\",\n";
	                        result+= "\"def\":\"" + oDefault + "\",\n"; 
	                        result+= "\"ro\":\"" + mdReadonly + "\",\n";
	                        result+= "\"rq\":\"" + mdRequire + "\",\n";
	                        result+= "\"len\":\"" + currField.getLen() + "\",\n"; 
	                        result+= "\"hid\":\"" + mdhid + "\"\n";
	                        result+= "}";
	                        
                            break sectionLoop;
                        }
                    }
                }
            }
            else
            {
            	String tempString =  sInfo.get(1);
            	String name = sInfo.get(2).trim();
            	// A section carrying the localized UDF name is written under the English name;
            	// parseScreenConfig accepts either name and restores the localized one.
            	if ( GenericUtility.isStringEqual(name, GenericUtility.getString("User Defined Fields")) )
            		name = "User Defined Fields";
            	result+="{\n\"name\":\"" + name + "\",\n";
            	result+="\"fields\":[";
            }

            //----Check for last iteration item
            item += 1;
            // Separators depend on the next row: a field that follows a field gets a comma,
            // nothing is added after a section header, and a following section header closes this
            // fields array and object with "]}," before it. The last row closes with "]}".
            if (item < appBarArrayList.keySet().size())
            {
            	ArrayList<String> nextArray = appBarArrayList.get(item);
            	ArrayList<String> currArray = appBarArrayList.get(item - 1);
                if (nextArray.get(0).equals("R"))
                {
                    if (!currArray.get(0).equals("S")){
                    	result+=",\n";
                    }
                    
                }
                else if (nextArray.get(0).equals("S"))
                {
                	result+= "]\n},"; 
                }
            }
            else
                result+="]\n}";
        }
        result+="]}";

        return result;
    }
    
    
    /**
     * For each non-empty group in the comma-separated list, it checks whether a row exists for
     * entityType and that group, then queues an insert of a new model with default columns or an
     * update that keeps the stored columns and replaces only the JSON. It always returns true.
     */
    public boolean saveScreenConfig(List<UISection> screenConfigData, HashMap<Integer, ArrayList<String>> appBarArrayList, String entityType, String entityGroups){

        DBManager db = new DBManager();
        String json = createJSONString(screenConfigData, appBarArrayList);
        // For example, "ADMIN,,*" yields ADMIN, an empty entry that is skipped, and *.
        String[] entityGroupsArr = entityGroups.split(",");

            Query query = new Query();
            // Completions of this Query come back through QueryOnComplete and are passed on to
            // delegate.
            query.delegate = this;
            for (int i = 0; i < entityGroupsArr.length; i++)
            {
                String entgrp = entityGroupsArr[i];
                if ( entgrp.equals("") )
                	continue;

                String sb = "select * from R5CONFIGSETTINGS where CFS_CODE = '" + entityType + "' AND CFS_GROUP = '" + entgrp + "'";
                GridData result = db.getData(sb);
                QueryParameters update = new QueryParameters();

                update.addField("CFS_CODE", entityType ); //column
                update.addField("CFS_GROUP", entgrp);         //column
                update.addField("CFS_XMLCONFIG", json);       //column

                R5CONFIGSETTINGS c = new R5CONFIGSETTINGS();

                // An empty result means no row exists yet for this code and group, so a new model
                // is built.
                if (result.fieldValues.size() == 0){
                    c.CFS_CODE = entityType;
                    c.CFS_GROUP = entgrp;
                    c.CFS_XMLCONFIG = json;
                    // These defaults are the same values that addScreenConfigLocally writes as
                    // literals.
                    c.CFS_COMPTYPE = "U";
                    c.CFS_USER = "*";
                    c.CFS_CONFIG = "1";
                    c.CFS_USERTAG = "0";
                    c.CFS_DESK = "1";
                    c.CFS_UPDATED = new java.util.Date();
                    // In connected mode a new row is also inserted locally right away; in any
                    // other mode it is only queued on the Query.
                    if ( Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode )
                    {
                        query.addModel( c );
                        this.addScreenConfigLocally(c);
                    }
                    else{
                        query.addModel(c);
                    }
                }
                else{
                	// Copies the stored columns from the first matching row so that the update
                	// only changes CFS_XMLCONFIG.
                	c.CFS_CODE = result.getFieldAsString("CFS_CODE", 0);
                	c.CFS_COMPTYPE = result.getFieldAsString("CFS_COMPTYPE", 0);
                	c.CFS_CONFIG = result.getFieldAsString("CFS_CONFIG", 0);
                	c.CFS_DESK = result.getFieldAsString("CFS_DESK", 0);
                	c.CFS_GROUP = result.getFieldAsString("CFS_GROUP", 0);
                	c.CFS_USER = result.getFieldAsString("CFS_USER", 0);
                	c.CFS_USERTAG = result.getFieldAsString("CFS_USERTAG", 0);
                    c.CFS_UPDATED = result.getFieldAsDate("CFS_UPDATED", 0);
                    c.CFS_XMLCONFIG = json;
                    // Both branches queue the update and also rewrite the local row.
                    if ( Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode )
                    {
                        query.updateModel( c );
                        this.updateScreenConfigLocally( c );
                    }
                    else{
                        query.updateModel(c);
                        this.updateScreenConfigLocally(c);
                    }
                }

            }

         return true;
    }

    
    /**
     * Same per-group insert-or-update as the overload above, but it takes ready-made JSON and
     * returns nothing.
     */
    public void saveScreenConfig( String json,  String entityType, String entityGroups){

        DBManager db = new DBManager();
        String[] entityGroupsArr = entityGroups.split(",");

        Query query = new Query();
        query.delegate = this;
        for (int i = 0; i < entityGroupsArr.length; i++)
        {
            String entgrp = entityGroupsArr[i];
            if ( entgrp.equals("") )
                continue;

            String sb = "select * from R5CONFIGSETTINGS where CFS_CODE = '" + entityType + "' AND CFS_GROUP = '" + entgrp + "'";
            GridData result = db.getData(sb);
            QueryParameters update = new QueryParameters();

            update.addField("CFS_CODE", entityType ); //column
            update.addField("CFS_GROUP", entgrp);         //column
            update.addField("CFS_XMLCONFIG", json);       //column

            R5CONFIGSETTINGS c = new R5CONFIGSETTINGS();

            // No existing row for this code and group, so a new model is built with the default
            // column values.
            if (result.fieldValues.size() == 0){
                c.CFS_CODE = entityType;
                c.CFS_GROUP = entgrp;
                c.CFS_XMLCONFIG = json;
                c.CFS_COMPTYPE = "U";
                c.CFS_USER = "*";
                c.CFS_CONFIG = "1";
                c.CFS_USERTAG = "0";
                c.CFS_DESK = "1";
                c.CFS_UPDATED = new java.util.Date();
                // Only connected mode also inserts the new row locally; updates below are mirrored
                // locally in both modes.
                if ( Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode )
                {
                    query.addModel( c );
                    this.addScreenConfigLocally(c);
                }
                else{
                    query.addModel(c);
                }
            }
            else{
                c.CFS_CODE = result.getFieldAsString("CFS_CODE", 0);
                c.CFS_COMPTYPE = result.getFieldAsString("CFS_COMPTYPE", 0);
                c.CFS_CONFIG = result.getFieldAsString("CFS_CONFIG", 0);
                c.CFS_DESK = result.getFieldAsString("CFS_DESK", 0);
                c.CFS_GROUP = result.getFieldAsString("CFS_GROUP", 0);
                c.CFS_USER = result.getFieldAsString("CFS_USER", 0);
                c.CFS_USERTAG = result.getFieldAsString("CFS_USERTAG", 0);
                c.CFS_UPDATED = result.getFieldAsDate("CFS_UPDATED", 0);
                c.CFS_XMLCONFIG = json;
                if ( Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode )
                {
                    query.updateModel( c );
                    this.updateScreenConfigLocally( c );
                }
                else{
                    query.updateModel(c);
                    this.updateScreenConfigLocally(c);
                }
            }

        }
    }

    /**
     * Only code, group and JSON are taken from c. The user, component type, config, desk and user
     * tag are fixed literals, the timestamp is the current time instead of c.CFS_UPDATED, and
     * DMLTYPE is set to 'N'.
     */
    private boolean addScreenConfigLocally( R5CONFIGSETTINGS c ){

        DBManager db = new DBManager();

        // sqlSafe output is placed without surrounding quotes, so it has to supply the complete
        // SQL literal for the JSON.
        String sq = "insert into R5CONFIGSETTINGS (CFS_CODE, CFS_GROUP, CFS_USER, CFS_COMPTYPE, CFS_CONFIG, CFS_DESK, CFS_XMLCONFIG, CFS_UPDATED, CFS_USERTAG, DMLTYPE)" +
                "  values(" +
                "'" + c.CFS_CODE +
                "', '" + c.CFS_GROUP +
                "', '*'" +
                ", 'U', 1, 1" +
                ", " + db.sqlSafe(c.CFS_XMLCONFIG) +
                ", datetime('" + GenericUtility.date_SimpleFormat(new java.util.Date()) + "'), 0, 'N'" +

                ")";

        db.executeNonQuery( sq );
        return true;
    }

    /**
     * Rewrites the JSON of the local row matched by code and group, stamps the current time and
     * sets DMLTYPE to 'N'.
     */
    private boolean updateScreenConfigLocally( R5CONFIGSETTINGS c ){

        DBManager db = new DBManager();

        String sq = "Update R5CONFIGSETTINGS set CFS_XMLCONFIG = " + db.sqlSafe(c.CFS_XMLCONFIG) +
                ", CFS_UPDATED = datetime('" + GenericUtility.date_SimpleFormat(new java.util.Date()) +
                "'), DMLTYPE = 'N'" +
                " WHERE CFS_CODE = '"+ c.CFS_CODE + "' AND CFS_GROUP = '" + c.CFS_GROUP + "'";

        db.executeNonQuery( sq );
        return true;
    }


    /**
     * Load the JSON configuration data of the user's group (or the default group)
     * into the UI Section objects, merging the UDF sections when an entity type is given
     * 
     * @param screenConfigCode Screen configuration code
     * @throws Exception
     */
    public void loadScreenConfig( String screenConfigCode, UserDefinedFields.UDFEntityType entityType ) throws Exception {

    	// Needs a logged-in user in the session data, since its group selects the row to load.
    	String userGroup = GenericUtility.getSessionData().getLogInUser().getGrp();
    	
        String screenConfigJSON =  getScreenConfigJSON(screenConfigCode, userGroup);

    	if (screenConfigJSON == null){
        	screenConfigJSON =  getScreenConfigJSON(screenConfigCode, "*");
        }
    	
        // The JSON is parsed twice to get two separate object graphs. If both fields shared one
        // list, the setters would also change the baseline that the canMakeField* checks compare
        // against.
        List<UISection> screenConfigData = parseScreenConfig( screenConfigJSON );

        List<UISection> screenConfigData_DB = parseScreenConfig( screenConfigJSON );

        if ( entityType != null ){
            int udfIndex = -1;
            
        	Boolean hasUDF = false;
            userFields = new UserDefinedFields( mContext );
            List<UISection> screenConfigUdf = new ArrayList<UISection>();
            // The same definition list is attached to every section, which is what findUDFData and
            // getListUDFData later search.
            List<UserDefinedFields.UDF> udfDefs = userFields.getUDFDefinationForEntity( entityType );

            for ( int i = 0; i < screenConfigData.size(); ++i ) {
                if ( screenConfigData.get(i).getIsUDFSection() ) {
                	udfIndex = i;
                	hasUDF = true;
                }
                
                screenConfigData.get(i).setUDFFields(udfDefs);
            }

            // Without a UDF section, the loaded UDF sections are appended to both lists, so the
            // two copies share those appended section objects.
            if (! hasUDF ){
                screenConfigUdf = userFields.loadingParamsData(entityType);
                for ( int i = 0 ; i < screenConfigUdf.size() ; ++i ){
                	if ( screenConfigUdf.get(i).getFieldName().size() > 0){
                		screenConfigData.addAll( screenConfigUdf );
                        screenConfigData_DB.addAll( screenConfigUdf );
                	}
                }
            }
            else{
            	// Each call creates its own UserDefinedFields and reloads the definitions, so the
            	// two copies are merged independently.
            	screenConfigData = this.mergeUDFs(screenConfigData, entityType, udfIndex);
                screenConfigData_DB = this.mergeUDFs(screenConfigData_DB, entityType, udfIndex);
            }
        }

    	// Both fields are assigned only at the end, so if parsing throws, the previously loaded
    	// state stays in place.
    	this.mScreenConfigData = screenConfigData;
        this.mScreenConfigData_DB = screenConfigData_DB;
    }
    
    /**
     * First pass: a field whose id matches a definition takes that definition's label and marks it
     * foundInConfig, and a field starting with "UDF" that has no definition is removed. Then any
     * definitions not found are appended as new controls to the UDF section. For example, config
     * UDF01, UDF05 with definitions UDF01, UDF02 gives UDF01 relabelled, UDF05 dropped and UDF02
     * added.
     */
    private List<UISection> mergeUDFs( List<UISection> existingSections,  UserDefinedFields.UDFEntityType entityType, int udfIndex){
        userFields = new UserDefinedFields( mContext );
        List<UserDefinedFields.UDF> udfDefs = new ArrayList<UserDefinedFields.UDF>();
        // The empty list created above is replaced by the definitions loaded for this entity type.
        udfDefs = userFields.getUDFDefinationForEntity( entityType );

        if ( existingSections != null ){

            for( int j = 0 ; j < existingSections.size() ; ++j ){
                for ( int f = 0 ; f < existingSections.get(j).getFieldName().size() ; ++f  ){
                    UIParams field = existingSections.get(j).getFieldName().get(f);
                    Boolean hasData = false;
                    for ( int u = 0 ; u < udfDefs.size() ; ++u  ){
                        UserDefinedFields.UDF aCustField = udfDefs.get(u);

                        if ( field.getId().equals( aCustField.UDF_FIELD) ){
                            hasData = true;
                            udfDefs.get(u).foundInConfig = true;
                            existingSections.get(j).getFieldName().get(f).setLbl( aCustField.UDF_FIELDLABEL );
                        }
                    }

                    // UDF fields without a definition for the entity are dropped
                    if  ( field.getId().startsWith("UDF") && !hasData ){
                        existingSections.get(j).getFieldName().remove(f);
                        // Stepping f back keeps the index on the element that shifted into the
                        // removed slot, so that element is not skipped.
                        --f;
                    }
                }
            }
        }


        // This branch clears each loaded UDF section and refills it with one control per
        // definition before appending it to the existing sections.
        if (udfIndex == -1){
            List<UISection>screenConfigUdf = userFields.loadingParamsData(entityType);

            for ( int i = 0 ; i < screenConfigUdf.size() ; ++i ){

                screenConfigUdf.get( i ).getFieldName().clear();

                for ( int j = 0 ; j < udfDefs.size() ; ++j ){
                    screenConfigUdf.get( i ).getFieldName().add( userFields.createUDFControls( udfDefs.get(j) ) );
                }

                screenConfigUdf.get( udfIndex).setUDFFields( udfDefs );
                existingSections.addAll( screenConfigUdf );
            }
        }
        else{
            // When the entity has no definitions, the configured UDF section is removed instead of
            // being left empty.
            if ( udfDefs.size() > 0 ) {
                List<UIParams> existingFields = existingSections.get(udfIndex).getFieldName();

                for ( UserDefinedFields.UDF aCustField : udfDefs ){
                    if ( aCustField.foundInConfig == false )
                        existingFields.add( userFields.createUDFControls( aCustField ) );
                }
                existingSections.get(udfIndex).setFieldName(existingFields);
                existingSections.get( udfIndex).setUDFFields( udfDefs );
            }
            else
                existingSections.remove( udfIndex);
        }

        return existingSections;
    }


    /**
     * Maps a one-letter entity code to a UDF entity type: A to equipment, P to position, S to
     * system, L to location. Any other non-blank code keeps the equipment default, and a blank
     * code leaves the loaded configuration unchanged. mScreenConfigData must already be loaded.
     */
    public void screenConfigParseCompleted(String entityType) throws Exception {

        UserDefinedFields.UDFEntityType udfEntity = UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment;

        Boolean hasUDF = false;
        int udfIndex = -1;
        if ( ! GenericUtility.isStringBlank(entityType)  ){

            for ( int i = 0; i < mScreenConfigData.size(); ++i ) {
                if ( mScreenConfigData.get(i).getIsUDFSection() ) {
                    udfIndex = i;
                    hasUDF = true;
                    break;
                }
            }

            userFields = new UserDefinedFields(mContext);

            if ( entityType.equals("A") )
                udfEntity = UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment;
            else if ( entityType.equals("P") )
                udfEntity = UserDefinedFields.UDFEntityType.UDFEntityTypePosition;
            else if ( entityType.equals("S") )
                udfEntity = UserDefinedFields.UDFEntityType.UDFEntityTypeSystem;
            else if ( entityType.equals("L") )
                udfEntity = UserDefinedFields.UDFEntityType.UDFEntityTypeLocation;
            
            // Loaded in both cases, but its sections are only used when the configuration has no
            // UDF section.
            List<UISection> screenConfigUdf = userFields.loadingParamsData(udfEntity);
            if ( hasUDF ) {
                mScreenConfigData = mergeUDFs(mScreenConfigData, udfEntity, udfIndex);
            }
            else {
                for (int i = 0; i < screenConfigUdf.size(); ++i) {
                    if ( screenConfigUdf != null && screenConfigUdf.get(i).getFieldName().size() > 0) {
                        mScreenConfigData.addAll(screenConfigUdf);
                    }
                }
            }
        }
    }


    /**
     * Parse the config JSON
     * 
     * @param screenConfig
     * @return A List of UI Section objects 
     * @throws Exception
     */
    public List<UISection> parseScreenConfig( String screenConfig) throws Exception {

        // Expects {"sections":[{"name":..., "hid", "ro", "mode",
        // "fields":[{"id","lbl","type","ro","rq","len","hid","def"}]}]}. Each field key and each
        // section's name and fields are read with getString or getJSONArray, so a missing one
        // throws JSONException out of this method.
        List<UISection> uISections = new ArrayList<UISection>();

        JSONObject obj = new JSONObject( screenConfig );
        JSONArray sections = obj.getJSONArray( "sections" );

        for ( int i = 0; i < sections.length(); ++i) {
            UISection uISection = new UISection();

            List<UIParams> uIParams = new ArrayList<UIParams>();

            String sectionName = sections.getJSONObject(i).getString("name" );

            String hid = "";
            String ro = "";
            String conMode = ScreenConfig.conmode;
            // The three section reads share one try block. If any key is missing, hid and ro are
            // both reset to "NO", even if they were read successfully, and conMode keeps "BOTH"
            // unless mode itself was read.
            try {
            	hid = sections.getJSONObject(i).getString( "hid" );
	            ro = sections.getJSONObject(i).getString( "ro" );
	            conMode = sections.getJSONObject(i).getString( "mode" );
            } catch (JSONException e) {
            	hid = ScreenConfig.hidden;
                ro = ScreenConfig.readOnly;
            }
            catch (Exception ex)
            {
            	throw ex;
            }
            
            JSONArray fields = sections.getJSONObject(i).getJSONArray( "fields" );

            for ( int j = 0; j < fields.length(); ++j ) {
                UIParams uIParam = new UIParams();

                String idStr 	= fields.getJSONObject(j).getString( "id" );
                String lblStr 	= fields.getJSONObject(j).getString( "lbl" );
                String type 	= fields.getJSONObject(j).getString( "type" );
                String rostr 	= fields.getJSONObject(j).getString( "ro" );
                String rqstr 	= fields.getJSONObject(j).getString( "rq" );
                String lenstr 	= fields.getJSONObject(j).getString( "len" );
                String hidstr 	= fields.getJSONObject(j).getString( "hid" );
                String defstr   = fields.getJSONObject( j ).getString( "def" );

                uIParam.setId( idStr );
                uIParam.setLbl( lblStr );
                uIParam.setType( type );
                uIParam.setRo( rostr );
                uIParam.setRq( rqstr );
                uIParam.setLen( lenstr );
                uIParam.setHid( hidstr );
                uIParam.setDef( defstr );

                uIParams.add( uIParam );
            }

            // A section counts as the UDF section under either the English name or its localized
            // form, and it is stored under the localized name.
            Boolean isUdf = (GenericUtility.isStringEqual("User Defined Fields",sectionName) || 
            		GenericUtility.isStringEqual(GenericUtility.getString("User Defined Fields"),sectionName));
            uISection.setIsUDFSection( isUdf );
            
            if ( uISection.getIsUDFSection() ) {
            	uISection.setSecName( GenericUtility.getString("User Defined Fields") );
            }
            else {
            	uISection.setSecName( sectionName );
            }
            uISection.setSecReadOnly( ro );
            uISection.setSecHidden( hid );
            uISection.setSecConMode( conMode );
            uISection.setFieldName( uIParams );
            uISections.add( uISection );
        }

        return uISections;
    }


    /**
     * Make the field hidden / not hidden
     * 
     * @param idStr Id of the field
     */
    public void setFieldHidden( String idStr, boolean hid ) {
        // The change is applied only when the baseline does not store this field as hidden "YES",
        // so a field stored hidden stays as it is in both directions.
        UIParams uIParams = findField(idStr);

        if ( uIParams != null) {

            if ( canMakeFieldNotHidden(idStr) )
                uIParams.setHid(hid ? "YES" : "NO");
        }
    }


    /**
     * Make the section hidden / not hidden
     *
     * @param sName section name
     */
    public void setSectionHidden( String sName, boolean hideSection ) {
        // Unlike the field setters, there is no baseline check here; "YES" or "NO" is written to
        // the section's hidden flag.
        UISection uISection = findSection(sName);

        if ( uISection != null) {
        	if (hideSection){
        		uISection.setSecHidden("YES");
        	}
        	else
        	{
        		uISection.setSecHidden("NO");
        	}
        }
    }
    
    /**
     * Make the UI Field read-only / not read-only
     * 
     * @param idStr Id of the field
     */
    public void setFieldReadonly( String idStr, boolean readonly ) {
        // A field whose stored ro is "YES" is left unchanged; any other field gets "YES" or "NO".
        UIParams uIParams = findField(idStr);

        if ( uIParams != null) {

            if ( canMakeFieldNotReadOnly( idStr ) )
                uIParams.setRo( readonly ? "YES" : "NO" );
        }
    }

    /**
     * Make the UI Field required / not required
     * 
     * @param idStr Id of the field
     */
    public void setFieldRequired( String idStr, boolean required ) {
        // Guarded by canMakeFieldNotRequired, so a field stored with rq "YES" keeps it.
        UIParams uIParams = findField(idStr);

        if ( uIParams != null) {

            if  ( canMakeFieldNotRequired( idStr ) ) {
                uIParams.setRq( required ? "YES" : "NO" );
            }
        }
    }

    /**
     * Ignore original state
     * Make the UI Field not-required / required, only when ignoreBaseState is set
     *
     * @param idStr Id of the field
     */
    public void setFieldRequired( String idStr, boolean required, boolean ignoreBaseState ) {
        // Skips the baseline check entirely; with ignoreBaseState false, the call changes nothing.
        UIParams uIParams = findField(idStr);

        if ( uIParams != null) {
            if ( ignoreBaseState  ) {
                uIParams.setRq( required ? "YES" : "NO" );
            }
        }
    }


    /**
     * Passes the found UDF to its own setUDFFields and returns it, or null when no attached
     * definition has that field name.
     */
    public UserDefinedFields.UDF setUDFData( String idStr ) {
        UserDefinedFields.UDF uIParams = findUDFData(idStr);

        if ( uIParams != null) {
            uIParams.setUDFFields(uIParams);
        }

        return uIParams;
    }

    /**
     * Returns true when the field is absent from the baseline or the baseline holds nothing. Only
     * an exact stored "YES" blocks the change, so a stored "true" does not.
     */
    public Boolean canMakeFieldNotReadOnly( String idStr  ){
        UIParams orginalField = findField_db(idStr);
        if ( orginalField != null ) {

            if ( orginalField.getRo().equals("YES") ) {
                return false;
            }
        }

        return true;
    }


    /**
     * Same rule as canMakeFieldNotReadOnly, applied to the stored hid flag.
     */
    public Boolean canMakeFieldNotHidden( String idStr  ){
        UIParams orginalField = findField_db(idStr);
        if ( orginalField != null ) {

            if ( orginalField.getHid().equals("YES") ) {
               return false;
            }
        }

        return true;
    }

    /**
     * Same rule, applied to the stored rq flag.
     */
    public Boolean canMakeFieldNotRequired( String idStr  ){
        UIParams orginalField = findField_db(idStr);
        if ( orginalField != null ) {

            if ( orginalField.getRq().equals("YES") ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the UDF list of the last loaded section, or null when nothing is loaded.
     */
    public List<UserDefinedFields.UDF> setListUDFData() {
        return getListUDFData();
    }

    /**
     * Make the specified custom category fields read-only/ not read-only
     * 
     * @param readOnly
     */
    public void enableDisableCustomFields( boolean readOnly ) {
        // Matches sections by the localized "Custom Fields" name and sets ro without any baseline
        // check; true writes "YES".
        for (int i = 0; i < mScreenConfigData.size(); i++) {
            if (mScreenConfigData.get(i).getSecName().equals( GenericUtility.getString("Custom Fields") ) ) {
                List <UIParams> uParams =  mScreenConfigData.get(i).getFieldName();

                for ( int j = 0; j < uParams.size(); ++j ) {
                    uParams.get(j).setRo( readOnly ? "YES" : "NO");
                }
            }
        }
    }

    /**
     * Make the specified UDF category fields read-only/ not read-only
     *
     * @param readOnly
     */
    public void enableDisableUDFFields(boolean readOnly ) {
        // Unlike enableDisableCustomFields, each field here is checked against the baseline, so
        // fields stored read-only keep "YES".
        for (int i = 0; i < mScreenConfigData.size(); i++) {

            if (mScreenConfigData.get(i).getIsUDFSection() ) {
                List <UIParams> uParams =  mScreenConfigData.get(i).getFieldName();
                
                for ( int j = 0; j < uParams.size(); ++j ) {
                	if ( uParams != null && canMakeFieldNotReadOnly(uParams.get(j).getId()) )
                        uParams.get(j).setRo( readOnly ? "YES" : "NO");
                }
            }
        }
    }

    /**
     * Forwards Query results to delegate when one is set; if delegate is null the response is
     * dropped.
     */
    @Override
    public void QueryOnComplete( QueryResponse response )
    {
        if (this.delegate != null)
        	this.delegate.QueryOnComplete(response);
    }

}
