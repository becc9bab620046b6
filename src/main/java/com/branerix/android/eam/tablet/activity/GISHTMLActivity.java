/*
 * Shows a web GIS map inside an HTML5WebView. On first creation it builds a login URL for the
 * session tenant and POSTs the user id and the URL-encoded password to it; a recreated activity
 * restores the saved web view state instead. A JavaScript bridge named WebViewInterface lets the
 * page call logout, which runs onBackPressed on the UI thread. Back presses open the drawer
 * instead of finishing.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.HTML5WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GISHTMLActivity extends EAMBaseActivity {
	HTML5WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_html5_main);
		super.setupDrawer();
		
		// The action bar is hidden only if the activity has one, so the web page uses the full
		// height.
		if (getActionBar() != null)
			getActionBar().hide();		

		// Load the URL
		mWebView = (HTML5WebView) findViewById(R.id.webView1);


		// A restored state skips the login POST, so the page is not reloaded after recreation.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {			
			openServerURL();
		}
		
	}
	
	
	
	@Override
	protected void onDestroy()
	{
		if (mWebView != null) {
			// A blank page is loaded and any pending loaderTask is cancelled before destroy, so no
			// load continues on a view that is being torn down.
			mWebView.loadData("<HTML><BODY></BODY></HTML>", "text/html; charset=UTF-8", null);

			if( mWebView.loaderTask != null ){
				mWebView.loaderTask.cancel();
				mWebView.loaderTask = null;
			}
			
			mWebView.destroy();
		}
		super.onDestroy();
	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}

	private void openServerURL() {

		String formattedServerUrl = getHtmlGISURL();
		
		// The bridge is registered before postUrl so that the page being loaded can call it.
		mWebView.addJavascriptInterface(new WebViewInterface(this), "WebViewInterface");
		
		String getpassword = GlobalInfo.getEncGlobalInfoProperty("password");
		// Encoding stops characters such as %, + and & from breaking the form body; if UTF-8 is
		// unsupported, the raw password is sent.
		try { //handle %,^,+ chars in password
			getpassword = URLEncoder.encode(getpassword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
				
		// The user id is inserted without URL encoding.
		String postData = String.format("userid=%s&password=%s", GenericUtility.getSessionUser().getId(), getpassword);	
		
			mWebView.postUrl(formattedServerUrl, postData.getBytes());	
		
		// Resets the shared page-loaded flag and shows the progress indicator for the new load.
		HTML5WebView.isPageLoadedComplete = false;
		Utility.currentActivity.showHideProgress(true);
	}
	
	private String getHtmlGISURL() {
	    String destination = "OSGISR"; 
	    String appPath = "login?tenant=%s&sv=true&destination=%s";
		// An empty tenant falls back to DS_MP_1, e.g. server X with tenant "" gives
		// X/web/base/login?tenant=DS_MP_1&sv=true&destination=OSGISR.
		String webLoginPath = String.format("/web/base/" + appPath, GenericUtility.getSessionUser().getTenant().equals("") ? "DS_MP_1" : GenericUtility.getSessionUser().getTenant(), destination);
		String webServerUrl = GenericUtility.appServerURL() + webLoginPath;
		return webServerUrl;
	}
	@Override
	public void onUserInteraction(){
	    super.onUserInteraction();
	    getApp().touch();
	}
	
	public class WebViewInterface {

	    Context mContext;

	    /** Instantiate the interface and set the context */
	    WebViewInterface(Context c) {
	        mContext = c;
	    }

	    /** Called from the web page to leave the map view */
	    @JavascriptInterface
	    public void logout() {
	    	
	    	// WebView calls bridge methods on a background thread, so onBackPressed is posted to
	    	// the UI thread.
	    	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onBackPressed();				
				}
			});              
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the drawer instead of finishing the activity, so leaving the map keeps the
		// user in the app.
		showHideDrawer(true);
	}

}
