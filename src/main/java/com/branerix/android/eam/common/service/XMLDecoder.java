/*
 * Converts between application records and SOAP object trees in both directions. encodeRequest
 * loads an XML template and a JSON field mapping from classpath resources, parses the template
 * into a SoapObject, then fills, replaces or prunes nodes with values taken from a RecordData or a
 * QueryParameters. decodeResponse walks a response body along the mapped paths and writes typed
 * values into new model instances or HashMaps, one per matched record node. Four record classes
 * skip the mappings and are sent as hand-built connector insert requests, and grid requests come
 * from placeholder substitution in a fixed header. All members are static and the only fields are
 * constants, so the methods share no mutable state and need no call order.
 */
package com.branerix.android.eam.common.service;


import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5AUDVALUES;
import com.branerix.android.eam.common.model.R5CONFIGSETTINGS;
import com.branerix.android.eam.common.model.R5DETAILAUDIT;
import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.common.utils.WSUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.repackage.ksoap2.SoapEnvelope;
import org.repackage.ksoap2.SoapFault;
import org.repackage.ksoap2.serialization.AttributeInfo;
import org.repackage.ksoap2.serialization.PropertyInfo;
import org.repackage.ksoap2.serialization.SoapObject;
import org.repackage.ksoap2.serialization.SoapSerializationEnvelope;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Package-private holder of static helpers; the one instance ever created is the throwaway in
 * readJSONFromFile, made only to reach getClass for resource lookup.
 */
class XMLDecoder {
	
	/**
	 * Keys read from the JSON mapping resources: syncNode, path, name, fields and rootPath, plus
	 * type, index and qualifier below.
	 */
	private static final String SYNC_NODE = "syncNode";
	private static final String PATH = "path";
	private static final String NAME2 = "name";
	private static final String FIELDS2 = "fields";
	/**
	 * Upper-case element name of the column list inside a GRID response node, distinct from the
	 * lower-case mapping key FIELDS2.
	 */
	private static final String FIELDS = "FIELDS";
	private static final String ROOT_PATH = "rootPath";
	/**
	 * PLUS and MINUS are the values written to the SIGN child of number nodes; MINUS is also the
	 * metadata flag that means no more grid rows.
	 */
	private static final String PLUS = "+";
	private static final String MINUS = "-";
	private static final String QUALIFIER = "qualifier";
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private static final String SIGN = "SIGN";
	private static final String VALUE = "VALUE";
	private static final String TYPE = "type";
	private static final String INDEX = "index";
	private static final String T = "T";
	private static final String METADATA = "METADATA";
	private static final String GRIDRESULT = "GRIDRESULT";
	private static final String _RESULT = "_Result";
	private static final String WEBSERVICENAME = "WEBSERVICENAME";
	private static final String GRIDNAME2 = "GRIDNAME";
	private static final String FUNCTIONNAME = "FUNCTIONNAME";
	private static final String NUMBEROFROWS = "NUMBEROFROWS";
	private static final String CURRENTPOSITION = "CURRENTPOSITION";
	private static final String LOVPARAMS = "LOVPARAMS";
	private static final String TAGNAME_PLACE_HOLDER = "TAGNAME_PLACE_HOLDER";
	private static final String DATASPYHOLDER = "DATASPYHOLDER";
	private static final String LIST = "LIST";
	private static final String GRIDTYPE = "GRIDTYPE";
	private static final String GRID2TYPE = "GRID2TYPE";
	/**
	 * Each upper-case placeholder word is substituted by encodeRequestAsGridRequest; LOVPARAMS,
	 * FILTERPARAMS and SORTPARAMS become generated child elements, DATASPYHOLDER becomes a DATASPY
	 * element or nothing, and the rest become attribute values.
	 */
	private static final String gridHeader = "<WEBSERVICENAME xmlns='http://schemas.datastream.net/MP_functions/MP0116_GetGridDataOnly_001' xmlns:dsg='http://schemas.datastream.net/MP_functions/GridRequest' xmlns:xs='http://www.w3.org/2001/XMLSchema'><FUNCTION_REQUEST_INFO REQUEST_TYPE='GRID2TYPE'><GRID GRID_NAME='GRIDNAME' NEWFUNCNAME='' USER_FUNCTION_NAME='FUNCTIONNAME' NUMBER_OF_ROWS_FIRST_RETURNED='NUMBEROFROWS' CURSOR_POSITION='CURRENTPOSITION' RESULT_IN_SAXORDER='true' LOCALIZE_RESULT='false' TERSERESPONSE='true'/><GRID_TYPE TYPE='GRIDTYPE' /><LOV TAGNAME='TAGNAME_PLACE_HOLDER'>LOVPARAMS</LOV><MULTIADDON_FILTERS>FILTERPARAMS</MULTIADDON_FILTERS>SORTPARAMS DATASPYHOLDER</FUNCTION_REQUEST_INFO></WEBSERVICENAME>";
	private static final String TIME = "TIME";
	private static final String TIMEEND = "TIMEEND";
	private static final String CUSTOMFIELD = "CustomField";
	private static final String IS_EMPTY = "IS EMPTY";
	private static final String NOT_EMPTY = "NOT EMPTY";
	private static final String BEGINS = "BEGINS";
	private static final String CONTAINS = "CONTAINS";
	private static final String IN = "IN";
	private static final String END = "END";
	private static final String NOTEQUALS = "!=";
	private static final String GREATERTHANEQUAL = ">=";
	/**
	 * Kept in escaped form because getGridFilters writes the operator into an attribute without
	 * passing it through escapeXml, and a bare '<' is not allowed inside an XML attribute value;
	 * '>=' needs no escaping.
	 */
	private static final String LESSTHANEQUAL = "&lt;=";
	private static final String EQUAL = "=";
	private static final String OR = "OR";
	private static final String AND = "AND";
	private static final String ADDON_SORT_TEMPLATE = "<ADDON_SORT ALIAS_NAME='%s' TYPE='%s'/>";
	private static final String UTF_8 = "UTF-8";
	private static final String ZERO = "0";
	private static final String OTHER = "OTHER";
	private static final String STRINGARRAYDELIMITER = ",";

	private static final String SOAPENV_BODY = "soapenv:Body";
	private static final String SOAPENV_ENVELOPE2 = "soapenv:Envelope";
	
	/**
	 * Attribute values are single-quoted here and in DATASPY_TEMPLATE, while
	 * MADDON_FILTER_TEMPLATE double-quotes VALUE; escapeXml escapes both quote characters, so
	 * either quoting style stays well formed.
	 */
	private static final String LOV_PARAMETER_TEMPLATE = "<LOV_PARAMETER ALIAS_NAME='%s' TYPE='%s' VALUE='%s'/>";
	private static final String MADDON_FILTER_TEMPLATE = "<MADDON_FILTER ALIAS_NAME='%s' OPERATOR='%s' VALUE=\"%s\" JOINER='%s' LPAREN='%s' RPAREN='%s' SEQNUM='%s' />";
	private static final String DATASPY_TEMPLATE = "<DATASPY DATASPY_ID='%s'/>";
	
	/**
	 * Default value for parameter.lastupdated, added by getGridParameters when a query carries no
	 * optional parameters at all.
	 */
	private static final String VALUE_01_01_1900 = "01/01/1900";
	/**
	 * Prefix joined with a web service name to form the class name that createDataObject
	 * instantiates for QueryRequestTypeGetModel.
	 */
	private static final String COM_INFOR_ANDROID_EAM_COMMON_MODEL = "com.branerix.android.eam.common.model.";
	
	private static final String STRING = "STRING";
	private static final String NUMBER = "NUMBER";
	private static final String NUMBER2 = "NUMBER2";
	private static final String DATE = "DATE";
	/**
	 * Grid type strings chosen by getGridType from the selected grid web service and whether the
	 * query is a list or an LOV.
	 */
	private static final String LIST_DATA_ONLY_STORED = "LIST.DATA_ONLY.STORED";
	private static final String LOV_DATA_ONLY_STORED = "LOV.DATA_ONLY.STORED";
	private static final String LIST_HEAD_DATA_STORED = "LIST.HEAD_DATA.STORED";
	private static final String LOV_HEAD_DATA_STORED = "LOV.HEAD_DATA.STORED";
	private static final String LIST_DATA_ONLY_CACHE = "LIST.DATA_ONLY.CACHE";
	private static final String LOV_DATA_ONLY_CACHE = "LOV.DATA_ONLY.CACHE";
	private static final String ACCEPTED = "ACCEPTED";
	private static final String ACTUAL = "ACTUAL";
	/**
	 * The %s receives a model or web service name; the resulting path is resolved against the
	 * classpath by readJSONFromFile.
	 */
	private static final String MODEL_MAPPINGS_FILE_TEMPLATE = "/ModelMappings/%s.json";
	private static final String XML_MAPPINGS_FILE_TEMPLATE = "/XMLMappings/%s.json";
	/**
	 * Text that an empty element yields when read as a string; the decoders turn it into null.
	 */
	private static final String ANY_TYPE = "anyType{}";
	private static final String STRINGARRAY = "STRINGARRAY";
	private static final String DATA = "DATA";
	/**
	 * The three grid web service names getGridWebServiceName can choose; getGridType maps each to
	 * its grid type string.
	 */
	private static final String GETGRIDHEADER = "MP0118_GetGridHeaderData_001";
	private static final String GETGRIDDATA = "MP0116_GetGridDataOnly_001";
	private static final String GETGRIDDATACACHE = "MP0117_GetGridDataOnlyCache_001";
	private static final String _YEAR = "YEAR";
	private static final String _MONTH = "MONTH";
	private static final String _DAY = "DAY";
	private static final String _HOUR = "HOUR";
	private static final String _MINUTE = "MINUTE";
	private static final String _SECOND = "SECOND";
	private static final String CURRENCY = "CURRENCY";
	private static final String _SUBSECOND = "SUBSECOND";
	private static final String UOM = "UOM";
	private static final String NUMOFDEC = "NUMOFDEC";
	/**
	 * Matched as a plain substring to tell whether a payload already has an envelope, so any
	 * prefix before 'Envelope>' counts; payloads without it are wrapped in SOAPENV_TEMPLATE.
	 */
	private static final String SOAPENV_ENVELOPE = "Envelope>";
	private static final String SOAPENV_TEMPLATE = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";
	private static final String DRCR = "DRCR";
	private static final String XXX = "XXX";
	/**
	 * getValueAsDate fills DATE_TEMPLATE from a date node's children and parses the result with
	 * DATE_FORMAT.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String DATE_TEMPLATE = "%s-%s-%s %s:%s:%s.%s";
	private static final String PARAMETER_LASTUPDATED = "parameter.lastupdated";
	private static final String PARAMETER_ORGANIZATION = "parameter.organization";
	private static final String HOUR = "HOUR";
	private static final String DAY = "DAY";
	private static final String MONTH = "MONTH";
	private static final String YEAR = "YEAR";
	private static final String SIGN2 = "-";
	private static final String ATSIGN = "@";
	private static final String FORWARDSLASH = "/";
	
	
	/**
	 * The seven %s slots take, in order, code, group, user, component type, XML config inside
	 * CDATA, config and desk from an R5CONFIGSETTINGS record.
	 */
	private static final String soapConnectorRequest = "<MP0123_ConnectorRequest_001 xmlns='http://schemas.datastream.net/MP_functions/MP0123_001' xmlns:cr='http://schemas.datastream.net/MP_functions/MP0110_001' xmlns:mpf='http://schemas.datastream.net/MP_fields' xmlns:mpl='http://schemas.datastream.net/BaseLib' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><request><action aid='1' type='insert'><daoClass>DAOConfigsettings</daoClass><data><datafield><mpl:name>cfs_code</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield><datafield><mpl:name>cfs_group</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield><datafield><mpl:name>cfs_user</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield><datafield><mpl:name>cfs_comptype</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield><datafield><mpl:name>cfs_xmlconfig</mpl:name><mpl:value encoding='none'><![CDATA[%s]]></mpl:value></datafield><datafield><mpl:name>cfs_config</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield><datafield><mpl:name>cfs_desk</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield></data></action></request></MP0123_ConnectorRequest_001>";
	
