/*
 * A dialog shows a document in a WebView, passes file types the WebView cannot show to an external
 * viewer app, or builds a proof-of-delivery report that the user signs. Callers choose a mode with
 * one of the setOpen setters before the dialog starts, and onStart branches on mFileType. It
 * either loads the file at once or starts a ReportController request whose observer callbacks
 * later call showFile. On submit, the drawn signature is saved as signature.png in the app cache
 * and the report is reloaded. When the reload finishes, the page is rendered to a PNG and uploaded
 * as a work-order document through DocumentsDataController. The mCaptureWebView flag links the
 * submit handler to the page-finished callback.
 */
package com.branerix.android.eam.tablet.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.controller.ReportController;
import com.branerix.android.eam.tablet.custom.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class ReportDialogFragment extends DialogFragment{
	
	/**
	 * Set only by the setOpen setters and read by onStart; the download mode is switched to
	 * FileTypeLocalFile once its download has been started.
	 */
	private FileType mFileType;
	private String mTitle;
	/**
	 * Holds a local path or a URL, or the report code in work-order report mode; download
	 * callbacks replace it with the local path of the result.
	 */
	private String mUrl;
	private String woNumber;
	/**
	 * Set by the submit button right after it reloads the page; onPageFinished clears it, so only
	 * the first page finish after a submit leads to a capture and upload.
	 */
	protected Boolean mCaptureWebView = false;
	/**
	 * Work-order record delivered with the proof-of-delivery report; its additionalFields decide
	 * whether submit may go ahead.
	 */
	private R5EVENTS mWOProofOfDelivery;
	
	/**
	 * Each value selects one branch in onStart.
	 */
	enum FileType{
		FileTypeURL,
		FileTypeURLDownload,
		FileTypeLocalFile,
		FileTypeWOReport,
		FileTypeProofOfDelivery
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The window title is suppressed; the title is shown in the tvTitle view of the layout
		// instead.
		int style = DialogFragment.STYLE_NO_TITLE;
		setStyle(style, android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.reportview, container, false);
		setupTexts(rootView);
		
		//WebView
		WebView wv = (WebView)rootView.findViewById(R.id.webView);
		wv.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				// The flag is cleared before the capture is scheduled, so later page loads in this
				// WebView don't upload again.
				if (mCaptureWebView) {
					mCaptureWebView = false;
					
					// The capture runs one second after the page-finished callback; if the dialog
					// is gone by then, only the progress indicator shown by submit is hidden.
					Handler handler = new Handler();
					Runnable notification = new Runnable() {
						public void run() {
							if (getDialog() == null) {
								Utility.currentActivity.showHideProgress(false);
								return;
							}
							submitProofOfDelivery();
						}
					};
					handler.postDelayed(notification, 1000);
				}
			}
		});
		
		wv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utility.currentActivity.getApp().touch();
				// Returning false lets the WebView still handle the touch itself.
				return false;
			}
		});
		
		// Close button
		ImageView btnClose = (ImageView)rootView.findViewById(R.id.ibClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		btnClose.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utility.currentActivity.getApp().touch();
				// Returning false keeps the touch unconsumed, so the click listener still closes
				// the dialog.
				return false;
			}
		});
		
		return rootView;
	}
	

	@Override
	public void onStart()  {
		
		super.onStart();
		// With no dialog window, for example when the fragment is shown as an embedded view,
		// nothing is positioned or loaded.
		if (getDialog() == null)
		     return;
		
		getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
		wmlp.x = GenericUtility.convertToDp(getActivity(), 2);   // x position
		wmlp.y = GenericUtility.convertToDp(getActivity(), 2);   // y position
		getDialog().getWindow().setAttributes(wmlp);
		
		// These attributes replace the top-centred ones set just above, so the dialog ends up
		// bottom-centred with the same converted 2 dp offsets.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		wmlp = getDialog().getWindow().getAttributes();
		wmlp.x = GenericUtility.convertToDp(getActivity(), 2);   // x position
		wmlp.y = GenericUtility.convertToDp(getActivity(), 2);   // y position
		getDialog().getWindow().setAttributes(wmlp);
		
		TextView tvtitle = (TextView)getDialog().findViewById(R.id.tvTitle);
		tvtitle.setText(mTitle);
		
		// Files and URLs that need no server request are loaded straight away.
		if (mFileType == FileType.FileTypeLocalFile || mFileType == FileType.FileTypeURL) {
			showFile(mUrl);
		
		} else if (mFileType == FileType.FileTypeProofOfDelivery) {
			mTitle = GenericUtility.getString("Proof of Delivery");
			// Starts the report request; the signature panel is shown right away while the report
			// is still loading.
			showProofOfDelivery();
			
			showSignaturePanel();
			
		} else if (mFileType == FileType.FileTypeURLDownload) {
			downloadFileFromURL();
			mFileType = FileType.FileTypeLocalFile;
			
		} else if (mFileType == FileType.FileTypeWOReport) {
			mTitle = GenericUtility.getString("Work Order");
			downloadWOReport();
		}
	}
	
	private void setupTexts(View rootView)
	{
		GenericUtility.setButtonText(rootView, R.id.signatureClear, "Clear");
		GenericUtility.setButtonText(rootView, R.id.signatureSubmit, "Submit");
		GenericUtility.setLableText(rootView, R.id.signatureText, "Please sign here.");
	}
	
	
	/**
	 * Makes the signature area visible and wires its Clear and Submit buttons; it needs
	 * getDialog() to be non-null.
	 */
	private void showSignaturePanel() {
		
		RelativeLayout sigLayout = (RelativeLayout)getDialog().findViewById(R.id.signaturelayout);
		sigLayout.setVisibility(View.VISIBLE);
		
		Button clear = (Button)getDialog().findViewById(R.id.signatureClear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SignatureView sigView = (SignatureView)getDialog().findViewById(R.id.signatureview);
				sigView.clearSig();
				// After clearing, the pad gets its translucent grey ARGB background again.
				sigView.setBackgroundColor(0x55AAAAAA);
				
				Utility.currentActivity.getApp().touch();
			}
		});
		
		Button submit = (Button)getDialog().findViewById(R.id.signatureSubmit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Check authorization before capture the signature
				if (mWOProofOfDelivery != null) {
					String authorized = null;
					if (mWOProofOfDelivery.additionalFields.containsKey("JTAUTH_CAN_UPDATE"))  {
						authorized = (String)mWOProofOfDelivery.additionalFields.get("JTAUTH_CAN_UPDATE");
					}
					if (!GenericUtility.isStringBlank(authorized) && authorized.equals("false")) {
						String msg = GenericUtility.getString("Work Order authorization denied for work order.");
						Utility.currentActivity.showAlertBox(msg);
						return;
					}
					
					String hasDeptSecurity = null;
					if (mWOProofOfDelivery.additionalFields.containsKey("HAS_DEPARTMENT_SECURITY"))  {
						hasDeptSecurity = (String)mWOProofOfDelivery.additionalFields.get("HAS_DEPARTMENT_SECURITY");
					}
					if (!GenericUtility.isStringBlank(hasDeptSecurity) && hasDeptSecurity.equals("true")) {
						String msg = GenericUtility.getString("Permission to update this record is denied due to insufficient department security rights.");
						Utility.currentActivity.showAlertBox(msg);
						return;
					}
					
					String isCompleted = null;
					if (mWOProofOfDelivery.additionalFields.containsKey("IS_COMPLETED"))  {
						isCompleted = (String)mWOProofOfDelivery.additionalFields.get("IS_COMPLETED");
					}
					if (!GenericUtility.isStringBlank(isCompleted) && isCompleted.equals("true")) {
						String msg = GenericUtility.getString("The current status of this work order does not allow additions or modifications to this page.");
						Utility.currentActivity.showAlertBox(msg);
						return;
					}
				}
				
				// The progress indicator stays up until a result callback, the delayed capture or
				// a refused insert hides it.
				Utility.currentActivity.showHideProgress(true);
				SignatureView sigView = (SignatureView)getDialog().findViewById(R.id.signatureview);
				
				//get bitmap
				Bitmap signatureImg = sigView.getImage();
				
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// PNG is lossless, so Bitmap.compress ignores the quality argument of 0.
				signatureImg.compress(Bitmap.CompressFormat.PNG, 0, os);
				
				// The fixed name means each submit overwrites the previous signature file.
				GenericUtility.saveFileToAppCache("signature.png", os.toByteArray(), false);
				
				try {
					os.close();
				} catch (Exception e) {}
				
				// Reload the report; the page is captured once loading finishes
				WebView wv = (WebView)getDialog().findViewById(R.id.webView);
				// Unlike showFile, this reload also turns on JavaScript and uses the
				// cache-else-network mode.
				wv.clearCache(true);
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				wv.getSettings().setLoadWithOverviewMode(true);
			    wv.getSettings().setUseWideViewPort(true);
			    wv.getSettings().setAllowFileAccess(true);
			    wv.getSettings().setJavaScriptEnabled(true);
			    wv.getSettings().setAllowContentAccess(true);
			    
			    wv.reload();
			    
			    // Setting the flag after reload() is enough, because onPageFinished runs later on
			    // the same UI thread after this click handler returns.
			    mCaptureWebView = true;
				
				Utility.currentActivity.getApp().touch();
			}
		});
	}
	
	
	/**
	 * The WebView is assumed to still be in the dialog here. capturePicture records the whole
	 * page, not only the visible part, and the bitmap is sized to that picture. RGB_565 stores two
	 * bytes per pixel and no alpha. Each capture gets a unique file name, unlike the fixed
	 * signature file.
	 */
	protected void submitProofOfDelivery() {
		
		WebView wv = (WebView)getDialog().findViewById(R.id.webView);
		Picture picture = wv.capturePicture();
		Bitmap b = Bitmap.createBitmap( picture.getWidth(), 
		                                picture.getHeight(), 
		                                Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		picture.draw(c);
		
		//Convert bitmap to array of bytes
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 0, os);
		byte[] imgData = os.toByteArray(); 
		
		String newFileName = GenericUtility.genarateUniqueNumber() + ".png";
		String filePath = GenericUtility.saveFileToAppCache(newFileName, imgData, false);
		
		uploadDocument(newFileName, filePath);
	}
	
	/**
	 * Each of these setters must be called before the dialog starts, because onStart reads the
	 * mode they set.
	 */
	public void setOpenFile(String filePath, String title){
		mFileType   = FileType.FileTypeLocalFile;
		mTitle 		= title;
		mUrl        = filePath;
	}
	
	public void setOpenUrl(String url, String title){
		// URLs that the WebView cannot display are downloaded first and then shown as local files.
		if (GenericUtility.isFileSupportedInWebView(url)){
			mFileType   = FileType.FileTypeURL;
		} else {
			mFileType   = FileType.FileTypeURLDownload;
		}
		mTitle 		= title;
		mUrl 		= url;
	}
	
	public void setOpenWOReport(String woNumber, String code) {
		mFileType   = FileType.FileTypeWOReport;
		this.woNumber = woNumber;
		// In this mode mUrl carries the report code that callWOReportService receives.
		mUrl 		= code;
	}
	
	public void setOpenWOProofOfDelivery(String woNumber) {
		mFileType   = FileType.FileTypeProofOfDelivery;
		// No title is set here; onStart sets mTitle for this mode.
		this.woNumber = woNumber;
	}

	
	///////////////////Web view////////////////////////////////
	private void showFile(String fileName){
		
		//WebView
		if (GenericUtility.isFileSupportedInWebView(fileName)) {
			
			String fileUrl = mFileType == FileType.FileTypeURL || fileName.startsWith("file:/")
						   ? fileName
						   : "file://"+fileName;
						   
			WebView wv = (WebView) getDialog().findViewById(R.id.webView);
			wv.clearCache(true);
			wv.getSettings().setLoadWithOverviewMode(true);
		    wv.getSettings().setUseWideViewPort(true);
		    wv.getSettings().setAllowFileAccess(true);
		    wv.getSettings().setAllowContentAccess(true);
		    // Pages loaded from file URLs may not read other files or reach other origins.
		    wv.getSettings().setAllowFileAccessFromFileURLs(false);
		    wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
			wv.loadUrl(fileUrl);
		
		} else {
			
			// A file that does not exist locally is silently ignored.
			File mFile = new File(fileName);
			
			if (mFile.exists()) {
				Uri uri;
				// The FileProvider authority is chosen by connection mode and must match a
				// provider the app declares.
				if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
					uri = FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
			            							"com.branerix.android.eam.tablet.connected.fileprovider", 
			            							mFile);
				} else {
					uri = FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
							"com.branerix.android.eam.tablet.disconnected.fileprovider", 
							mFile);
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, GenericUtility.getMimeType(fileName));
				// Lets the receiving app read the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				try {
					// The dialog is dismissed only when some app accepted the intent; otherwise a
					// message is shown in the WebView.
					startActivity(intent);
					dismiss();
				} catch (ActivityNotFoundException e) {
					showThirdPartyAppMessage(fileName);
					Logger.printStackTrace(e);
				}
			}
		}
	}
	
	
	private void downloadWOReport() {
		// Show progress
		Utility.currentActivity.showHideProgress(true);
		ReportController downloader = new ReportController();
		// Results come back to this fragment through its observer methods.
		downloader.observer = this;
		downloader.callWOReportService(woNumber, mUrl);
	}
	
	
	private void showProofOfDelivery() {
		// Show progress
		Utility.currentActivity.showHideProgress(true);		
		ReportController downloader = new ReportController();
		downloader.observer = this;
		downloader.createProofOfDeliveryReport(woNumber);		
		
	}
	
	
	private void showThirdPartyAppMessage(String fileName){
		// The name is the text after the last '/'. With no slash, lastIndexOf returns -1 and the
		// whole string is kept, so "/a/b/c.xyz" gives "c.xyz" and "c.xyz" stays as it is.
		String fName = fileName.substring(fileName.lastIndexOf("/") + 1);
		
		String html = "<html><head><title>Infor EAM Mobile</title></head><body><br/><br/><h2>##Message##</h2></body></html>";
		
		// "%@" in the translated text is replaced by the file name. replace treats its
		// arguments as plain text, so the name is inserted as it is.
		html = html.replace("##Message##", GenericUtility.getString("Preview not available.").replace("%@", fName));
		
		WebView wv = (WebView)getDialog().findViewById(R.id.webView);
		// The page is loaded from a string with an empty base URL, so it does not come from a file
		// or network source.
		wv.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
	}
	
	//////////////////// Web View Ends ////////////////////////////////////
	
	//////////////////// File Downloading from URL ////////////////////////////////////
	private void downloadFileFromURL(){
		
		ReportController downloader = new ReportController();
		downloader.observer = this;
		downloader.downloadFileFromURL(mUrl);
	}

	//observer methods
	public void proofOfDeliveryReportDone(NotificationData notification) {
		Utility.currentActivity.showHideProgress(false);
		
		// Values from an earlier report are cleared first, so a partial notification cannot reuse
		// them.
		mUrl = null;
		mWOProofOfDelivery = null;
		
		for(Map.Entry<String, Object> entry : notification.userInfo.entrySet()) {
			
			if (entry.getKey().equals("FILENAME")) {
				String filePath =(String)entry.getValue();
				Logger.log("Show File", filePath);
				mUrl = filePath;
			} 
			else if (entry.getKey().equals("R5EVENTS")) {
				mWOProofOfDelivery = (R5EVENTS)entry.getValue(); 
			}
		}
		
		// The report is shown only when both the file name and the record arrived; otherwise just
		// the progress indicator is hidden.
		if (mUrl != null && mWOProofOfDelivery != null) {
			showFile(mUrl);
		}
	}
	
	
	//observer methods
	public void downloadFileFromURLDone(NotificationData notification) { 
		Utility.currentActivity.showHideProgress(false);
		
		String filePath = "";
		String errorCode = "";
		
		for(Map.Entry<String, Object> entry : notification.userInfo.entrySet()) {
			if (entry.getKey().equals("FILENAME")) {
				filePath =(String)entry.getValue();	
			} else if (entry.getKey().equals("ERROR")) {
				errorCode = (String)entry.getValue();
			}
		}
		
		// Any non-blank ERROR aborts the display. FILEDOWNLOADERROR is mapped to a translated
		// message, any other code is shown as it is, and the dialog closes.
		if (!GenericUtility.isStringBlank(errorCode)) {
			Logger.log("Download URL Type File Error", errorCode);
			String errorMsg;
			if (errorCode.equals("FILEDOWNLOADERROR")){
				errorMsg = GenericUtility.getString("Error receiving data from server.");
			}
			else {
				errorMsg = errorCode;
			}
			Utility.currentActivity.showAlertBox(errorMsg);
			
			dismiss();
			return;
		}
		Logger.log("Show File", filePath);
		// If no FILENAME key came back, an empty path is passed on.
		mUrl = filePath;
		showFile(filePath);
	}
	
	
	//////////////////// Proof of Delivery Signature Storing  ////////////////////////////////////
	private void uploadDocument(String newFileName, String filePath)
	{
		// Attaches the captured image to the work order as an EVNT document and sets this fragment
		// as the controller's observer for the upload result.
		DocumentsDataController docController = new DocumentsDataController();
		docController.mFunctionType = FunctionType.WODOCUMENTS;
		docController.observer = this;
		
		docController.mEntity = "EVNT";
		docController.mCodeNumber = woNumber;
		docController.mWONum = woNumber;
		
		R5DOCUMENTS document = new R5DOCUMENTS();
		document.DOC_DESC = GenericUtility.getString("Proof of Delivery") + " #" + woNumber;
		document.DOC_RENTITY = "EVNT";
		document.DOC_FILENAME = newFileName;
		document.DOCFILEPATH = filePath;
		
		docController.mRecordValue = document;
		docController.mDisplayMsg = true;
		
		// Validate using can add interface
		if (docController.canInsert(null)) {
			docController.addDocument();
		}
		else {
			Utility.currentActivity.showHideProgress(false);
		}
	}
	
	
	//observer methods
	public void ShowMsg(NotificationData notification) {
		Utility.currentActivity.showHideProgress(false);
		
		// The message text is read from the MSG key of the notification.
		String msg = (String)notification.userInfo.get("MSG");
		Utility.currentActivity.showAlertBox(msg);
	} 
	
	public void AddDocumentAssociation(NotificationData notification) {
		Utility.currentActivity.showHideProgress(false);
		// The success text is fixed; the notification content is not read.
		String msg = GenericUtility.getString("The file has been uploaded successfully.");
		Utility.currentActivity.showAlertBox(msg);
	}
	
	
	// Shows the fault message of a failed service call
	//observer methods
	public void Failure(NotificationData notification){	
		Utility.currentActivity.showHideProgress(false);
		// The message comes from the "fault" key of the notification.
		String faultMsg = (String)notification.userInfo.get("fault");
		Utility.currentActivity.showAlertBox(faultMsg);
	}
	//////////////////// Proof of Delivery Ends ////////////////////////////////////
}
