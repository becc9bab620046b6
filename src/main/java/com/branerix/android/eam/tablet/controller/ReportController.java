/*
 * Produces two kinds of work order documents for the view and reports each outcome through notify
 * with a NotificationType. A work order print is fetched by posting a form payload to a report
 * service; the payload is built from the session user and a report path read from the local
 * database. The downloaded file is checked for a PDF signature before FILENAME and ERROR are sent.
 * The proof of delivery report instead fires three asynchronous queries for activities, closing
 * comments and the work order header; QueryOnComplete stores each result in shared fields and
 * retries the build, which only proceeds once activities and the header are both present. The
 * build fills an HTML asset template with String.format, copies the referenced images to the cache
 * and saves the page there as ProofOfDelivery.html.
 */
package com.branerix.android.eam.tablet.controller;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.URLUtil;

import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.FileDownloadService;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportController extends EAMBaseController implements QueryEventHandler, FileDownloadService.FileDownloadEventHandler {
	/**
	 * Notifications send by Report Controller
	 */
	public enum NotificationType {
		/**
		 * downloadFileFromURLDone carries FILENAME and ERROR, proofOfDeliveryReportDone carries
		 * FILENAME and R5EVENTS, and Failure carries fault.
		 */
		downloadFileFromURLDone, proofOfDeliveryReportDone, Failure
	}	
	/**
	 * Set by createProofOfDeliveryReport before any query is issued; the three query builders and
	 * the report title all read it.
	 */
	private String mWONumber;
	private GridData mActivityDetails;
	private R5EVENTS mWorkOrderDetails;
	/**
	 * Can still be null when the report is built, because the build starts as soon as activities
	 * and the work order header have arrived.
	 */
	private List<R5ADDETAILS> mWorkOrderCloseComments;	
	/**
	 * The same name is used for the cached copy of the signature asset and for the relative img
	 * src in the report HTML, so the two must stay equal.
	 */
	private final String signatureFileName = "signature.png";
	
	/**
	 * get the report URL from Database
	 * @return the print server URL
	 */
	public static String getReportURL() {
		DBManager dbMgr = new DBManager();
		String url = dbMgr.queryScalar("SELECT ins_desc FROM r5install WHERE ins_code='IORURL'");
		Logger.log("IORURL", "Print server URL:" + url);
		return url;
	}

	/**
	 * Download the file at the given URL
	 * @param url
	 */
	public void downloadFileFromURL(String url) {
		// With no content disposition or MIME type given, the name is guessed from the URL alone;
		// the result is also the handler callback target because this controller is passed as the
		// listener.
		String fileName = URLUtil.guessFileName(url, null, null);
		FileDownloadService.getFile(Utility.sharedContext, url, null, fileName, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.branerix.android.eam.common.service.FileDownloadService.FileDownloadEventHandler#fileDownloadOnComplete(java.lang.String, java.lang.String)
	 */
	@Override
	public void fileDownloadOnComplete(String filepath, String fault) {
		// A null path is treated as empty so the lowercase and suffix checks below cannot throw;
		// an empty path simply skips the rename.
		if (filepath == null) filepath = "";		
		String filepathLower = filepath.toLowerCase(Locale.US);
		// A file named .pdf whose first line does not start with %PDF is treated as an HTML page,
		// usually an error page from the server. For example, 1234.pdf becomes 1234.pdf.html, and
		// that new name is what gets reported.
		if (filepathLower.endsWith(".pdf") && !isPDFReport(filepath)) {
			String filepathRename = filepath + ".html";
			renameFile(filepath, filepathRename);
			filepath = filepathRename;
		}

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("FILENAME", filepath);
		data.put("ERROR", fault);
		notify(data, NotificationType.downloadFileFromURLDone);
	}
	
	/**
	 * Call Report Service to get work order print
	 * @param workOrderNumber
	 * @param serviceUrl
	 */
	public void callWOReportService(String workOrderNumber, String serviceUrl) {
		// The file is named after the work order, so the cached file from an earlier request for
		// the same order is deleted first and not left under the name the new download will use.
		String fileName = workOrderNumber + ".pdf";
		deleteExistingFile(fileName);
		// The result arrives asynchronously in fileDownloadOnComplete, where the PDF check and
		// notification happen.
		FileDownloadService.getFile(
				Utility.sharedContext, 
				serviceUrl, 
				buildWOReportPayload(workOrderNumber), 
				fileName, 
				this);
	}
	
	/**
	 * Build List of payload for Work Order Print	
	 * @param woNumber
	 * @return the payload parameters
	 */
	private List<NameValuePair> buildWOReportPayload(String woNumber) {
		String environment = GenericUtility.getSessionUser().getTenant();
		String userName = GenericUtility.getSessionUser().getId();
		// The password comes from encrypted global storage and only goes into the real payload;
		// the logged copy below gets a mask.
		String pwd = GlobalInfo.getEncGlobalInfoProperty("password");
		String org = GenericUtility.getSessionUser().getLoginOrg();
		String eamVersion = GenericUtility.getSessionData().serverVersion;
		String serverBuild = GenericUtility.getSessionData().serverBuild;
		// The server build is appended only when both parts are non-empty; for example, version V
		// with build B gives V.B, otherwise the version is sent as is.
		if (!GenericUtility.isEmptyString(eamVersion) && !GenericUtility.isEmptyString(serverBuild)) {
			// The selection string is a single format: each %% renders a literal percent sign, and
			// the seven %s slots take, in order, the user's language, user id, version, org twice,
			// the work order number as SEL_JOB and a literal % as SEL_ORG.
			eamVersion = String.format("%s.%s", eamVersion, serverBuild);
		}
		
		// Form selection parameters
		String selParam = String.format("R5_EDITIONS | Y_ R5_FUNC | WZJOBF R5_LANG | %s R5_USER | %s R5_VERSION | %s R5_ORG | %s R5_DUALCURR | EUR R5_DEFORG | %s R5_DESTYPE | PREVIEW R5_TIMEZONE | 0.0 DIS_ACT_MATLST | - DIS_ACT_QUAL | - DIS_ACT_STOCKREQ | - DIS_ACT_STOCKRES | - DIS_ACT_TOOLS | - DIS_DIAG_ITEMS | - DIS_EQRISK | - DIS_ERECORDS | - DIS_INSROUTE | - DIS_PARTS_ASSOC | - DIS_PERMITS | - DIS_REBIN | - DIS_ROUTES | - DIS_SER_REQ | - SEL_BARCODE | - SEL_BUILDING | %% SEL_CUSTOMER | %% SEL_DMOUTPUT_IOFR | - SEL_ELD_IOFR | - SEL_END | %% SEL_FLOOR | %% SEL_FROMPOINT | %% SEL_INCLDEFACT | - SEL_INCLMEC | - SEL_INCLREQUEST | - SEL_JOB | %s SEL_JOBCHILD | - SEL_JOBTP | %% SEL_LOC | %% SEL_LOCUDFSCRN | OSOBJL SEL_MECATTACH_IOFR | - SEL_MRC | %% SEL_OBJ | %% SEL_OBJCRIT | %% SEL_OBJUDFSCRN | OSOBJA SEL_OBTP | %% SEL_ORG | %s SEL_PERSON | %% SEL_POSUDFSCRN | OSOBJP SEL_PPM | %% SEL_PRINTATTACH_IOFR | - SEL_PRINTCFEVNT | - SEL_PRINTCFOBJ | - SEL_PRINTUDFEVNT | - SEL_PRINTUDFOBJ | - SEL_PRIOR | %% SEL_PROJ | %% SEL_PROPERTY | %% SEL_REPRINT | - SEL_RESPPERSON | %% SEL_SCHED | - SEL_SCHGRP | %% SEL_START | %% SEL_STATUS | %% SEL_SYSUDFSCRN | OSOBJS SEL_TOPOINT | %% SEL_TRAD | %% SEL_WOUDFSCRN | WSJOBS R5_FRONTPG | + R5_CONFIDENTIAL | - outputFormat | PDF R5_BATCHTRANSACTIONID | 0 R5_PRINTSUBID | 0",
				Utility.getSession().getLogInUser().getLang(),
				userName,eamVersion, org, org, woNumber, "%");
			
		Logger.log("Report Parameters", selParam);
				
		List<NameValuePair> params = new ArrayList<NameValuePair>();		
		setWOPayLoad(
				environment,
				userName,
				pwd,
				selParam,
				params
		);

		// A second list with the same pair order but a masked password is built only so the
		// payload can be logged without the real credential.
		List<NameValuePair> payLoadLog = new ArrayList<NameValuePair>();		
		setWOPayLoad(
				environment,
				userName,
				"******",
				selParam,
				payLoadLog
		);
		
		Logger.log("Report Payload", payLoadLog.toString());
		
		return params;
	}
	/**
	 * Set payload of Work Order Print
	 * @param environment
	 * @param userName
	 * @param pwd
	 * @param selParam
	 * @param params
	 */
	private void setWOPayLoad(String environment, String userName,
			String pwd, String selParam, List<NameValuePair> params) {
		// Adds the five form fields in a fixed order; the same method fills both the sent list and
		// the logged list, so they never differ except for the password value.
		params.add(new BasicNameValuePair("reportPath", getReportPath("WZJOBF")));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("userPassword", pwd));
		params.add(new BasicNameValuePair("tenant", environment));
		params.add(new BasicNameValuePair("selparameters", selParam));
	}

	/**
	 * Read the WO report path from database
	 * @param reportCode
	 * @return reportPath
	 */
	private String getReportPath(String reportCode) {
		StringBuilder result = new StringBuilder();		
		DBManager dbMgr = new DBManager();
		// The stored filename is a slash-separated path that is turned into a folder/report
		// selector below.
		String sql = String.format("select REP_FILENAME from R5REPORTS where REP_CODE = '%s'", "WZJOBF");
		String fullPath = dbMgr.queryScalar(sql);
		Logger.log("Report PATH", fullPath);
		// When no row is found the result stays empty and an empty reportPath is sent. For
		// example, a/b/rep becomes
		// /content/folder[@name='a']/folder[@name='b']/report[@name='rep'].
		if (fullPath != null) {
			result.append("/content");
			String[] folds = fullPath.split("/");
			for (int i = 0; i < folds.length-1; i++) result.append(String.format("/folder[@name='%s']", folds[i]));
			result.append(String.format("/report[@name='%s']", folds[folds.length-1]));
		}		
		Logger.log("Report PATH encoded", result.toString());
		return result.toString();
	}
	private Boolean isPDFReport(String fileName) {
		String content = "";
		File file = new File(fileName);
	    //Read text from file
		try {
			FileInputStream fis;
			fis = new FileInputStream(file);
	        BufferedReader br = new BufferedReader(new InputStreamReader(fis));        
	        // Only the first line is inspected; a missing or unreadable file leaves content null
	        // or empty, so the method returns false.
	        content = br.readLine();
	        fis.close();
		} catch (Exception e) {	
			e.printStackTrace();
		}

	    if (content != null && content.startsWith("%PDF"))  return true;  
		return false;
	}
	private void renameFile(String oldname, String newName) {
		File file = new File(oldname);
	    File to = new File(newName);
		try {
			file.renameTo(to);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepare and merge work order details to generate the report
	 * @param woNumber
	 */
	public void createProofOfDeliveryReport(String woNumber) {
		mWONumber = woNumber;
		getActivityData();
		getCommentsData();
		getWorkOrderData();
	}

	/**
	 * create the Proof Of Delivery Report
	 */
	private String buildProofOfDeliveryReport() {
		String reportHtml= "";
		// Each query callback calls this method. Nothing is built until activities and the header
		// are both present, and every later arrival rebuilds the file and notifies again.
		if(mActivityDetails!=null && mWorkOrderDetails!=null) {
			//Initialize all fields that need to be replaced in the html
			String reportTitle="EAM";
			String jobTitle=GenericUtility.getString("Proof of Delivery");
			String hexIcon= "<img height=\"35\" width=\"80\"src=\"hexagon_black.png\"/>";
			String woNumberText=GenericUtility.getString("Work Order");
			String woNumber;
			woNumber=htmlText(mWONumber);
			String description=htmlText(mWorkOrderDetails.EVT_DESC);
			String equipmentText = GenericUtility.getString("Equipment");
			String equipment=htmlText(mWorkOrderDetails.EVT_OBJECT);
			String equipmentDesc=htmlText(mWorkOrderDetails.EVT_OBJECT_DESC);

			// Build report from template
			String template = readTemplate();
			// Places the logo and signature images in the cache under the same names the img tags
			// reference.
			copyTempFiles();

			String activityInfo=buildDetailActivities(mActivityDetails);
			String comments=buildDetailComments(mWorkOrderCloseComments);
			String signature="<img height=\"150\" width=\"500\" src=\""+signatureFileName+"\"/>";
			String signatureText=GenericUtility.getString("Customer Signature");
			String pageFooter= buildPageFooter();
			String commentText = GenericUtility.getString("Closing Comment");
			
			Object[] args = new Object[] {
					reportTitle, jobTitle, hexIcon, woNumberText, woNumber, description,
					equipmentText, equipment, equipmentDesc, 
					activityInfo, commentText, comments,
					signature, signatureText, pageFooter};
			// The template is a format string whose placeholders must match these fifteen
			// arguments in this order; a literal percent sign in the template must be written as
			// %%.
			reportHtml =String.format(template, args);
			Logger.log("Proof Of Delivery",reportHtml);

			//Create a file in application cache directory and write the report html into it
			String fileName ="ProofOfDelivery.html";
			// Overwrites the previous report each time, and the returned value replaces the bare
			// name as the FILENAME sent to the view.
			fileName=GenericUtility.saveFileToAppCache(fileName, reportHtml.getBytes(), false);

			//Notify the view that report building is done
			HashMap<String, Object> dataToNotify = new HashMap<String, Object>();			
			dataToNotify.put("FILENAME", fileName);
			dataToNotify.put("R5EVENTS", mWorkOrderDetails);
			notify(dataToNotify, NotificationType.proofOfDeliveryReportDone);	
		}
		return reportHtml;
	}

	private String buildDetailComments(List<R5ADDETAILS> mComments) {
		StringBuilder htmlBuffer = new StringBuilder();
		// The comments may not have arrived yet (null), because the null check in the caller
		// covers only activities and the work order.
		if (mComments != null && mComments.size() > 0) {
			for (int i = 0; i < mComments.size(); i++) {
				htmlBuffer.append(String.format("<div style=\"position:relative;top:20;left:6.688;\"><nobr>"));
				// Carriage returns are stripped and the text is HTML-encoded before newlines
				// become <br>, so the inserted tags are not escaped; for example, a\r\nb becomes
				// a<br>b.
				Object[] text = new Object[] {htmlText(mComments.get(i).ADD_TEXT.replace("\r", "")).replace("\n", "<br>")};
				// Passed as a single Object[], the array is spread over the three placeholders:
				// label, user and formatted creation time.
				Object[] dateUser = new Object[] {
						GenericUtility.getString("Created"),
						htmlText(mComments.get(i).ADD_USER),
						GenericUtility.getDtTime_Str(mComments.get(i).ADD_CREATED)
				};
				// Renders as, for example, Created: USER [date time] in bold above the comment
				// body.
				htmlBuffer.append(String.format("<span style=\"font-size:11.147;font-weight:bold\">%s: %s [%s] </span>", dateUser));
				htmlBuffer.append(String.format("<p><span style=\"font-size:9.147\">%s </span></p><br></nobr></div>", text));
			}
			Logger.log("Comment html",htmlBuffer.toString());
		}
		return htmlBuffer.toString();
	}

	/**
	 * Construct the html using the activities retrieved
	 * @param actData
	 * @return the activities html
	 */
	private String buildDetailActivities(GridData actData) {
		StringBuilder htmlBuffer = new StringBuilder();
		// The two column headings are always emitted, even when actData is null or holds no rows.
		htmlBuffer.append(String.format("<div style=\"position:absolute;top:112.839;left:6.688;\"><nobr><span style=\"font-size:11.147;font-weight:bold;\">%s</span></nobr></div>", 
				GenericUtility.getString("Activity")));
		htmlBuffer.append(String.format("<div style=\"position:absolute;top:112.839;left:105.688;\"><nobr><span style=\"font-size:11.147;font-weight:bold;\">%s</span></nobr></div><br>",
				GenericUtility.getString("Work Details")));
		
		if (actData != null) {
			for (int i = 0; i < actData.fieldValues.size(); i++) {
				htmlBuffer.append("<div style=\"position:relative;top:20;left:6.688;\"><nobr>");
				String activity = actData.getFieldAsString("act_act", i);
				String detail = actData.getFieldAsString("act_taskdesc", i);
				// The task description is preferred; if it is empty the note is used, and a blank
				// note gives an empty detail cell.
				if (detail == null || detail.equals("")) {
					if (!GenericUtility.isStringBlank(actData.getFieldAsString("act_note", i))) {
						detail = actData.getFieldAsString("act_note", i);
					} else {
						detail = "";
					}
				}
				htmlBuffer.append(String.format("<span style=\"font-size:9.147;padding-right:90px\">%s</span></nobr>",htmlText(activity)));
				htmlBuffer.append(String.format("<span style=\"font-size:9.147;\">%s</span></nobr></div>",htmlText(detail)));
			}
			Logger.log("Activity html",htmlBuffer.toString());
		}
		return htmlBuffer.toString();
	}
	
	/**
	 * Encode plain text for the report html
	 * @param value
	 * @return the encoded text, or null when value is null
	 */
	private static String htmlText(String value) {
		// Encoding keeps characters such as < and & in user data from being read as markup in the
		// report page.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Construct day, time and page number html
	 * @return the footer html
	 */
	private String buildPageFooter() {
		StringBuilder htmlBuffer = new StringBuilder();
		String pageNumber="Page";
		htmlBuffer.append("<div style=\"position:relative;top:0;left:0;\"><nobr>");
		Date now = new Date();
		// Date and time use the device's locale formats through Android's DateFormat rather than a
		// fixed pattern.
		Object[] date = new Object[] {DateFormat.getDateFormat(Utility.sharedContext).format(now)};
		Object[] time = new Object[] {DateFormat.getTimeFormat(Utility.sharedContext).format(now)};
		htmlBuffer.append(String.format("<span style=\"font-size:8.131;font-weight:bold;color: #808080;\">%s </span>", date));
		htmlBuffer.append(String.format("<span style=\"font-size:8.131;font-weight:bold;color: #808080;\">%s </span>", time));
		// The page number is fixed at 1, because the report is produced as a single page.
		htmlBuffer.append(String.format("<span style=\"font-size:8.131;font-weight:bold;color: #808080;padding-left:270px;\">%s  %d</span></nobr></div>", pageNumber,1));
		Logger.log("pageFooter html",htmlBuffer.toString());
		return htmlBuffer.toString();
	}

	private String readTemplate() {
		StringBuilder sBuffer = new StringBuilder();
		try {
			// Lines are rejoined with \n; on failure the partial or empty text is returned, and
			// formatting an empty template yields an empty report.
			InputStream is = Utility.sharedContext.getAssets().open("pg00001.html");
			InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader reader = new BufferedReader(isr); 
	        String line;        
	        while ((line = reader.readLine()) != null) {
	        	sBuffer.append(line); sBuffer.append("\n");
	        }
			is.close();
	    } catch (Exception e) {				
		    Logger.printStackTrace(e);
		}

		return sBuffer.toString();
	}

	private byte[] readAssetFile(String filename) {
		byte[] bytes = null;
		try {
			InputStream is = Utility.sharedContext.getAssets().open(filename);
			// The buffer is sized from available() and filled by one read call; null is returned
			// when the asset cannot be opened.
			bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
	    } catch (Exception e) {				
		    Logger.printStackTrace(e);
		}		
		return bytes;
	}

	private void copyTempFiles() {
		//Copy the report images from the assets; the signature is always overwritten
		copyAssetFileToCache("hexagon_black.png", false);
		copyAssetFileToCache(signatureFileName, true);
	}

	private void copyAssetFileToCache(String filename, Boolean overwrite) {
		File file = new File(Utility.sharedContext.getCacheDir(), filename);
		// An existing cached file is reused unless overwrite is set; if the asset cannot be read,
		// nothing is written.
		if (!file.exists() || overwrite) {
			byte[] content = readAssetFile(filename);
			if (content != null) {
				GenericUtility.saveFileToAppCache(filename, content, false);
			}
		}
	}

	@Override
	public RecordData getRecordData() {
		// This controller serves no record, so there is none to return.
		return null;
	}

	/**
	 * Get Activity associated to particular work order
	 */
	private void getActivityData()
	{
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		String STRING_TYPE = "STRING";
		// The work order number is passed as an optional string parameter of the WCPROF_IPAD grid;
		// the grid rows are read later as act_act, act_taskdesc and act_note.
		params.addOptionalParameter("parameter.wonum", mWONumber, STRING_TYPE);
		query.delegate =this;
		query.getGrid("WCPROF_IPAD", "WCPROF_IPAD", GridQueryType.GridQueryTypeList,	200, 1, params, null);
	}

	/**
	 * Get Comments associated to particular work order
	 */
	private void getCommentsData()
	{
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		// Uses the configured entity code for events when one exists and falls back to EVNT when
		// it is blank.
		String addEntity = GenericUtility.getEntity("EVNT");
		if(!GenericUtility.isStringBlank(addEntity))
			params.addField("ADD_ENTITY", addEntity );
		else
			params.addField("ADD_ENTITY", "EVNT");
		// Restricts the comments to type + for this work order.
		params.addField("ADD_TYPE", "+");
		params.addField("ADD_CODE", mWONumber);
		query.delegate =this;
		query.getModel("R5ADDETAILS", params);
	}
	
	/**
	 * Implement QueryOnComplete for fetching QueryResponse
	 * @param resp : response data 
	 */
	@Override
	public void QueryOnComplete(QueryResponse resp) {
		// Any unsuccessful response, whichever query it came from, is reported as Failure with the
		// fault; successful responses are told apart by entity name, and an unknown name is
		// ignored.
		if(resp.responseType == QueryResponseType.QueryResponseTypeSuccess)
		{			
			if (resp.entityName.equals("WCPROF_IPAD"))
			{
				mActivityDetails=resp.gridData;			
				buildProofOfDeliveryReport();				
			}
			else if  (resp.entityName.equals("R5EVENTS"))		
			{
				// Only the first returned record is used. An empty result is reported as a failure.
				if (resp.data.isEmpty()) {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("fault", resp.fault);
					notify(data, NotificationType.Failure);
					return;
				}
				mWorkOrderDetails=(R5EVENTS)resp.data.get(0);			
				buildProofOfDeliveryReport();
			}
			else if  (resp.entityName.equals("R5ADDETAILS"))		
			{
				// The generic record list is cast to the comment model type; an empty list is
				// stored as is and produces no comment HTML.
				mWorkOrderCloseComments=(List<R5ADDETAILS>)(List<?>)resp.data;			
				buildProofOfDeliveryReport();
			}
		}
		else
		{
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("fault", resp.fault);
			notify(data, NotificationType.Failure);
		}		
	}

	/**
	 * Retrieve details of a work order
	 */
	private void getWorkOrderData()
	{
		Query query = new Query();
		QueryParameters params = new QueryParameters();
		params.addField("JOBNUM", mWONumber);
		// The header lookup is limited to the user's login organization as well as the work order
		// number.
		params.addField("ORGANIZATIONCODE", GenericUtility.getSessionUser().getLoginOrg());
		query.delegate =this;
		query.getModel("R5EVENTS", params);
	}

	private void deleteExistingFile(String fileName) {
		// Build File Path
		File file = new File(GenericUtility.getApplicationContext().getCacheDir(), fileName);

		// Check if file exists
		if( file.exists() ) {
			// Delete the File
			file.delete();
		}
	}
}