	private static final String SECOND = "SECOND";
	private static final String SUBSECOND = "SUBSECOND";
	private static final String ASC = "ASC";
	private static final String DESC = "DESC";
	
	private static final String SORTPARAMS = "SORTPARAMS";
	private static final String FILTERPARAMS = "FILTERPARAMS";
	
	private static final String NUMOFDEC2 = "NUMOFDEC";
	
	/**
	 * Every value except the XML config is entity-escaped before formatting; the config sits
	 * inside CDATA, so only a ']]>' sequence needs splitting there. Passing true parses with
	 * implicitTypes off, and the mpl namespace declaration is then attached as a plain attribute
	 * of the parsed request object, so it is carried on the root element when the object is
	 * serialized.
	 */
	private static final SoapObject encodeConnectorRequest(R5CONFIGSETTINGS configSettings) {
	    SoapObject connectorRequest = deserializeSoapObject(String.format(soapConnectorRequest, escapeXml(configSettings.CFS_CODE), escapeXml(configSettings.CFS_GROUP), escapeXml(configSettings.CFS_USER), escapeXml(configSettings.CFS_COMPTYPE), escapeCData(configSettings.CFS_XMLCONFIG), escapeXml(configSettings.CFS_CONFIG), escapeXml(configSettings.CFS_DESK)), true);
	    
	    AttributeInfo nameSpaceAttribute = new AttributeInfo();
	    nameSpaceAttribute.setName("xmlns:mpl");
	    nameSpaceAttribute.setValue("http://schemas.datastream.net/BaseLib");
	    
	    connectorRequest.addAttribute(nameSpaceAttribute);
	    
	    return connectorRequest;
	}
	
