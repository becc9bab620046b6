/*
 * Shows a server-side HTML checklist inside an HTML5WebView. On first creation it posts the
 * session user's id and URL-encoded password as a form to the tenant's login URL; when recreated
 * it restores the saved WebView state instead of logging in again. A JavaScript bridge named
 * WebViewInterface lets the page call logout, which ends in onBackPressed, and that opens the
 * drawer rather than closing the screen.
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

public class ChecklistHTMLActivity extends EAMBaseActivity {
	HTML5WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drawer_html5_main);

		super.setupDrawer();

		// Hide the action bar
		if (getActionBar() != null) {
			getActionBar().hide();
		}

		mWebView = (HTML5WebView) findViewById(R.id.webView1);
		// Restoring state reuses the loaded page and avoids posting the login form a second time.
		if (savedInstanceState!=null) {
			mWebView.restoreState(savedInstanceState);
		}
		else {
			openServerURL();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// A blank page is loaded and the pending loaderTask cancelled before destroy, so no
			// loading work continues into a destroyed view.
			mWebView.loadData("<HTML><BODY></BODY></HTML>", "text/html; charset=UTF-8", null);
			if (mWebView.loaderTask != null) {
				mWebView.loaderTask.cancel();
				mWebView.loaderTask = null;
			}
			mWebView.destroy();
		}
		super.onDestroy();
	}

	private void openServerURL() {
		String serverURL = getHtmlChecklistURL();

		// Registered before postUrl, so the page that loads can call WebViewInterface.logout().
		mWebView.addJavascriptInterface(new WebViewInterface(this),"WebViewInterface");

		String password = GlobalInfo.getEncGlobalInfoProperty("password");

		try {
			// Encoding keeps an '&' or '=' inside the password from splitting the form fields; if
			// the encoding fails, the raw password is kept.
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}

		// Prepare postData containing user credential information
		String postData = String.format("userid=%s&password=%s", GenericUtility.getSessionUser().getId(), password);

		mWebView.postUrl(serverURL, postData.getBytes());
		// The completion flag is cleared and the progress indicator shown as the load starts.
		HTML5WebView.isPageLoadedComplete = false;
		Utility.currentActivity.showHideProgress(true);
	}

	private String getHtmlChecklistURL() {
		String tenant = GenericUtility.getSessionUser().getTenant();

		// Default tenant when the session has none
		if (tenant.equals("")) {
			tenant = "DS_MP_1";
		}

		// With server S and tenant T this yields S/web/base/login?tenant=T&mobile=1.
		String url = String.format("%s/web/base/login?tenant=%s&mobile=1", 
				GenericUtility.appServerURL(),
				tenant
				);

		return url;
	}

	public class WebViewInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebViewInterface(Context c) {
			mContext = c;
		}

		/** Called from the web page to leave the checklist view */
		@JavascriptInterface
		public void logout() {
			// Bridge methods are called off the UI thread, so onBackPressed is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					onBackPressed();
				}
			});
		}
	}
	
	

	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	
	
	
	@Override
	public void onBackPressed() {
		// Back opens the drawer instead of finishing the activity.
		showHideDrawer(true);
	}
}
