/*
 * Lets the user attach a file picked earlier, whose uri and MIME type are read from the session,
 * as a document on either a work order or an equipment record. onCreate copies the file into the
 * cache directory and previews it in a WebView when its type is an image, with the target entity
 * defaulting to EVNT. The spinner switches the entity between EVNT and OBJ, and tapping the target
 * field opens a LovPopup whose chosen keys return through notifyValueChange into the
 * DocumentsDataController. Save fills the shared R5DOCUMENTS record, validates it through the
 * controller and calls addDocument. The controller holds this activity as observer, and the
 * NotificationData methods hide the progress indicator and show the outcome.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.service.FilterJoinerType;
import com.branerix.android.eam.common.service.QueryParameterOperatorType;
import com.branerix.android.eam.common.service.SortType;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadDocumentActivity extends EAMBaseActivity implements RecordViewInputHandler,AdapterView.OnItemSelectedListener
{
	private ImageButton ibClose,ibNew,ibSave,ibReset,ibDelete;
	private TextView tvFielNotSupported,tvUploadToValue;
	private Spinner spinnerUploadTo;
	private EditText etDocumentDesc,etUploadToValue;
	private WebView wvDocuments;
	/**
	 * The one record built up across onCreate, notifyValueChange and the Save handler, then handed
	 * to the controller as mRecordValue.
	 */
	private R5DOCUMENTS mcurrentRecord;
	private LovPopup mPopup = null;
	private DocumentsDataController mdocumentsDataController;
	/**
	 * mfilePath and mfileName are set as side effects of getRealPathFromURI; mfileName stays null
	 * unless a copy was written.
	 */
	private String mfileName,mfilePath,mFileType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_document);
		
		mdocumentsDataController = new DocumentsDataController();
		// Registers this activity as the controller's observer, which is how the NotificationData
		// methods below can be reached.
		mdocumentsDataController.observer = this;
		mcurrentRecord = new R5DOCUMENTS();
		
		SessionData sessionData = getApp().getSession();
    	Uri filePath = sessionData.getFileUri();
    	mFileType = sessionData.getFileType();
    	// getRealPathFromURI falls back on mFileType for the extension, so mFileType must be
    	// assigned on the line before.
    	mfilePath = getRealPathFromURI(filePath);
    	if (mfilePath != null) mcurrentRecord.DOCFILEPATH = mfilePath;
    	// mfileName is only assigned after a successful copy, so null here means there is no local
    	// file and the preview is skipped.
    	if (mfileName != null) 
    	{
    		mcurrentRecord.DOC_FILENAME = mfileName;
    		loadDocument();
    	}
    	
    	mcurrentRecord.DOC_TYPE = "U";
    	//By default set entity to Work Order
    	mdocumentsDataController.mEntity = "EVNT";
    	
		setupControls();
		
    	// Runs after loadDocument, which still reads the session file type; clearing it first
    	// would make the image check fail.
    	sessionData.setAction("");    
    	sessionData.setFileType("");  	
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	private void loadDocument() {
		
		tvFielNotSupported = (TextView)findViewById(R.id.tvFielNotSupported);
		wvDocuments = (WebView)findViewById(R.id.wvDocuments);
		// Starts at 40 percent scale with a wide viewport and zoom controls, so a large image
		// opens zoomed out and can be enlarged.
		wvDocuments.setInitialScale(40);
		wvDocuments.getSettings().setUseWideViewPort(true);
		wvDocuments.getSettings().setBuiltInZoomControls(true);		
		
		// Substring check on the MIME type: "image/png" is previewed, while "application/pdf"
		// shows the not-supported label instead.
		if (getApp().getSession().getFileType().contains("image")) 
		{
			wvDocuments.setTag("file://".concat(mfilePath));
			wvDocuments.loadUrl("file://".concat(mfilePath));
			tvFielNotSupported.setVisibility(View.GONE);
			wvDocuments.setVisibility(View.VISIBLE);
		}
		else
		{
			tvFielNotSupported.setVisibility(View.VISIBLE);
			wvDocuments.setVisibility(View.GONE);
		}
	}
	
	// Copies the content behind the uri into the cache directory and returns the path of the copy
	private String getRealPathFromURI(Uri contentUri) {
		
		InputStream in = null;
		OutputStream out = null;
		try {

		    ContentResolver cr = getContentResolver();
		    MimeTypeMap mime = MimeTypeMap.getSingleton();
		    String ext = mime.getExtensionFromMimeType(cr.getType(contentUri));
		    if (ext == null) 
		    {
		    	if (mFileType.contains("*")) ext = "jpg";
		    	else ext = mFileType.substring(mFileType.lastIndexOf("/") + 1);
		    }
		    in = Utility.currentActivity.getContentResolver().openInputStream(contentUri);
		    if (in != null) 
		    {
		    	// A unique number plus the extension names the copy, and append=false truncates
		    	// any file that already has that name.
		    	String newName = GenericUtility.genarateUniqueNumber() + "." + ext;
		    	File filepath = new File(Utility.currentActivity.getApplicationContext().getCacheDir(), newName);
		    	out = new FileOutputStream(filepath, false);
				
		        // Copies in 8 KB chunks until read returns -1 at end of stream.
		        byte[] buffer = new byte[8*1024];
		        int len = 0;
		        while ((len = in.read(buffer)) != -1) 
		        {
		            out.write(buffer, 0, len);
		        }
		        out.close();
				in.close();
				// Passing false for ownerOnly makes the copy readable by everyone, not just this
				// app.
				filepath.setReadable(true, false);
				// Both fields come from the copy's absolute path, e.g. ".../cache/123.jpg" gives
				// mfileName "123.jpg".
				mfilePath = filepath.getAbsolutePath();		
				int index = mfilePath.lastIndexOf("/");
				mfileName = mfilePath.substring(index + 1);
			}
		} catch (FileNotFoundException e) {
			// On either failure the message is shown in an alert, and mfilePath keeps its earlier
			// value, which is null on the first call from onCreate.
			DialogUtility.showAlertDialog(Utility.currentActivity,e.getMessage(),GenericUtility.getString("Ok"),GenericUtility.getString("EAM Mobile"));
		} catch (IOException e) {
			DialogUtility.showAlertDialog(Utility.currentActivity,e.getMessage(),GenericUtility.getString("Ok"),GenericUtility.getString("EAM Mobile"));
		}
		return mfilePath;
	}
	
	private void setupControls() {
		
		ibNew = (ImageButton)findViewById(R.id.ibNew);
		ibSave = (ImageButton)findViewById(R.id.ibSave);
		ibReset = (ImageButton)findViewById(R.id.ibReset);
		ibDelete = (ImageButton)findViewById(R.id.ibDelete);
			
		// Only Save and Reset start enabled; AddDocumentAssociation disables them again after a
		// successful upload.
		ibNew.setEnabled(false);
		ibSave.setEnabled(true);
		ibReset.setEnabled(true);
		ibDelete.setEnabled(false);
		
		//Documents Data
		etDocumentDesc = (EditText)findViewById(R.id.etDocumentDesc);
		etDocumentDesc.setHint(GenericUtility.getString("Description"));
		
		tvUploadToValue = (TextView)findViewById(R.id.tvUploadToValue);
		tvUploadToValue.setHint(GenericUtility.getString("Upload To"));
		etUploadToValue = (EditText)findViewById(R.id.etUploadToValue);
		tvUploadToValue.setText(GenericUtility.getString("Work Order"));
		etUploadToValue.setHint(GenericUtility.getString("Select Work Order"));

		//Spinner list
		spinnerUploadTo = (Spinner)findViewById(R.id.spinnerUploadTo);
		TextView tv = (TextView)findViewById(R.id.tvUploadTo);
		tv.setText(GenericUtility.getString("Upload To"));

		// The order matters: onItemSelected treats position 0 as Work Order and any other position
		// as Equipment.
		List<String> list = new ArrayList<String>();
		list.add(GenericUtility.getString("Work Order"));
		list.add(GenericUtility.getString("Equipment"));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUploadTo.setAdapter(dataAdapter);
		spinnerUploadTo.setOnItemSelectedListener(this);
		
		//Set events
		etUploadToValue.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// Variables.REC_POS_LOV is reset to 1 before getLOVDataSource copies it into
				// lovRecPos.
				Variables.REC_POS_LOV = 1;
				String sLOVName ;
				// OBJ selects the equipment list OCOBJCADR; any other entity, EVNT by default,
				// selects the work order list WCJOBM.
				if(mdocumentsDataController.mEntity.equals("OBJ")) sLOVName ="OCOBJCADR";
				else sLOVName = "WCJOBM";
				
				LOVData lovDataSource = getLOVDataSource(sLOVName);
				mPopup = new LovPopup(UploadDocumentActivity.this,UploadDocumentActivity.this,sLOVName,lovDataSource);
				mPopup.Show(v);
			}
		});

		ibClose = (ImageButton)findViewById(R.id.ibClose);
		
		ibClose.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{				
				finish();
			}
		});

		ibSave.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{	
				// A description equal to the localized "Description" hint is treated as empty and
				// cleared.
				String strTempDefaultID =  GenericUtility.getString("Description");
				String strDescription = etDocumentDesc.getText().toString().trim();
				if(strDescription.equals(strTempDefaultID))
				{
					etDocumentDesc.setText("");
					strDescription = null;
				}
				mcurrentRecord.DOC_DESC = strDescription;
				mdocumentsDataController.mRecordValue = mcurrentRecord;
				
				mcurrentRecord.DOC_DESC = etDocumentDesc.getText().toString();
			
				//Validate screen fields
				if(!mdocumentsDataController.validateFields()){
					return;
				}
				
				// The progress indicator shown here is hidden again by AddDocument, Failure,
				// AddDocumentAssociation or ShowMsg.
				Utility.currentActivity.showHideProgress(true);
				mdocumentsDataController.addDocument();
			}
		});
	}
	/**
	 * Builds the list-of-values definition for WCJOBM or OCOBJCADR, filtered by the text already
	 * in the target field, and also stores it in the session. Any other name returns an LOVData
	 * with only its defaults.
	 */
	public LOVData getLOVDataSource(String lovName)
	{
		final LOVData lovHomeData = new LOVData();
		Integer REC_POS_LOV = Variables.REC_POS_LOV;
		String editTextValue = etUploadToValue.getText().toString();
		
		if(lovName.equals("WCJOBM"))
		{
			lovHomeData.lovName = lovName;
			lovHomeData.lovTitle = GenericUtility.getString("Work Order");
			lovHomeData.lovGridName = "WCJOBM";
			lovHomeData.lovGridType = "LIST";	
			lovHomeData.lovUserFunction = "WCJOBM";
			lovHomeData.lovRecPos =	Integer.toString(REC_POS_LOV);
			lovHomeData.lovRecRet = "50";
			// Matches work order codes that start with the typed text, e.g. "100" matches "1001".
			lovHomeData.queryParameters.addFilter("EVT_CODE", editTextValue, QueryParameterOperatorType.QueryParameterOperatorStartsWith, FilterJoinerType.FilterJoinerAnd, false, false, 1);
			// Both branches sort by EVT_CODE descending: disconnected mode passes the sort as
			// optional parameters, and connected mode uses addSort.
			if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) 
			{
				lovHomeData.queryParameters.addOptionalParameter("parameter.sortcolumn", "EVT_CODE", "text");		
				lovHomeData.queryParameters.addOptionalParameter("parameter.sortorder", "DESC", "text");
			}
			else lovHomeData.queryParameters.addSort("EVT_CODE", SortType.SortTypeDesc);
					
			lovHomeData.lovFields = GenericUtility.getString("Work Order") + ";" + GenericUtility.getString("Description");
			lovHomeData.lovKeyField = "evt_code;evt_desc";
			lovHomeData.lovFieldsID = "evt_code;evt_desc";	
			lovHomeData.lovFieldsVisible = "+;+";
			lovHomeData.lovDataSpyID = DataSyncUtility.getWorkOrderDatspyId();
			if (etUploadToValue != null)
				lovHomeData.lovDefaultValuesList = new String[] {etUploadToValue.getText().toString()};
		}
		
		if(lovName.equals("OCOBJCADR"))
		{	
			lovHomeData.lovName = lovName;
			lovHomeData.lovTitle = GenericUtility.getString("Equipment");
			lovHomeData.lovGridName = "OCOBJCADR";
			lovHomeData.lovGridType = "LIST";
			lovHomeData.lovUserFunction = "OCOBJCADR";
			lovHomeData.lovRecPos =	Integer.toString(REC_POS_LOV);
			lovHomeData.lovRecRet = "50";
		
			lovHomeData.queryParameters.addOptionalParameter("param.object", editTextValue, "text");
			lovHomeData.queryParameters.addOptionalParameter("param.org",GenericUtility.getSessionUser().getLoginOrg(), "text");
			lovHomeData.queryParameters.addOptionalParameter("param.lastupdated", "01/01/1900", "text");			
						
			lovHomeData.lovFields = GenericUtility.getString("Equipment") + ";" + GenericUtility.getString("Equipment Desc") + ";" + GenericUtility.getString("Equipment Org") + ";"  + GenericUtility.getString("Department");
			lovHomeData.lovKeyField = "obj_code;obj_desc";
			// notifyValueChange reads key index 2 as the organization and index 3 as the
			// department, matching this field order.
			lovHomeData.lovFieldsID = "obj_code;obj_desc;obj_org;obj_mrc";	
			lovHomeData.lovFieldsVisible = "+;+;-;-";
			lovHomeData.lovDataSpyID = "3122";
			if (etUploadToValue != null)
				lovHomeData.lovDefaultValuesList = new String[] {etUploadToValue.getText().toString()};
		}
		
		Utility.getSession().setLovData(lovHomeData);
		return lovHomeData;
	}
	
	@Override
    public void notifyValueChange(String sLovName, String[] sKeyValues) 
	{
		// Index 0 holds the code for both lists, so it always becomes the displayed value.
		etUploadToValue.setText(sKeyValues[0]);
	
		if(sLovName.equals("WCJOBM"))
		{
			mdocumentsDataController.mCodeNumber = sKeyValues[0];
			mdocumentsDataController.mWONum = sKeyValues[0];
			// A work order target uses "*" as the document object organization.
			mcurrentRecord.DOC_OBJECT_ORG = "*";
		}
		
		else if(sLovName.equals("OCOBJCADR"))
		{
			mdocumentsDataController.mEquipNum = sKeyValues[0];
			mdocumentsDataController.mCodeNumber = sKeyValues[0];
			// Equipment selections need at least four key values, because indexes 2 and 3 are
			// read.
			mdocumentsDataController.mEquipOrg = sKeyValues[2];
			mcurrentRecord.DOC_OBJECT_ORG = sKeyValues[2];
			mdocumentsDataController.mEquipDepart = sKeyValues[3];
		}
	}
	
	/*********************************Notification Data Functions*******************************************************/
	
	protected void AddDocument(NotificationData oNotificationData)
	{			
		Utility.currentActivity.showHideProgress(false);
		// After a document is added, the session's record-changed flag is cleared.
		Utility.getSession().setisRecordChanged(false);
	}
	public void Failure(NotificationData oNotificationData)
	{
		Utility.currentActivity.showHideProgress(false);
		// Failure reads the message under "data", ShowMsg under "MSG", and the two validation
		// handlers under "ValidationError".
		String errorMsg = (String) oNotificationData.userInfo.get("data");
		Utility.currentActivity.showAlertBox(errorMsg);
	}
	public void AddDocumentAssociation(NotificationData oNotificationData)
	{
		Utility.currentActivity.showHideProgress(false);
		// Disabling Save and Reset after a successful association means the same record cannot be
		// submitted again from this screen.
		ibSave.setEnabled(false);
		ibReset.setEnabled(false);
		String sDocsucessMsg = GenericUtility.getString("Document uploaded successfully.");
		Utility.currentActivity.showAlertBox(sDocsucessMsg);
	}
	public void ShowMsg(NotificationData oNotificationData)
	{
		Utility.currentActivity.showHideProgress(false);
		String errorMsg = (String) oNotificationData.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(errorMsg);
	}
	public void ShowDescFieldError(NotificationData oNotificationData)
	{
		String errorMsg = (String) oNotificationData.userInfo.get("ValidationError");
		// The field is emptied before the error is set, so the error marker shows on a blank
		// description.
		etDocumentDesc.setText("");
		etDocumentDesc.setError(errorMsg);
	}
	public void ShowWebViewError(NotificationData oNotificationData)
	{
		String errorMsg = (String)oNotificationData.userInfo.get("ValidationError");
		Utility.currentActivity.showAlertBox(errorMsg);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		// Each switch clears the chosen value, so a code from one list is never kept when the
		// other entity is selected.
		if (position == 0)
		{
			mdocumentsDataController.mEntity = "EVNT";
			tvUploadToValue.setText(GenericUtility.getString("Work Order"));
			etUploadToValue.setHint(GenericUtility.getString("Select Work Order"));
			etUploadToValue.setText("");
		} 
		else 
		{
			mdocumentsDataController.mEntity = "OBJ";
			tvUploadToValue.setText(GenericUtility.getString("Equipment"));
			etUploadToValue.setHint(GenericUtility.getString("Select Equipment"));
			etUploadToValue.setText("");
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
}