	/**
	 * Escapes the five XML special characters and returns null for null input; non-string values
	 * go through String.valueOf first. Example: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;. Used
	 * for every value placed into attributes or text in the generated requests.
	 */
	static String escapeXml(Object value) {
		if (value == null)
			return null;
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
	private static String escapeCData(Object value) {
		if (value == null)
			return null;
		// Splits any ']]>' so the text can sit inside one CDATA section: x]]>y becomes
		// x]]]]><![CDATA[>y, which closes the section after 'x]]', opens a new one and reads back
		// as the original x]]>y.
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}
	
	/**
	 * Builds a DAODetailaudit insert from an R5DETAILAUDIT: string fields are written only when
	 * not blank and dates only when not null, while dta_line and dta_mobile are always present.
	 * The built XML is logged, parsed with implicitTypes off and given the same mpl namespace
	 * attribute as the other connector requests.
	 */
	private static SoapObject encodeConnectorRequestForAuditTrailComments(R5DETAILAUDIT r5Detailaudit) {
		// A local formatter per call, so no SimpleDateFormat instance is shared between calls; all
		// three dates use month-day-year with a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );

		StringBuilder builder = new StringBuilder("<MP0123_ConnectorRequest_001 xmlns='http://schemas.datastream.net/MP_functions/MP0123_001' xmlns:cr='http://schemas.datastream.net/MP_functions/MP0110_001' xmlns:mpf='http://schemas.datastream.net/MP_fields' xmlns:mpl='http://schemas.datastream.net/BaseLib'><request><action aid='1' type='insert'><daoClass>DAODetailaudit</daoClass><data>");
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_ENTITY)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_entity</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_ENTITY)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_RENTITY)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_rentity</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_RENTITY)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_TYPE)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_type</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_TYPE)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_CODE)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_code</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_CODE)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_LANG)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_lang</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_LANG)));
		}
		// dta_line has no presence check, so a zero line number is still sent.
		builder.append(GenericUtility.Format("<datafield><mpl:name>dta_line</mpl:name><mpl:value encoding='none'>%ld</mpl:value></datafield>", r5Detailaudit.DTA_LINE));
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_TEXT)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_text</mpl:name><mpl:value>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_TEXT)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_PRINT)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_print</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_PRINT)));
		}
		if (r5Detailaudit.DTA_UPDATED != null){
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_updated</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", formatter.format(r5Detailaudit.DTA_UPDATED)));
		}
		if (!GenericUtility.isStringBlank(r5Detailaudit.DTA_UPDUSER)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_upduser</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Detailaudit.DTA_UPDUSER)));
		}
		if (r5Detailaudit.DTA_DELETED != null){
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_deleted</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", formatter.format(r5Detailaudit.DTA_DELETED)));
		}
		// dta_mobile is always sent with the literal value '+'.
		builder.append("<datafield><mpl:name>dta_mobile</mpl:name><mpl:value encoding='none'>+</mpl:value></datafield>");
		if (r5Detailaudit.DTA_DATE != null) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>dta_date</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", formatter.format(r5Detailaudit.DTA_DATE)));
		}
		builder.append("</data></action></request></MP0123_ConnectorRequest_001>");

		Logger.log("Soap Request for DETAILAUDIT Data", builder.toString());
	    
	    SoapObject connectorRequest = deserializeSoapObject(builder.toString(), true);
	    
	    AttributeInfo nameSpaceAttribute = new AttributeInfo();
	    nameSpaceAttribute.setName("xmlns:mpl");
	    nameSpaceAttribute.setValue("http://schemas.datastream.net/BaseLib");
	    
	    connectorRequest.addAttribute(nameSpaceAttribute);
	    
	    return connectorRequest;
	}
	
	/**
	 * Builds a DAOAudvalues insert from an R5AUDVALUES in the same way as the detail-audit
	 * request: ava_attribute and ava_mobile are always written, other fields only when present,
	 * and the built XML is logged before parsing.
	 */
	private static SoapObject encodeConnectorRequestForAuditTrailValues(R5AUDVALUES r5Audvalues) {
		SimpleDateFormat formatter = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );

		StringBuilder builder = new StringBuilder("<MP0123_ConnectorRequest_001 xmlns='http://schemas.datastream.net/MP_functions/MP0123_001' xmlns:cr='http://schemas.datastream.net/MP_functions/MP0110_001' xmlns:mpf='http://schemas.datastream.net/MP_fields' xmlns:mpl='http://schemas.datastream.net/BaseLib'><request><action aid='1' type='insert'><daoClass>DAOAudvalues</daoClass><data>");
		builder.append(GenericUtility.Format("<datafield><mpl:name>ava_attribute</mpl:name><mpl:value encoding='none'>%i</mpl:value></datafield>", r5Audvalues.AVA_ATTRIBUTE));
		if (r5Audvalues.AVA_CHANGED != null){
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_changed</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", formatter.format(r5Audvalues.AVA_CHANGED)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_TABLE)) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_table</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_TABLE)));
		}
		// For these string fields the four-letter text null counts as absent, exactly like a blank
		// value, so no element is written for it.
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_PRIMARYID) && !r5Audvalues.AVA_PRIMARYID.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_primaryid</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_PRIMARYID)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_SECONDARYID) && !r5Audvalues.AVA_SECONDARYID.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_secondaryid</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_SECONDARYID)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_FROM) && !r5Audvalues.AVA_FROM.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_from</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_FROM)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_TO) && !r5Audvalues.AVA_TO.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_to</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_TO)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_MODIFIEDBY) && !r5Audvalues.AVA_MODIFIEDBY.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_modifiedby</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_MODIFIEDBY)));
		}
		if (!GenericUtility.isStringBlank(r5Audvalues.AVA_FUNCTION) && !r5Audvalues.AVA_FUNCTION.equals("null")) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_function</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", escapeXml(r5Audvalues.AVA_FUNCTION)));
		}
		if (r5Audvalues.AVA_UPDATED != null) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_updated</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", r5Audvalues.AVA_UPDATED));
		}
		if (r5Audvalues.AVA_INSERTED != null) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_inserted</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", r5Audvalues.AVA_INSERTED));
		}
		if (r5Audvalues.AVA_DELETED != null) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_deleted</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", r5Audvalues.AVA_DELETED));
		}
		builder.append("<datafield><mpl:name>ava_mobile</mpl:name><mpl:value encoding='none'>+</mpl:value></datafield>");
		if (r5Audvalues.AVA_SCODE != null) {
			builder.append(GenericUtility.Format("<datafield><mpl:name>ava_scode</mpl:name><mpl:value encoding='none'>%@</mpl:value></datafield>", r5Audvalues.AVA_SCODE));
		}
		builder.append("</data></action></request></MP0123_ConnectorRequest_001>");

		Logger.log("Soap Request for AUDVALUES Data", builder.toString());
	    
	    SoapObject connectorRequest = deserializeSoapObject(builder.toString(), true);
	    
	    AttributeInfo nameSpaceAttribute = new AttributeInfo();
	    nameSpaceAttribute.setName("xmlns:mpl");
	    nameSpaceAttribute.setValue("http://schemas.datastream.net/BaseLib");
	    
	    connectorRequest.addAttribute(nameSpaceAttribute);
	    
	    return connectorRequest;
	}

	/**
	 * Builds a DAOMobilelbsdata insert from an R5LBSDATA; optional strings are checked with
	 * isEmptyString rather than isStringBlank, and dates are formatted as month-day-year with a
	 * 24-hour clock.
	 */
	private static final SoapObject encodeConnectorRequestForLBSData(R5LBSDATA lbsData) {
		StringBuilder template = new StringBuilder("<MP0123_ConnectorRequest_001 xmlns='http://schemas.datastream.net/MP_functions/MP0123_001' xmlns:cr='http://schemas.datastream.net/MP_functions/MP0110_001' xmlns:mpf='http://schemas.datastream.net/MP_fields' xmlns:mpl='http://schemas.datastream.net/BaseLib'><request><action aid='1' type='insert'><daoClass>DAOMobilelbsdata</daoClass><data>");
		SimpleDateFormat formatter = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );

		if(!GenericUtility.isEmptyString(lbsData.LBS_CREATED_BY))
			template.append(String.format("<datafield><mpl:name>lbs_created_by</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_CREATED_BY)));
		if(lbsData.LBS_DATE != null )
			template.append(String.format("<datafield><mpl:name>lbs_date</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", formatter.format(lbsData.LBS_DATE)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_DEVICEID))
			template.append(String.format("<datafield><mpl:name>lbs_deviceid</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_DEVICEID)));
		
		// Latitude and longitude are always written, zero included, and %f renders six fraction
		// digits, so 12.5 is sent as 12.500000.
		template.append(String.format("<datafield><mpl:name>lbs_latitude</mpl:name><mpl:value encoding='none'>%f</mpl:value></datafield>", lbsData.LBS_LATITUDE));
		template.append(String.format("<datafield><mpl:name>lbs_longitude</mpl:name><mpl:value encoding='none'>%f</mpl:value></datafield>", lbsData.LBS_LONGITUDE));
		
		if(!GenericUtility.isEmptyString(lbsData.LBS_USER))
			template.append(String.format("<datafield><mpl:name>lbs_user</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_USER)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_EMPLOYEE))
			template.append(String.format("<datafield><mpl:name>lbs_employee</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_EMPLOYEE)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_OBJECT))
			template.append(String.format("<datafield><mpl:name>lbs_object</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_OBJECT)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_OBJECT_ORG))
			template.append(String.format("<datafield><mpl:name>lbs_object_org</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_OBJECT_ORG)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_EVENT))
			template.append(String.format("<datafield><mpl:name>lbs_event</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_EVENT)));
		if(!GenericUtility.isEmptyString(lbsData.LBS_EVENT_ORG))
			template.append(String.format("<datafield><mpl:name>lbs_event_org</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", escapeXml(lbsData.LBS_EVENT_ORG)));
		if(lbsData.LBS_EVENT_START != null)
			template.append(String.format("<datafield><mpl:name>lbs_event_start</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", formatter.format(lbsData.LBS_EVENT_START)));
		if(lbsData.LBS_EVENT_STOP != null)
			template.append(String.format("<datafield><mpl:name>lbs_event_stop</mpl:name><mpl:value encoding='none'>%s</mpl:value></datafield>", formatter.format(lbsData.LBS_EVENT_STOP)));
		
		template.append("</data></action></request></MP0123_ConnectorRequest_001>");
		
		SoapObject connectorRequest = deserializeSoapObject(template.toString(), true);
	    
	    AttributeInfo nameSpaceAttribute = new AttributeInfo();
	    nameSpaceAttribute.setName("xmlns:mpl");
	    nameSpaceAttribute.setValue("http://schemas.datastream.net/BaseLib");
	    
	    connectorRequest.addAttribute(nameSpaceAttribute);
		
		return connectorRequest;
	}
	
	/* Add Node to the SoapObject  */
	
	private static void addNode(SoapObject rootNode, String fieldName, String type, Object value, String rootPath, String fieldPath, String qualifier) {
		
		if(value == null)
			return;
		
		// The separator is a single slash, so a leading slash yields an empty first component,
		// which is created as an unnamed child when it is not the last one.
		String []pathComponents = fieldPath.split(FORWARDSLASH);
		SoapObject nodeStack = rootNode;
		
		int count = 0;
		
		for(String component : pathComponents) {
			count++;
			// A component equal to the current node's own name resets the walk to rootNode, which
			// lets mapping paths begin with the root element's name.
			if(nodeStack.getName().equals(component))
				nodeStack = rootNode;
			else if(nodeStack.hasProperty(component))
				nodeStack = (SoapObject) nodeStack.getProperty(component);
			else if(nodeStack.hasAttribute(component))
				nodeStack = (SoapObject) nodeStack.getAttribute(component);
			else if (count == pathComponents.length) {
				
				// String values for DATE, TIME and TIMEEND are first converted with
				// GenericUtility.getStr_Dt; the date builders then need a Date and fail on
				// anything else.
				if(type.equals(DATE)) {
					
					if (value instanceof String) {
						value = GenericUtility.getStr_Dt((String)value);
					}
					
					addNodeAsDate(nodeStack, fieldPath, (Date) value);
				}
				else if(type.equals(TIME)) {
					
					if (value instanceof String) {
						value = GenericUtility.getStr_Dt((String)value);
					}
					
					addNodeAsTime(nodeStack, fieldPath, (Date) value);
				}
				else if(type.equals(TIMEEND)) {
					
					if (value instanceof String) {
						value = GenericUtility.getStr_Dt((String)value);
					}
					
					addNodeAsTime2(nodeStack, fieldPath, (Date) value);
				}
				else if(type.equals(NUMBER)) {
					
					// A string number is parsed with BigDecimal, so text such as 12a throws
					// NumberFormatException up to the caller's catch.
					if (value instanceof String) {
						value = new BigDecimal((String)value);
					}
					
					addNodeAsNumber(nodeStack, fieldPath, (Number) value, qualifier);
				}
				else if(type.equals(NUMBER2)) {
					
					if (value instanceof String) {
						value = new BigDecimal((String)value);
					}
					
					addNodeAsNumber2(nodeStack, fieldPath, (Number) value, qualifier);
				}
				else if(GenericUtility.isStringEqual(CUSTOMFIELD, type)) {
					
					if(value != null) {
						// A custom field list gets a wrapper element named after the last path
						// component; addNodeAsCustomField then adds one child per list entry
						// inside it.
						SoapObject soapObject = new SoapObject("", component);
						nodeStack.addProperty(component, soapObject);
						addNodeAsCustomField(soapObject, fieldPath, (ArrayList) value);
					}
				}
				else {
					
					// A component containing '@' is written as an attribute named after dropping
					// its first character; an existing attribute of that name has its value
					// overwritten, so repeated calls never duplicate it.
					if(component.indexOf(ATSIGN) >= 0) {
						
						int index = -1;
						
						String prop = component.substring(1);
						if(nodeStack.hasAttribute(prop))
							index = nodeStack.attributeIndex(prop);
						
						if(index >= 0) {
							 AttributeInfo attrInfo = (AttributeInfo) nodeStack.attributes.elementAt(index);
							 attrInfo.setValue(value);
						}
						else {
							nodeStack.addAttribute(component.substring(1), value);
						}
					}
					else {
						nodeStack.addProperty(component, value);
					}
				}
			}
			else {
				// Intermediate elements are created with an empty namespace and named after the
				// path component.
				SoapObject soapObject = new SoapObject("", component);
				nodeStack.addProperty(component, soapObject);
				nodeStack = soapObject;
			}
		}
	}

	/**
	 * Adds a structured date element named after the last path component, with a qualifier of
	 * OTHER and one child per calendar field read in the device's default time zone. MONTH is made
	 * one-based because Calendar counts January as 0, HOUR uses the 24-hour clock and SUBSECOND
	 * carries milliseconds, so 14:05:09.250 gives HOUR 14, MINUTE 5, SECOND 9, SUBSECOND 250.
	 * TIMEZONE is always 0.
	 */
	private static void addNodeAsDate(SoapObject rootNode, String path, Date date) {
		String [] components = path.split(Pattern.quote(FORWARDSLASH));
        SoapObject nodeStack = new SoapObject(null, null);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        /*  Add Date  */
        nodeStack.addAttribute(QUALIFIER, OTHER);
        nodeStack.addProperty(_YEAR, Integer.toString(calendar.get(Calendar.YEAR)));
        nodeStack.addProperty(_MONTH, Integer.toString(calendar.get(Calendar.MONTH)+1));
        nodeStack.addProperty(_DAY, Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        
        nodeStack.addProperty(_HOUR, Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)));
        nodeStack.addProperty(_MINUTE, Integer.toString(calendar.get(Calendar.MINUTE)));
        nodeStack.addProperty(_SECOND, Integer.toString(calendar.get(Calendar.SECOND)));
        nodeStack.addProperty(_SUBSECOND, Integer.toString(calendar.get(Calendar.MILLISECOND)));
        nodeStack.addProperty("TIMEZONE", ZERO);
        
        rootNode.addProperty(components[components.length-1], nodeStack);
	}
	
	/**
	 * Encodes a number as unscaled digits plus a decimal count: the plain string is split at the
	 * point, at most 7 fraction digits are kept by truncation, and an all-zero fraction is
	 * dropped. Examples: 12.3450 gives VALUE 123450, NUMOFDEC 4; 5.000 gives VALUE 5, NUMOFDEC 0;
	 * -1.5 gives VALUE 15, NUMOFDEC 1, SIGN -; 0.123456789 gives VALUE 01234567, NUMOFDEC 7.
	 */
	private static void addNodeAsNumber(SoapObject rootNode, String path, Number number, String qualifier) {
		
		String numberString = new BigDecimal(number.toString()).toPlainString();
		String []components = path.split(Pattern.quote(FORWARDSLASH));
		SoapObject nodeStack = new SoapObject(null, null);
		
		// toPlainString never uses exponent notation, so the point position found here splits the
		// digits directly.
		int index = Math.max(numberString.indexOf("."), numberString.indexOf(","));
		
		int decimalPlaces = 0;
		
		if(index >= 0) {
			decimalPlaces = numberString.length() - index - 1;
			
			if (decimalPlaces > 7)
				decimalPlaces = 7;
			
			String decimalPart = numberString.substring(0, index);
			String fractionPart = numberString.substring(index + 1, index + 1 + decimalPlaces);
			
			long fractionNumber = Long.parseLong(fractionPart);
			
			if(fractionNumber == 0) {
				numberString = decimalPart;
				decimalPlaces = 0;
			}
			else {
				numberString = String.format("%s%s", decimalPart, fractionPart);
			}
		}
		
		String sign = PLUS;
		BigDecimal bigDecimalValue = new BigDecimal(number.toString());
		bigDecimalValue.setScale(8, RoundingMode.HALF_UP);
		
		BigDecimal bigDecimal2 = bigDecimalValue.multiply(new BigDecimal(10000000));
		
		// Only the sign of this product is used, and it is negative exactly when the input number
		// is.
		if(bigDecimal2.compareTo(new BigDecimal("0")) == -1 ) {
			sign = MINUS;
			numberString = numberString.replace(SIGN2, "");
		}
	
		// The mapping's qualifier wins; without one the node is qualified as ACCEPTED. UOM is
		// always sent empty.
		if(qualifier == null)	
			nodeStack.addAttribute(QUALIFIER, ACCEPTED);
		else
			nodeStack.addAttribute(QUALIFIER, qualifier);
		
		nodeStack.addProperty(VALUE, numberString.replace(SIGN2, ""));
		nodeStack.addProperty(NUMOFDEC2, decimalPlaces);	
		nodeStack.addProperty(SIGN, sign);
		nodeStack.addProperty(UOM,"");
		
		rootNode.addProperty(components[components.length-1], nodeStack);
	}
	
	
	/**
	 * Encodes a number with a fixed seven decimals: the value is multiplied by ten million, made
	 * absolute and truncated toward zero, with the sign sent separately. Example: -12.345 gives
	 * VALUE 123450000, NUMOFDEC 7, SIGN -; 0.123456789 gives VALUE 1234567. The default qualifier
	 * is ACTUAL, type is T, index is empty, CURRENCY is XXX and DRCR is empty.
	 */
	private static void addNodeAsNumber2(SoapObject rootNode, String path, Number number, String qualifier) {
		
		
		String []components = path.split(Pattern.quote(FORWARDSLASH));
		SoapObject nodeStack = new SoapObject(null, null);
		
		String sign = PLUS;
		
		BigDecimal bigDecimalValue = new BigDecimal(number.toString());
		bigDecimalValue.setScale(8, RoundingMode.HALF_UP);
		
		BigDecimal bigDecimal2 = bigDecimalValue.multiply(new BigDecimal(10000000));
		
		if(bigDecimal2.compareTo(new BigDecimal("0")) == -1 ) {
			sign = MINUS;
		}
		
		String value = bigDecimal2.abs().toBigInteger().toString();
		
		if(qualifier == null)
			nodeStack.addAttribute(QUALIFIER, ACTUAL);
		else
			nodeStack.addAttribute(QUALIFIER, qualifier);
		
		nodeStack.addAttribute(TYPE, T);
		nodeStack.addAttribute(INDEX, "");
		
		nodeStack.addProperty(VALUE, value.replace(SIGN2, ""));
		nodeStack.addProperty(NUMOFDEC2, 7);	
		nodeStack.addProperty(SIGN, sign);
		nodeStack.addProperty(CURRENCY,XXX);
		nodeStack.addProperty(DRCR,"");
		
		rootNode.addProperty(components[components.length-1], nodeStack);
	}
	
	/**
	 * Adds only the time-of-day children (24-hour HOUR, MINUTE, SECOND, millisecond SUBSECOND)
	 * read in the default time zone; unlike the date node it carries no qualifier attribute.
	 */
	private static void addNodeAsTime(SoapObject rootNode, String path, Date time) {
		
		String []components = path.split(Pattern.quote(FORWARDSLASH));
        SoapObject nodeStack = new SoapObject(null, null);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        
        
        /*  Add Time  */
        nodeStack.addProperty(_HOUR, Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)));
        nodeStack.addProperty(_MINUTE, Integer.toString(calendar.get(Calendar.MINUTE)));
        nodeStack.addProperty(_SECOND, Integer.toString(calendar.get(Calendar.SECOND)));
        nodeStack.addProperty(_SUBSECOND, Integer.toString(calendar.get(Calendar.MILLISECOND)));
        
        rootNode.addProperty(components[components.length-1], nodeStack);
	}
	
	/**
	 * Same as addNodeAsTime except that exact midnight is sent as hour 24, as used for TIMEEND
	 * fields: 00:00:00 gives HOUR 24, MINUTE 0, SECOND 0, while 00:00:01 keeps HOUR 0.
	 * Milliseconds are not part of the check, so 00:00:00.500 still gives HOUR 24 with SUBSECOND
	 * 500.
	 */
	private static void addNodeAsTime2(SoapObject rootNode, String path, Date time) {
		
		String []components = path.split(Pattern.quote(FORWARDSLASH));
        SoapObject nodeStack = new SoapObject(null, null);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        
        
        if(calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
        	
        	nodeStack.addProperty(_HOUR, "24");
        	nodeStack.addProperty(_MINUTE, Integer.toString(calendar.get(Calendar.MINUTE)));
        	nodeStack.addProperty(_SECOND, Integer.toString(calendar.get(Calendar.SECOND)));
        	nodeStack.addProperty(_SUBSECOND, Integer.toString(calendar.get(Calendar.MILLISECOND)));
        }
        else {
        	/*  Add Time  */
        	nodeStack.addProperty(_HOUR, Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)));
        	nodeStack.addProperty(_MINUTE, Integer.toString(calendar.get(Calendar.MINUTE)));
        	nodeStack.addProperty(_SECOND, Integer.toString(calendar.get(Calendar.SECOND)));
        	nodeStack.addProperty(_SUBSECOND, Integer.toString(calendar.get(Calendar.MILLISECOND)));
        }
        rootNode.addProperty(components[components.length-1], nodeStack);
	}
	
	/* Creating data Object, based on Type */
	
	private static Object createDataObject(QueryRequestType type, String requestWebServiceName) throws Exception {
		
		Object dataObject = null;
		
		if(type == QueryRequestType.QueryRequestTypeGetModel) {
			
			String modelName = null;
			
			modelName = COM_INFOR_ANDROID_EAM_COMMON_MODEL + requestWebServiceName;
			
			Class<?> requestedObjClass = Class.forName(modelName);
			dataObject = requestedObjClass.newInstance();
		}
		else if(type == QueryRequestType.QueryRequestTypeGetModelDefault ||
				type == QueryRequestType.QueryRequestTypeRunRequest		 ||
				type == QueryRequestType.QueryRequestTypeGetGrid			 ||
				type == QueryRequestType.QueryRequestTypeAdd				 ||
				type == QueryRequestType.QueryRequestTypeDelete 			 ||
				type == QueryRequestType.QueryRequestTypeSync) {
			
			dataObject = new HashMap<String, Object>();
			
		}
		
		return dataObject;
	}
	
	/* DECODERS */
	public static ArrayList<Object> decodeConnectorResponse(String requestWebServiceName, QueryRequestType type, RecordData data, SoapSerializationEnvelope soapEnvelope) {
	    ArrayList<Object> responseDataArray = new ArrayList<Object>();
	    
	    return responseDataArray;
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Object> decodeResponse(String requestWebServiceName, QueryRequestType type, RecordData data, SoapSerializationEnvelope soapEnvelope) throws Exception {
		return decodeResponse(requestWebServiceName, type, data, soapEnvelope, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Object> decodeResponse(String requestWebServiceName, QueryRequestType type, RecordData data, SoapSerializationEnvelope soapEnvelope, String webServiceNameOverride, SoapObject xmlResultNodeOverriden) throws Exception {
		
		// Classes are compared by simple name, so any class with one of these four names takes the
		// connector path.
		if(data != null && (data.getClass().getSimpleName().equals(R5CONFIGSETTINGS.class.getSimpleName()) ||
				data.getClass().getSimpleName().equals(R5LBSDATA.class.getSimpleName()) ||
				data.getClass().getSimpleName().equals(R5AUDVALUES.class.getSimpleName()) ||
				data.getClass().getSimpleName().equals(R5DETAILAUDIT.class.getSimpleName()))) {
			
			return decodeConnectorResponse(requestWebServiceName, type, data, soapEnvelope);
		}
		
		else {
		
		SoapObject xmlResultNode = null;
		
		ArrayList<Object> responseDataArray = new ArrayList<Object>();
		
		Object dataObject		= createDataObject(type, requestWebServiceName);
		// True when no override name was given, despite the name; it selects both the mapping name
		// and the starting node below.
		Boolean isOverridingMapping = GenericUtility.isStringBlank(webServiceNameOverride);
		String webServiceName = (isOverridingMapping ? getRequestWebServiceName(type, requestWebServiceName, data)+_RESULT : webServiceNameOverride);
		JSONObject xmlMapping = new JSONObject(getXMLMapping(webServiceName));
		
		if (isOverridingMapping) {
			xmlResultNode = (SoapObject)soapEnvelope.bodyIn;
		}
		else {
			xmlResultNode = xmlResultNodeOverriden;
		}
		
		String rootPath = xmlMapping.getString(ROOT_PATH);
		
		String syncNodePath = null;
		
		if(xmlMapping.has(SYNC_NODE))
			syncNodePath = xmlMapping.getString(SYNC_NODE);
		
		JSONArray fields = xmlMapping.getJSONArray(FIELDS2);
		
		// Each node returned here becomes one output record; a path ending on a repeated element
		// yields one node per repetition.
		ArrayList<SoapObject> parentNodes = getNodes(xmlResultNode, rootPath);
		
		for (int i=0; i < parentNodes.size(); i++) {
			
			SoapObject parentNode = parentNodes.get(i);
			
			if(parentNode == null)
				continue;
			
			for (int j=0; j < fields.length(); j++) {
				
				String webService = fields.getJSONObject(j).getString(NAME2);
				String webPath = fields.getJSONObject(j).getString(PATH);
				String webServiceType = fields.getJSONObject(j).getString(TYPE);
				
				SoapObject node = null;
				Object value = null;
				Object node2;
				
				if(webServiceType.equals(DATE)) {
					
					node2 = getNode(parentNode, webPath);
					node = (SoapObject)node2;					
					// A DATE or NUMBER path must end on a structured node with YEAR…SUBSECOND or
					// VALUE/NUMOFDEC/SIGN children; a missing node leaves both node and value
					// null, so only the warning is logged.
					value = ( node2 != null ? getValueAsDate(node) : null);
				}
				else if(webServiceType.equals(NUMBER) || webServiceType.equals(NUMBER2)) {
					
					node2 = getNode(parentNode, webPath);
					node = (SoapObject)node2;
					value = ( node2 != null ? getValueAsNumber(node) : null);
					
					// When the target model has a public String field of this name, the decoded
					// number is stored as its text, for example 12.5 as "12.5". HashMap targets
					// and models without the field raise NoSuchFieldException, which is ignored,
					// so the Number is stored as is.
					try {
						Field field = dataObject.getClass().getField(webService);
						Class<?> fieldClass = field.getType();
						
						if(fieldClass.isAssignableFrom(String.class))
							value = String.valueOf((Number)value);
					} catch (NoSuchFieldException e) {						
					}
				}
				else if(webServiceType.equals(STRING)) {
					
					// node is set to the parent, which is never null here, so a missing string
					// path stores null instead of logging the warning.
					node = parentNode;
					value = getValueAsString(parentNode, webPath);
				}
				else if(GenericUtility.isStringEqual(CUSTOMFIELD, webServiceType)) {
					
					node2 = getNode(parentNode, webPath);
					node = (SoapObject)node2;					
					// Recurses with GetModel and the CustomField mapping, starting at the found
					// node, so the value becomes a list of CustomField model objects, one per
					// custom field element.
					value = ( node2 != null ? decodeResponse(webServiceType, QueryRequestType.QueryRequestTypeGetModel, null, null, webServiceType, node) : null);
				}
				
				if(node != null)
					setValue(dataObject, webService, value, type);
				else
					Logger.log("WARNING", "Invalid path "+webPath+" for request " + requestWebServiceName);
			}
			
			// For GetModel with a syncNode mapping, the record keeps the sync path and the first
			// node found there in the whole response; encodeRequest for Sync attaches that same
			// node back into its template.
			if(type == QueryRequestType.QueryRequestTypeGetModel && syncNodePath != null) {
				
				RecordData dataObject2 = (RecordData) dataObject;
				dataObject2.syncPath = syncNodePath;
				
				ArrayList<SoapObject> syncNodes = getNodes(xmlResultNode, syncNodePath);
				
				if(syncNodes.size() > 0)
					dataObject2.xmldata = syncNodes.get(0);
				
			}
			
			responseDataArray.add(dataObject);
			// A fresh target is created after every parent so records never share a map or model
			// instance.
			dataObject	= createDataObject(type, requestWebServiceName);
		}
		
		return responseDataArray;
		}
	}
	
	/**
	 * 
	 * @param xmlString
	 * @return instance of GridData
	 */
	public static GridData decodeResponseAsGridData2(String xmlString) {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			Logger.printStackTrace(e);
		} catch (SAXException e) {
			Logger.printStackTrace(e);
		}
		
		XMLReader xmlReader = null;
		
		try {
			xmlReader = parser.getXMLReader();
		} catch (SAXException e) {
			Logger.printStackTrace(e);
		}
		
		GridDataXMLParser xmlParser = new GridDataXMLParser();
		xmlReader.setContentHandler(xmlParser);
		
		// External entities resolve to empty content
		xmlReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity resolves to empty content, so DTD or entity references in
				// the response cause no further loading.
				return new InputSource(new StringReader(""));
			}
		});
		
		InputSource inputSource = new InputSource();
		inputSource.setEncoding(UTF_8);
		inputSource.setCharacterStream(new StringReader(xmlString));
		
		try {
			xmlReader.parse(inputSource);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} catch (SAXException e) {
			Logger.printStackTrace(e);
		}
		
		return xmlParser.getParsedData();
	}
	
	/**
	 * 
	 * @param soapEnvelope
	 * @return Instance of GridData
	 */
	public static GridData decodeResponseAsGridData(SoapEnvelope soapEnvelope) {
		
		GridData gridData = new GridData();
		
		SoapObject bodyNode			= null;
		SoapObject gridResultNode	= null;
		SoapObject gridNode			= null;
		
		Integer countOfRecords = 0;
		
		bodyNode = (SoapObject) soapEnvelope.bodyIn;
		
		if (bodyNode != null) {
			gridResultNode = (SoapObject) bodyNode.getProperty(GRIDRESULT);
		}
		
		if ( gridResultNode != null && gridResultNode.hasProperty("GRID") ) {
			
			gridNode = (SoapObject) gridResultNode.getProperty("GRID");
			
			if (gridNode.hasProperty(METADATA) ) {
				
				SoapObject metaDataNode = (SoapObject) gridNode.getProperty(METADATA);
				
				// Child 6 is read only when there are more than 7 children, and child 7 below only
				// when there are more than 8.
				if (metaDataNode.getPropertyCount() > 7) {
					
					String moreData =  metaDataNode.getPropertyAsString(6);
					
					if (moreData != null && moreData.equalsIgnoreCase(MINUS)) {
						gridData.moreData = false;
					}
					else {
						gridData.moreData = true;
					}
				}
				
				if (metaDataNode.getPropertyCount() > 8) {
					
					String currentPosition =  metaDataNode.getPropertyAsString(7);
					
					if (currentPosition != null) {
						gridData.currentPosition = Integer.parseInt(currentPosition);
					}
				}
			}
			
			// The column count is taken from the cell count of the first DATA row, falling back to
			// the number of FIELDS children when that is zero or there is no DATA.
			if ( gridNode.hasProperty(DATA) ) {
				SoapObject dataNode = (SoapObject) gridNode.getProperty(DATA);
				SoapObject rowNode  = (SoapObject) dataNode.getProperty(0);
				countOfRecords = rowNode.getPropertyCount();
			}
			
			if (gridNode.hasProperty(FIELDS))	 {
				SoapObject fieldsNode = (SoapObject) gridNode.getProperty(FIELDS);
				
				if (countOfRecords == 0) {
					countOfRecords = fieldsNode.getPropertyCount();
				}
				
				gridData.fieldName = new String[countOfRecords];
				// contentValues is only reset to an empty list; the rows themselves go into
				// fieldValues, which is cleared first.
				gridData.contentValues = new ArrayList<String[]>();
				
				for (int i=0; i<countOfRecords; i++) {
					SoapObject fieldNode = (SoapObject) fieldsNode.getProperty(i);
					gridData.fieldName[i] = fieldNode.getAttributeAsString("name");
				}
			}
			
			if (gridNode.hasProperty(DATA))	 {
				SoapObject dataNode = (SoapObject) gridNode.getProperty(DATA);
				int recordCount = dataNode.getPropertyCount();
				
				gridData.fieldValues.clear();
				
				for (int i=0; i<recordCount; i++) {
					SoapObject rowNode = (SoapObject) dataNode.getProperty(i);
					int cellCount = rowNode.getPropertyCount();
					
					String []contentValue = new String[countOfRecords];
					
					for (int j=0; j<cellCount; j++) {
						String propertyValue = rowNode.getPropertyAsString(j);
						
						// Empty cells, which read as anyType{}, are stored as null rather than as
						// that text.
						if (propertyValue.equals(ANY_TYPE)) {
							contentValue[j] = null;
						}
						else {
							contentValue[j] = propertyValue;
						}
					}
					
					gridData.fieldValues.add(contentValue);
				}
			}
		}
		
		return gridData;
	}
	
	/* DESERIALIZE AND PARSE SOAP XML FORMAT RESPONSE AND CREATES SOAPOBJECT */
	
	private static SoapObject deserializeSoapObject(String xmlString) {
		// Parses with implicitTypes on, as the grid request builder needs.
		return deserializeSoapObject(xmlString, false);
	}
	
	/**
	 * Parses XML into the first SoapObject of the envelope body, wrapping a bare payload in an
	 * envelope first. Note the inversion: passing true turns implicitTypes off. Any exception,
	 * including a body that is a fault rather than a SoapObject, is logged and null is returned.
	 */
	private static SoapObject deserializeSoapObject(String xmlString, boolean setImplicitTypes) {
		
		SoapObject soapObject = null;
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = !setImplicitTypes;
		
		if(xmlString.indexOf(SOAPENV_ENVELOPE) < 0) {
			
			xmlString = String.format(SOAPENV_TEMPLATE, xmlString);
		}
		
		try {
			
			InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(stream, "UTF-8");

			envelope.parse(parser);
			
			soapObject = (SoapObject)envelope.bodyIn;
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return soapObject;
	}
	
	/**
	 * Same parse as deserializeSoapObject with implicitTypes on, but returns the envelope itself
	 * so callers can read its header, body or fault. On a parse exception the envelope is still
	 * returned, with whatever the failed parse left in it.
	 */
	public static SoapSerializationEnvelope deserializeSoapSerializationEnvelope(String xmlString) {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		
		envelope.implicitTypes = true;
		
		if(xmlString.indexOf(SOAPENV_ENVELOPE) < 0) {
			xmlString = String.format(SOAPENV_TEMPLATE, xmlString);
		}
		
		try {
			
			InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(stream, "UTF-8");

			envelope.parse(parser);
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return envelope;
	}
	
	/**
	 * Parses the response with KXmlParser; ConfirmationAlert tags are renamed to fault detail tags first.
	 * @param xmlString
	 * @return
	 */
	public static SoapSerializationEnvelope deserializeSoapSerializationEnvelopeKXml(String xmlString) {
		
		KXmlParser parser = new KXmlParser();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.xsd = "http://www.w3.org/2001/XMLSchema";
		envelope.xsi = "http://www.w3.org/2001/XMLSchema-instance";
		envelope.dotNet = true;
		
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);
		
		if(xmlString.contains("ConfirmationAlertList")) {
			
			// The longer name must be replaced first: reversing the two lines would turn
			// ConfirmationAlertList into stacktraceList.
			xmlString = xmlString.replace("ConfirmationAlertList", "detail");
			xmlString = xmlString.replace("ConfirmationAlert", "stacktrace");
		}
		
		if(xmlString.indexOf(SOAPENV_ENVELOPE) < 0) {
			
			xmlString = String.format(SOAPENV_TEMPLATE, xmlString);
		}
		
		try {
			
            InputStream stream = new ByteArrayInputStream(xmlString.getBytes());

            boolean setProcessNamespacesFeature = true; 
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, setProcessNamespacesFeature);
            // A null encoding lets the parser detect the encoding from the bytes or the XML
            // declaration.
            parser.setInput(stream, null);

            if(xmlString.contains("ConfirmationAlertList")) {
            	
            	envelope.parse(parser);
            }
            else			
            	envelope.parse(parser);
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return envelope;
	}
	
	/* GENERATE SOAP REQUEST OBJECTS */
	
	public static SoapObject encodeRequest(String requestWebServiceName, QueryRequestType type, RecordData data, QueryParameters parameters) {
		
    	SoapObject soap 		= null;
    	String jsonTemplate		= "";
    	String modelRootPath 	= "";
    	HashMap<String, Field> fieldMap = null;
    	
		try {
			
			if(data != null && data.getClass().getSimpleName().equals(R5CONFIGSETTINGS.class.getSimpleName())) {
                return encodeConnectorRequest((R5CONFIGSETTINGS)data);
			}
			else if(data != null && data.getClass().getSimpleName().equals(R5LBSDATA.class.getSimpleName())) {
				return encodeConnectorRequestForLBSData((R5LBSDATA)data);
			}
			else if(data != null && data.getClass().getSimpleName().equals(R5AUDVALUES.class.getSimpleName())) {
				return encodeConnectorRequestForAuditTrailValues((R5AUDVALUES)data);
			}
			else if(data != null && data.getClass().getSimpleName().equals(R5DETAILAUDIT.class.getSimpleName())) {
				return encodeConnectorRequestForAuditTrailComments((R5DETAILAUDIT)data);
			}
			else if("PrepareMobileDownloading".equalsIgnoreCase(requestWebServiceName)){
				return encodePrepareMobileDownloadingRequest(requestWebServiceName, type, parameters);
			}
			else {
				
				String xmlMappingWebServiceName = getRequestWebServiceName(type, requestWebServiceName, data);
				// When the feature check for 11.4 fails, AddWorkOrderEquipment uses its
				// _OlderVersion mapping instead.
				if(GenericUtility.isStringEqual(xmlMappingWebServiceName, "AddWorkOrderEquipment") &&
						!GenericUtility.enableFeatureForVersion("11.4")) {
					
					xmlMappingWebServiceName = "AddWorkOrderEquipment" + "_OlderVersion";
				}
				JSONObject json = new JSONObject(getXMLMapping(xmlMappingWebServiceName));
				
				boolean isSyncType = ( type == QueryRequestType.QueryRequestTypeSync );
				boolean isRootNodeParent = false;
				
				modelRootPath= json.getString(ROOT_PATH);
				jsonTemplate = json.getString("template");
				JSONArray fields = json.getJSONArray(FIELDS2);
				fieldMap = getFields(data);
				
				SoapObject soapTemplate = deserializeSoapObject(jsonTemplate);
				
				// When the template has no node at rootPath, the template root stands in for the
				// model node until the sync node is attached, and the lookup is repeated
				// afterwards.
				SoapObject modelNode = (SoapObject)getNode(soapTemplate, modelRootPath);
				if(modelNode == null) {
					modelNode = soapTemplate;
					isRootNodeParent = true;
				}
				
				// A Sync request re-inserts the node saved on the record by decodeResponse, named
				// after the last component of its sync path.
				if(isSyncType && data.syncPath != null) {
                    String [] syncPathComponents = data.syncPath.split(Pattern.quote(FORWARDSLASH));
					modelNode.addProperty(syncPathComponents[syncPathComponents.length-1], data.xmldata);
				}
				
				modelNode = (isRootNodeParent == true ? (SoapObject)getNode(soapTemplate, modelRootPath) : modelNode);
				
				if(fields.length() > 0) {
					for(int i=0; i< fields.length();i++) {
						String modelField	= fields.getJSONObject(i).getString(NAME2);
						String modelPath	= fields.getJSONObject(i).getString(PATH);
						String modelType	= fields.getJSONObject(i).getString(TYPE);
						String qualifier = null;
						
                        // Only NUMBER2 fields read a qualifier from the mapping; a missing key
                        // leaves it null, which addNodeAsNumber2 turns into ACTUAL.
                        if (modelType.equals(NUMBER2)) {
				        	try {
				        	    qualifier = fields.getJSONObject(i).getString(QUALIFIER);
				        	} catch (JSONException e) {
				        	    qualifier = null;
				        	}
						}
												
						Object value		= getNode(modelNode, modelPath);
						Object modelValue12 = null;
						
						// GetModel and RunRequest take values from the query's field map; the
						// other types read the record's public field of that name, or its
						// additionalFields entry when the class has no such field.
						if(type == QueryRequestType.QueryRequestTypeGetModel || type == QueryRequestType.QueryRequestTypeRunRequest)
							modelValue12 = parameters.getFields().get(modelField);
						else
							modelValue12 = (fieldMap.containsKey(modelField) ? data.getClass().getField(modelField).get(data) : data.additionalFields.get(modelField));
						
						if(modelValue12 != null) {
							if(value == null)
								addNode(modelNode, modelField, modelType, modelValue12, modelRootPath, modelPath, qualifier);
							else {
								// A template node already at the path is removed before the new
								// value is added, so the request never carries both the template
								// value and the record value.
								removeNode(modelNode, modelPath);
								// For number types only Double, BigDecimal and numeric non-empty
								// strings are re-added; any other value class, or a string such as
								// 12a, leaves the field removed.
								if(modelType.equals(NUMBER) || modelType.equals(NUMBER2)) {
									if (modelValue12.getClass() == Double.class) {
										addNode(modelNode, modelField, modelType, modelValue12, modelRootPath, modelPath, qualifier);
									}
									else if (modelValue12.getClass() == String.class) {
										if (modelValue12.equals("") || !isNumeric((String)modelValue12)) {
										}
										else {
											addNode(modelNode, modelField, modelType, modelValue12, modelRootPath, modelPath, qualifier);
										}
									}
									else if (modelValue12.getClass() == BigDecimal.class) {
										addNode(modelNode, modelField, modelType, modelValue12, modelRootPath, modelPath, qualifier);
									}
								}
								else {
									addNode(modelNode, modelField, modelType, modelValue12, modelRootPath, modelPath, qualifier);
								}
							}
						}
						else {
							// A null value removes the template node, pruning parents that become
							// empty.
							removeNode(modelNode, modelPath);
						}
					}
				}
				else {
					for(String key : parameters.getFields().keySet()) {
						// Each key is used as a regular expression over the template text; the
						// template is reparsed after every replacement and the last parse is kept.
						jsonTemplate = jsonTemplate.replaceAll(key, (String) parameters.getFields().get(key));
						soapTemplate = deserializeSoapObject(jsonTemplate);
					}
					
				}
                soap = soapTemplate;
				
			}

		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}  
         
        WSUtils.getstr_soap(soap);
        return soap;
	}
	
	/**
	 * True when Double.parseDouble accepts the string, so 1e3 and NaN count as numeric while 12a
	 * does not.
	 */
	public static boolean isNumeric(Object object) {
		
		try {
			Double.parseDouble((String)object);
		}
		catch(NumberFormatException nfe) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Builds a grid request by filling the placeholders in gridHeader. A cursor of 0 or 1 marks
	 * the first page, which together with useCache selects the web service and the grid type; row
	 * count and cursor are written as numbers, and LOV parameters, filters, sort order, field tag
	 * and data spy are generated from the query.
	 */
	public static SoapObject encodeRequestAsGridRequest(final String gridName, final String funcName, final GridQueryType queryType, final int recordsToReturn, final int currentPosition, final QueryParameters queryParameters, String dataSpyId, final boolean useCache) {

		boolean validCursor = false;

		if (currentPosition == 0 || currentPosition == 1) {
			validCursor = true;
		}

		String xmlString = gridHeader.replaceAll(GRIDNAME2, gridName);
		xmlString = xmlString.replaceAll(WEBSERVICENAME, getGridWebServiceName(gridName, validCursor, useCache));
		xmlString = xmlString.replaceAll(FUNCTIONNAME, funcName == null ? "" : funcName);
		xmlString = xmlString.replaceAll(GRIDTYPE, queryType == GridQueryType.GridQueryTypeList ? LIST : "LOV");
		xmlString = xmlString.replaceAll(GRID2TYPE, getGridType(gridName, validCursor, queryType, useCache));
		xmlString = xmlString.replaceAll(NUMBEROFROWS, Integer.toString(recordsToReturn));
		xmlString = xmlString.replaceAll(CURRENTPOSITION, Integer.toString(currentPosition));
		// Literal replace is used for the generated fragments, while the simple values above go
		// through replaceAll.
		xmlString = xmlString.replace( LOVPARAMS, getGridParameters(queryParameters));
		
		// The optional param.fieldid value becomes the LOV TAGNAME attribute; a blank value leaves
		// it empty.
		String tagName = queryParameters.getOptionalParamValue("param.fieldid");
		xmlString = xmlString.replaceAll(TAGNAME_PLACE_HOLDER, GenericUtility.isStringBlank(tagName) ? "" : escapeXml(tagName) );
		xmlString = xmlString.replace(FILTERPARAMS, getGridFilters(queryParameters));
		xmlString = xmlString.replaceAll( SORTPARAMS, getGridSortOrder(queryParameters));

		if(dataSpyId == null)
			dataSpyId = "";

		// A null or empty data spy id removes the placeholder; otherwise a DATASPY element with
		// the escaped id is inserted.
		if(dataSpyId.length() > 0)
			xmlString = xmlString.replaceAll(DATASPYHOLDER, String.format(DATASPY_TEMPLATE, escapeXml(dataSpyId)));
		else
			xmlString = xmlString.replaceAll( DATASPYHOLDER, "");

		return deserializeSoapObject(xmlString);
	}
	
	/**
	 * Returns the envelope body when parsing produced a SoapFault, otherwise null; a null envelope
	 * also gives null.
	 */
	public static SoapFault getFault(SoapSerializationEnvelope soapEnvelope) {
		
		if ((soapEnvelope != null)&&(soapEnvelope.bodyIn instanceof SoapFault)) {
			return (SoapFault) soapEnvelope.bodyIn;
		}
		
		return null;
	}
	
	/**
	 * Extracts a readable fault message from raw XML, or returns null when no faultstring element
	 * appears. The soapenv-prefixed faultstring is tried first, then ns1:Message when that is
	 * empty; without the soapenv form the unprefixed faultstring is used. Example: an empty
	 * soapenv:faultstring followed by ns1:Message holding Bad code yields Bad code. When nothing
	 * is found a localized generic error text is returned.
	 */
	public static String getFault(String soapString) {
		
		String faultString = null;
		String startNode = "faultstring>";
        String startNodeTag = null;
        
        if (soapString.indexOf(startNode) >= 0) {
            startNodeTag = "<soapenv:faultstring>";
            int start = soapString.indexOf(startNodeTag);
            if(start >= 0) {
                String endNodeTag = "</soapenv:faultstring>";
                int end = soapString.indexOf(endNodeTag);
                if (end > 0 &&(start<end)) {
                    faultString = soapString.substring(start+startNodeTag.length(), end);
                }
                
                if(faultString == null || faultString.length() == 0) {
                    startNodeTag = "<ns1:Message>";
                    start = soapString.indexOf(startNodeTag);
                    if(start >= 0) {
                        String endNodeTag1 = "</ns1:Message>";
                        int end1 = soapString.indexOf(endNodeTag1);
                        if(end1 > 0 && (start<end1)) {
                            faultString = soapString.substring(start+startNodeTag.length(),end1);
                        }
                    }
                }
            }
            else {
                startNodeTag = "<faultstring>";
                start = soapString.indexOf(startNodeTag);
                if(start >= 0) {
                    String endNodeTag2 = "</faultstring>";
                    int end2 = soapString.indexOf(endNodeTag2);
                    if (end2 > 0 &&(start<end2)) {
                        faultString = soapString.substring(start+startNodeTag.length(), end2);
                    }
                }
            }
            
            if(faultString == null || faultString.equals(""))
                faultString = GenericUtility.getString("Error receiving data from server.");
		}
		
		return faultString;
	}
	
	/**
	 * Returns the text between the first tag ending in :ReasonCode> and the next closing-tag start
	 * after it, only when the XML holds a faultstring. Example: <x:ReasonCode>E42</x:ReasonCode>
	 * yields E42; otherwise null.
	 */
	public static String getFaultCode(String soapString) {
		
        String startNode = "faultstring>";
        
        if (soapString.indexOf(startNode) >= 0) {
            
        	String startNodeTag = ":ReasonCode>";
            int start = soapString.indexOf(startNodeTag);
            if(start >= 0) {
                String endNodeTag = "</";
                int end = soapString.indexOf(endNodeTag, start);
                if (end > 0 && (start<end)) {
                	 return soapString.substring(start+startNodeTag.length(), end);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Takes the first header element named Session and returns the first text of its first child;
	 * an empty string means no header or no such element.
	 */
	public static String getSessionId(SoapSerializationEnvelope soapEnvelope) {
		
		String sessionId = "";
		
		if(soapEnvelope.headerIn != null) {
			
			for(Element element : soapEnvelope.headerIn) {
				
				if(element.getName().equals("Session")) {
					
					element = (Element)element.getChild(0);
					sessionId = element.getText(0);
					break;
				}
			}
		}
		
		return sessionId;
	}
	
	/**
	 * Returns the text between the first <sessionId> and the following </sessionId>, or an empty
	 * string for null input or when either tag is missing.
	 */
	public static String getSessionId(String xmlString) {
		
		String sessionId = "";
		
		if(xmlString == null)
			return "";
		
		String startNodeTag = "<sessionId>";
		int start = xmlString.indexOf(startNodeTag);
		if(start >= 0) {
			
			String endNodeTag = "</sessionId>";
			int end = xmlString.indexOf(endNodeTag, start);
			if(end > 0 && (start < end) )
				sessionId  = xmlString.substring(start+startNodeTag.length(), end);
		}
		
		return sessionId;
	}
	
	/* HELPER METHODS */
	
	private static HashMap<String, Field> getFields(RecordData data) {
		
		if(data == null)
			return null;
		
		HashMap<String, Field> fieldsMap = new HashMap<String, Field>();
		
		Field []fields = data.getClass().getFields();
		
		for(int i = 0; i < fields.length; i++) {
			fieldsMap.put(fields[i].getName(), fields[i]);
		}
		
		return fieldsMap;
	}
	
	/**
	 * Turns each filter into one MADDON_FILTER element, in list order. Operator types not listed
	 * keep '=', any joiner other than Or stays AND, and the parenthesis flags are written as true
	 * or false. Example: a Contains filter on name with value pump and Or joiner yields
	 * OPERATOR='CONTAINS' JOINER='OR'.
	 */
	private static String getGridFilters(final QueryParameters queryParameters) {
		
		String filterParams = "";
		String filterNodeTemplate;

		for (FilterParameters currentFilter : queryParameters.getFilterParameters()) {
			
			String operator = EQUAL;
			
			if (currentFilter.operatorType != QueryParameterOperatorType.QueryParameterOperatorEqual) {
				
				if (currentFilter.operatorType == QueryParameterOperatorType.QueryParameterOperatorContains ) {
					operator = CONTAINS;
				}
				else if (currentFilter.operatorType == QueryParameterOperatorType.QueryParameterOperatorStartsWith ) {
					operator = BEGINS;
				}
				else if ( currentFilter.operatorType == QueryParameterOperatorType.QueryParameterOperatorEndsWith ) {
					operator = END;
				}
				else if ( currentFilter.operatorType == QueryParameterOperatorType.QueryParameterOperatorIn ) {
					operator = IN;
				}
				else if ( currentFilter.operatorType == QueryParameterOperatorType.QueryParameterOperatorNotEqual ) {
					operator = NOTEQUALS;
				}
				else if ( currentFilter.operatorType == QueryParameterOperatorType.QueryParameterLessThanEqualTo ) {
					operator = LESSTHANEQUAL;
				}
				else if ( currentFilter.operatorType == QueryParameterOperatorType.QueryParameterGreaterThanEqualTo ) {
					operator = GREATERTHANEQUAL;
				}
				else if (currentFilter.operatorType == QueryParameterOperatorType.QueryParameterIsEmpty) {
				    operator = IS_EMPTY;
				}
				else if (currentFilter.operatorType == QueryParameterOperatorType.QueryParameterNotEmpty) {
				    operator = NOT_EMPTY;
				}
			}

			String joiner = AND;
			if (currentFilter.joinerType != FilterJoinerType.FilterJoinerAnd) {
				if(currentFilter.joinerType == FilterJoinerType.FilterJoinerOr)
					joiner = OR;
			}

			String lparen = currentFilter.lparen ? TRUE : FALSE;
			String rparen = currentFilter.rparen ? TRUE : FALSE;

			filterNodeTemplate = String.format( MADDON_FILTER_TEMPLATE, 
					                                  escapeXml(currentFilter.name),
					                                  operator, 
					                                  escapeXml(currentFilter.value), 
					                                  joiner, lparen, rparen, currentFilter.seqNum);
			
			filterParams = String.format("%s%s", filterParams, filterNodeTemplate);
		}

		return filterParams;
	}
	
	@SuppressWarnings("unchecked")
	private static String getGridParameters(final QueryParameters queryParameters) {
		
		if(queryParameters.getOptionalParameters().isEmpty()) {
			queryParameters.addOptionalParameter(PARAMETER_LASTUPDATED, VALUE_01_01_1900, DATE);
		}
		
		//Setting Default Login Org
		String defaultLoginOrg = GenericUtility.getSessionUser().getLoginOrg();
		
		if(!queryParameters.getOptionalParameters().containsKey(PARAMETER_ORGANIZATION))
			queryParameters.addOptionalParameter(PARAMETER_ORGANIZATION, defaultLoginOrg, STRING);
				
		String xmlString = "";
		ArrayList<String> attributes = null;
		
		Iterator<String> iterator = queryParameters.getOptionalParameters().keySet().iterator();
		
		while(iterator.hasNext()) {
			
			String key = iterator.next();
			attributes = (ArrayList<String>) queryParameters.getOptionalParameters().get(key);
			
			xmlString = xmlString + String.format(LOV_PARAMETER_TEMPLATE, escapeXml(key), escapeXml(attributes.get(1)), escapeXml(attributes.get(0)));
		}
		
		return xmlString;
	}
	
	@SuppressWarnings("unchecked")
	private static String getGridSortOrder(final QueryParameters queryParameters) {
		
		String sortParams = "";
		String sortTemplate;

		ArrayList<ArrayList<Object>> params =  (ArrayList<ArrayList<Object>>) (ArrayList) queryParameters.getSortParameters();
		SortType sortType = null;
		String sortTypeString = "";
		
		for (ArrayList<Object> currentField : params) {

			sortType = (SortType)currentField.get(1);
			sortTypeString = (sortType == SortType.SortTypeDesc ? DESC : ASC);
			
			sortTemplate = String.format(ADDON_SORT_TEMPLATE, escapeXml(currentField.get(0)), sortTypeString);
			sortParams = String.format("%s%s", sortParams, sortTemplate);
		}

		return sortParams;
	}
	
	/**
	 * Derives the request type from the chosen service: the header service gives the
	 * HEAD_DATA.STORED types, the data service DATA_ONLY.STORED and the cache service
	 * DATA_ONLY.CACHE, each prefixed LIST or LOV by the query type.
	 */
	private static String getGridType(String gridName, boolean validCursor, GridQueryType queryType, boolean useCache) {
		
		String gridTypeString = "";
		String gridServiceName = getGridWebServiceName(gridName, validCursor, useCache);
		
		if(gridServiceName.equals(GETGRIDHEADER)) {
			
			gridTypeString = queryType == GridQueryType.GridQueryTypeList ? LIST_HEAD_DATA_STORED : LOV_HEAD_DATA_STORED;
		}
		else {
			
			if(gridServiceName.equals(GETGRIDDATA)) { 
				gridTypeString = queryType == GridQueryType.GridQueryTypeList ? LIST_DATA_ONLY_STORED : LOV_DATA_ONLY_STORED;
			}
			else if(gridServiceName.equals(GETGRIDDATACACHE)) {
				
				gridTypeString = queryType == GridQueryType.GridQueryTypeList ? LIST_DATA_ONLY_CACHE : LOV_DATA_ONLY_CACHE;
			}
		}
		
		return gridTypeString;
	}
	
	/**
	 * Returns the header service for a first-page cursor or when caching is off, and the cache
	 * service otherwise. Example: cursor 51 with useCache false still gives the header service;
	 * cursor 51 with useCache true gives the cache service.
	 */
	private static String getGridWebServiceName(String gridName, boolean validCursor, boolean useCache) {
		
		String webServiceName =  GETGRIDHEADER;
		
		if(validCursor || !useCache) 
			webServiceName = GETGRIDHEADER;
		else {
			
			if(useCache)
				webServiceName = GETGRIDDATACACHE;
			else
				webServiceName = GETGRIDDATA;
		}

		return webServiceName;
	}
	
	/**
	 * Loads /ModelMappings/<modelName>.json, which names the add, delete, get and sync web
	 * services for a model.
	 */
	private static String getModelMapping(String modelName) {
		
		return readJSONFromFile(String.format(MODEL_MAPPINGS_FILE_TEMPLATE, modelName));
	}
	
	/* To get the node by visiting each node of the parent node*/
	
	private static Object getNode(SoapObject parentModelNode, String path) {
		
		String []pathComponents = path.split(Pattern.quote(FORWARDSLASH));
		Object node = parentModelNode;
		
		for(String soapStr : pathComponents) {
			
			if(soapStr.equals(SOAPENV_BODY) || soapStr.equals(SOAPENV_ENVELOPE2) || soapStr.length() <= 0) {
				
				continue;
			}
			SoapObject soapObject = (SoapObject)node;
			if(soapObject.getName().equals(soapStr))
				node = parentModelNode;
			else if (soapObject.hasProperty(soapStr))
				node = soapObject.getProperty(soapStr);
			else if (soapObject.hasAttribute(soapStr))
				node = soapObject.getAttribute(soapStr);
			else 
				return null;
		}
		
		return node;
	}
	
	/**
	 * Like getNode, but returns every node matched by the path. When the last component is a
	 * property, all properties of that name are returned, so a path ending at a repeated Item
	 * element yields one entry per Item. A missing component does not stop the walk, and a path
	 * that ends on an entered node returns just that node.
	 */
	private static ArrayList<SoapObject> getNodes(SoapObject parentModelNode, String path) {
		
		String []pathComponents = path.split(Pattern.quote(FORWARDSLASH));
		ArrayList<SoapObject> soapObjects = new ArrayList<SoapObject>();
		
		SoapObject soapObject = parentModelNode;
		boolean hasValue = false;
		
		int count = 0;
		
		for(String soapStr : pathComponents) {
			
			count++;
			
			if(soapStr.equals(SOAPENV_BODY) || soapStr.equals(SOAPENV_ENVELOPE2) || soapStr.length() <= 0) {
				hasValue = false;
				continue;
			}
			
			if(soapObject.getName().equals(soapStr)) {
				soapObject = parentModelNode;
				hasValue = true;
			}
			else if (soapObject.hasProperty(soapStr)) {
				if (count != pathComponents.length) {
					soapObject = (SoapObject)soapObject.getProperty(soapStr);
					hasValue = true;
				}
				else {
					soapObjects = soapObject.getProperties(soapStr);
					hasValue = false;
				}
			}
			else if (soapObject.hasAttribute(soapStr)) {
				soapObject  = (SoapObject)soapObject.getAttribute(soapStr);
				hasValue = true;
			}
			else  {
				hasValue = false;
			}
		}
		
		if(soapObjects.size() == 0 && hasValue)
			soapObjects.add(soapObject);
		
		return soapObjects;
	}
	
	/* to get requested Web Service Name */
	
	private static String getRequestWebServiceName(QueryRequestType type, String requestWebServiceName, Object dataObject) throws Exception {
		
		if(type == QueryRequestType.QueryRequestTypeAdd ||
		   type == QueryRequestType.QueryRequestTypeDelete ||
		   type == QueryRequestType.QueryRequestTypeGetModel ||
		   type == QueryRequestType.QueryRequestTypeSync) {
			
			if(requestWebServiceName == null)
				requestWebServiceName = dataObject.getClass().getSimpleName();
			
			JSONObject mapping = new JSONObject(getModelMapping(requestWebServiceName));
			
			if(type == QueryRequestType.QueryRequestTypeAdd)
				requestWebServiceName = mapping.getString("add");
			else if(type == QueryRequestType.QueryRequestTypeDelete)
				requestWebServiceName = mapping.getString("delete");
			else if(type == QueryRequestType.QueryRequestTypeGetModel)
				requestWebServiceName = mapping.getString("get");
			else if(type == QueryRequestType.QueryRequestTypeSync)
				requestWebServiceName = mapping.getString("sync");
		}
		
		return requestWebServiceName;
	}
	
	
	/* To get the values from the required nodes */
	
	private static Date getValueAsDate(SoapObject soapObject) throws Exception {
		
		String soapString = String.format(DATE_TEMPLATE, 
				soapObject.getPropertyAsString(_YEAR), soapObject.getPropertyAsString(_MONTH), 
				soapObject.getPropertyAsString(_DAY), soapObject.getPropertyAsString(_HOUR), 
				soapObject.getPropertyAsString(_MINUTE), soapObject.getPropertyAsString(_SECOND),
				soapObject.getPropertyAsString(_SUBSECOND));
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
		Date date = simpleDateFormat.parse(soapString);
		
		return date;
	}
	
	/**
	 * Rebuilds a number as VALUE divided by ten to the power NUMOFDEC, rounded half-up to 6
	 * decimals, with the SIGN applied. Example: VALUE 12345, NUMOFDEC 2, SIGN - gives -123.45. A
	 * Double is returned when it converts back to the same decimal, otherwise the BigDecimal:
	 * 12345678901234567 with NUMOFDEC 0 stays a BigDecimal because the nearest double differs.
	 */
	private static Number getValueAsNumber(SoapObject soapObject) {
		
		String value = soapObject.getPropertyAsString(VALUE);
		String decimals = soapObject.getPropertyAsString(NUMOFDEC2);
		
		if(GenericUtility.isStringEqual(SIGN2, soapObject.getPropertyAsString(SIGN))) {
			
			value = SIGN2 + value;
		}
		
		BigDecimal bigDecimalValue = new BigDecimal(value);
		
		int divisor = Integer.parseInt(decimals);
		double mulFactor = Math.pow(10, divisor);
		
		BigDecimal quotient = bigDecimalValue.divide(new BigDecimal(mulFactor), 6, RoundingMode.HALF_UP);
		
		String doubleString = new Double(quotient.doubleValue()).toString();
		BigDecimal bigDecimalValue2 = new BigDecimal(doubleString);
		
		return (quotient.compareTo(bigDecimalValue2) == 0 ? quotient.doubleValue() : quotient);
	}
	
	private static String getValueAsString(SoapObject soapObject, String path) {
		
		String []pathComponents = path.split(Pattern.quote(FORWARDSLASH));
		
		String resultValue = null;
		int count = 0;
		
		for(String soapMethod : pathComponents) {
			count++;
			
			if(soapMethod.indexOf(ATSIGN) == 0)
				soapMethod = soapMethod.substring(1);
			
			if(soapObject.hasProperty(soapMethod)) {
				
				if(count != pathComponents.length)
					soapObject = (SoapObject)soapObject.getProperty(soapMethod);
				else {
					resultValue = soapObject.getPropertyAsString(soapMethod);
					
					if(resultValue.equals(ANY_TYPE)) {
						resultValue = null;
					}
				}					
			}
			else if(soapObject.hasAttribute(soapMethod)) {
				
				if(count != pathComponents.length)
					soapObject = (SoapObject)soapObject.getAttribute(soapMethod);
				else {
					resultValue = soapObject.getAttributeAsString(soapMethod);
					
					if(resultValue.equals(ANY_TYPE))
						resultValue = null;
				}
			}
			else {
				return null;
			}
		}

		return resultValue;
	}
	
	/**
	 * Loads /XMLMappings/<modelName>.json, which holds the rootPath, fields and, for requests, the
	 * template of a web service.
	 */
	private static String getXMLMapping(String modelName) {
		
		return readJSONFromFile(String.format(XML_MAPPINGS_FILE_TEMPLATE, modelName));
	}
	
	/**
	 * Reads a classpath resource fully as UTF-8 text; an IOException is printed and yields null.
	 */
	private static String readJSONFromFile(String fileName) {
		
        String json = null;
        try {
            InputStream is = new XMLDecoder().getClass().getResourceAsStream(fileName);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer, UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        
        return json;
    }
	
	/* remove(delete) Node of the SoapObject */
	
	private static void removeNode(SoapObject soapObject, String path) {
		
		String []pathComponents = path.split(Pattern.quote(FORWARDSLASH));
		
		ArrayList<SoapObject> stackObjs = new ArrayList<SoapObject>();
		ArrayList<String> stackObjString = new ArrayList<String>();
		
		SoapObject nodeStack = soapObject;
		SoapObject parentStack = null;
		
		int count = 0;
		String parentParam = null;
		
		for(String soapStr : pathComponents) {
			
			count++;
			
			if(soapStr.equals(SOAPENV_BODY) || soapStr.equals(SOAPENV_ENVELOPE2) || soapStr.length() <= 0) {
				
				continue;
			}
			
			if(nodeStack.getName().equals(soapStr)) {
				stackObjs.add(nodeStack);
				stackObjString.add(soapStr);
				parentStack = nodeStack;
				parentParam = soapStr;
				nodeStack = soapObject;
			}
			else if (nodeStack.hasProperty(soapStr)) {
				if (count == pathComponents.length) {
					int index = nodeStack.getPropertyIndex(soapStr);
					nodeStack.removeProperty(nodeStack.getPropertyInfo2(index));
					
					if ((nodeStack.getPropertyCount() == 1)&&(nodeStack.getPropertyInfo2(0).getName().equalsIgnoreCase("DESCRIPTION"))) {
						nodeStack.removeProperty(nodeStack.getPropertyInfo2(0));
					}
					
					if(nodeStack.getPropertyCount() == 0) {
						int index1 = parentStack.getPropertyIndex(parentParam);
						parentStack.removeProperty(parentStack.getPropertyInfo2(index1));

						for(int countVar = stackObjs.size() -1; countVar >= 0; countVar--) {
							SoapObject soapObjectVar = (SoapObject)stackObjs.get(countVar);
							if (soapObjectVar.getPropertyCount() == 0) {
								SoapObject secondObject = (SoapObject)stackObjs.get(countVar - 1);
								String secondObjectString = (String)stackObjString.get(countVar - 1);
								int index2 = secondObject.getPropertyIndex(secondObjectString);
								secondObject.removeProperty(secondObject.getPropertyInfo2(index2));
							}
							else
								break;
						}
					}
					return;
				}
				else {
					stackObjs.add(nodeStack);
					stackObjString.add(soapStr);
					
					SoapObject tempSoapObject = (SoapObject)nodeStack.getProperty(soapStr);
					parentParam = soapStr;
					parentStack = nodeStack;
					nodeStack = tempSoapObject;
				}
			}
			else if (nodeStack.hasAttribute(soapStr)) {
				SoapObject soapObjectVar= (SoapObject)nodeStack.getAttribute(soapStr);
				return;
			}
			else {
				return;
			}
		}
	}
	
	/**
	 * Linear search for the first property with this exact name, skipping unnamed ones; -1 when
	 * none matches.
	 */
	private static int getPropertyIndex(SoapObject soapObject, String string) {
		
		for(int i = 0; i < soapObject.getPropertyCount(); i++) {
			
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);
			
			if(GenericUtility.isStringBlank((String)propertyInfo.name))
				continue;
			
			if(string.equals((String)propertyInfo.name))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Same search over attributes, returning -1 when no attribute has this name.
	 */
	@SuppressWarnings("unused") 
	private static int getAttributeIndex(SoapObject soapObject, String string) {
		
		for(int i = 0; i < soapObject.getAttributeCount(); i++) {
			
			AttributeInfo attributeInfo = new AttributeInfo();
			soapObject.getAttributeInfo(i, attributeInfo);
			
			if(GenericUtility.isStringBlank((String)attributeInfo.name))
				continue;
			
			if(string.equals((String)attributeInfo.name))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Copies the attribute at the index into a new AttributeInfo.
	 */
	@SuppressWarnings("unused")
	private static AttributeInfo getAttributeInfo(SoapObject soapObject, int index) {
		
		AttributeInfo attributeInfo = new AttributeInfo();
		soapObject.getAttributeInfo(index, attributeInfo);
		
		return attributeInfo;
	}	
	
	/* to set the values on the data object */
	
	
	private static void setValue(Object dataObject, String webService, Object value, QueryRequestType type) throws Exception {
		
		if(type == QueryRequestType.QueryRequestTypeGetModel) {
			
			try {
				
				dataObject.getClass().getField(webService).set(dataObject, value);
			} 
			catch (NoSuchFieldException exception) {
				((RecordData) dataObject).additionalFields.put(webService, value);
			}
			catch(Exception exception) {
				((RecordData) dataObject).additionalFields.put(webService, value);
			}
		}
		else if(type == QueryRequestType.QueryRequestTypeGetModelDefault ||
				type == QueryRequestType.QueryRequestTypeRunRequest ||
				type == QueryRequestType.QueryRequestTypeAdd ||
				type == QueryRequestType.QueryRequestTypeSync ||
				type == QueryRequestType.QueryRequestTypeDelete ||
				type == QueryRequestType.QueryRequestTypeGetGrid) {
			
			((HashMap) dataObject).put(webService, value);
		}
	}
	
	/**
	 * Builds the PrepareMobileDownloading request from the mapping named by the service name
	 * itself, with values taken only from the query's field map. STRINGARRAY, MULTIADDON_FILTERS
	 * and LOV field types get special handling; other fields are added, replaced or removed,
	 * always with an empty qualifier rather than a null one. Any exception is logged and null is
	 * returned.
	 */
	private static SoapObject encodePrepareMobileDownloadingRequest(String requestWebServiceName, QueryRequestType type, QueryParameters parameters) {
		
    	SoapObject soap 		= null;
    	String jsonTemplate		= "";
    	String modelRootPath 	= "";
    	
		try {
				JSONObject json = new JSONObject(getXMLMapping(requestWebServiceName));
				
				modelRootPath= json.getString(ROOT_PATH);
				jsonTemplate = json.getString("template");
				JSONArray fields = json.getJSONArray(FIELDS2);
				SoapObject soapTemplate = deserializeSoapObject(jsonTemplate);
				SoapObject modelNode = (SoapObject)getNode(soapTemplate, modelRootPath);
				boolean isRootNodeParent = false;
				
				if(modelNode == null) {
					modelNode = soapTemplate;
					isRootNodeParent = true;
				}
				modelNode = (isRootNodeParent == true ? (SoapObject)getNode(soapTemplate, modelRootPath) : modelNode);
				if(fields.length() > 0) {
					for(int i=0; i< fields.length();i++) {
						String modelField	= fields.getJSONObject(i).getString(NAME2);
						String modelPath	= fields.getJSONObject(i).getString(PATH);
						String modelType	= fields.getJSONObject(i).getString(TYPE);
						Object modelValue12 = parameters.getFields().get(modelField);
						if("STRINGARRAY".equalsIgnoreCase(modelType) && modelValue12 != null){
							// A comma-separated value becomes one COLUMNNAME child per item: for
							// A,B the first item creates the node at the path with COLUMNNAME A,
							// and the second finds that node and adds COLUMNNAME B.
							String []array =((String)modelValue12).split(STRINGARRAYDELIMITER);
							for(int j = 0; j < array.length; j++){
								SoapObject tempValue = (SoapObject)getNode(modelNode, modelPath);
								if(tempValue == null)
									addNode(modelNode, modelField, modelType, array[j], modelRootPath, modelPath + "/COLUMNNAME", "");
								else
									tempValue.addProperty("COLUMNNAME", array[j]);
							
							}
						}
						else if("MULTIADDON_FILTERS".equalsIgnoreCase(modelType)) {
							// Filters are rendered as in grid requests, parsed as their own
							// element and added under the model node's GridInfo child; blank
							// filter text adds nothing.
							String filters = getGridFilters(parameters);
							if(!GenericUtility.isStringBlank(filters)){
								String newXMLString = String.format("<MULTIADDON_FILTERS>%s</MULTIADDON_FILTERS>", filters);
								SoapObject filterTemplate = (SoapObject)getNode(modelNode, "GridInfo");
								filterTemplate.addProperty("MULTIADDON_FILTERS", deserializeSoapObject(newXMLString));
							}
						}
						else if("LOV".equalsIgnoreCase(modelType)) {
							// LOV parameters are rendered by getGridParameters, which also adds
							// the default parameters to the query, and are then wrapped in LOV and
							// LOV_PARAMETERS under GridInfo.
							String lovParams = getGridParameters(parameters);
							if(!GenericUtility.isStringBlank(lovParams)){
								String newXMLString = String.format("<LOV><LOV_PARAMETERS>%s</LOV_PARAMETERS></LOV>", lovParams);
								SoapObject filterTemplate = (SoapObject)getNode(modelNode, "GridInfo");
								filterTemplate.addProperty("LOV", deserializeSoapObject(newXMLString));
							}
						}
						else {
							Object value = getNode(modelNode, modelPath);
							if(modelValue12 != null) {
								if(value == null)
									addNode(modelNode, modelField, modelType,
											modelValue12, modelRootPath, modelPath, "");
								else {
									// Unlike encodeRequest, the value is re-added whatever its
									// class, and the empty qualifier is written as is instead of
									// falling back to ACCEPTED or ACTUAL.
									removeNode(modelNode, modelPath);
									addNode(modelNode, modelField, modelType,
											modelValue12, modelRootPath, modelPath, "");
								}
							}
							else {
								removeNode(modelNode, modelPath);
							}
						}
					}
				}
                soap = soapTemplate;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}  
         
        WSUtils.getstr_soap(soap);
        return soap;
	
	}
	
	/**
	 * Adds one element per CustomField in the list, each filled from a fresh parse of the
	 * CustomField mapping's template. A JSON error is logged, and any elements added before it
	 * remain.
	 */
	@SuppressWarnings("unchecked")
	private static void addNodeAsCustomField(SoapObject rootNode, String fieldPath, ArrayList value) {
                        
            try {
                    
                JSONObject xmlMapping = new JSONObject(getXMLMapping(CUSTOMFIELD));
                            
                String rootPath = xmlMapping.getString(ROOT_PATH);
                String template = xmlMapping.getString("template");
                
                JSONArray fields = xmlMapping.getJSONArray(FIELDS2);
                ArrayList<CustomField> customFields = (ArrayList<CustomField>)value;
                
                Iterator<CustomField> iterator = customFields.iterator();

                while(iterator.hasNext()) {
                    
                    SoapObject soapNode = deserializeSoapObject(template);
                    CustomField customField = iterator.next();
                    
                    setCustomFieldObject(soapNode, fields, rootPath, customField);
                    rootNode.addSoapObject(soapNode);
                }
                
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }

	}

	/**
	 * Fills one custom field element from the public fields of the CustomField, in the same way
	 * encodeRequest fills a record. One difference: a Double of zero replacing a template value is
	 * dropped, so 0.0 leaves that node removed. Any exception is logged and stops the remaining
	 * fields.
	 */
	private static void setCustomFieldObject(SoapObject soap, JSONArray fields, String rootPath, CustomField customField) {
		
		try {
			
			HashMap<String, Field> fieldMap = getFields(customField);
			
			for(int i =0; i< fields.length();i++) {
				
				String modelField	= fields.getJSONObject(i).getString(NAME2);
				String modelPath	= fields.getJSONObject(i).getString(PATH);
				String modelType	= fields.getJSONObject(i).getString(TYPE);
				
				String qualifier = null;
				
                if (modelType.equals(NUMBER2)) {
		        	try {
		        	    qualifier = fields.getJSONObject(i).getString(QUALIFIER);
		        	} catch (JSONException e) {
		        	    qualifier = null;
		        	}
				}
				
				Object value = getNode(soap, modelPath);
				Object modelValue = null;
				
				if(fieldMap.containsKey(modelField))
					modelValue = customField.getClass().getField(modelField).get(customField);
				
				if(modelValue != null) {
					if(value == null)
						addNode(soap, modelField, modelType, modelValue, rootPath, modelPath, qualifier);
					else {
						
						removeNode(soap, modelPath);
						
						if(modelType.equals(NUMBER) || modelType.equals(NUMBER2)) {
							
							if (modelValue.getClass() == Double.class) {
								if((Double)modelValue != 0)
									addNode(soap, modelField, modelType, modelValue, rootPath, modelPath, qualifier);
							}
							else if (modelValue.getClass() == String.class) {
								
								if (modelValue.equals("") || !isNumeric((String)modelValue)) {
									
								}
								else {
									addNode(soap, modelField, modelType, modelValue, rootPath, modelPath, qualifier);
								}
							}
							else if (modelValue.getClass() == BigDecimal.class) {
								addNode(soap, modelField, modelType, modelValue, rootPath, modelPath, qualifier);
							}
						}
						else {
							
							addNode(soap, modelField, modelType, modelValue, rootPath, modelPath, qualifier);
						}
					}
				}
				else {
					removeNode(soap, modelPath);
				}
			}	
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		WSUtils.getstr_soap(soap);
	}
}
