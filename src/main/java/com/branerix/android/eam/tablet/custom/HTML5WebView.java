package com.branerix.android.eam.tablet.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class HTML5WebView extends WebView {

	static final String LOGTAG = "HTML5WebView";
	public static boolean isPageLoadedComplete = false;
	public LoaderTask loaderTask;
	public WebView globalView;
	public String finalLoadedUrl = null;

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Context mContext;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private Boolean IS_DIALOG_SHOWN = false;

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			final String requestOrigin = origin;
			final GeolocationPermissions.Callback permissionCallback = callback;
			AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
			builder.setMessage(requestOrigin + " " + GenericUtility.getString("Do you want to share your location?"));
			builder.setCancelable(false);
			builder.setPositiveButton(
					GenericUtility.getString("Yes"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionCallback.invoke(requestOrigin, true, false);
						}
					});
			builder.setNegativeButton(
					GenericUtility.getString("No"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionCallback.invoke(requestOrigin, false, false);
						}
					});
			builder.create().show();
		}

	}

	private class MyWebViewClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			globalView = view;

			Log.d("Loading external url:", url);
		}

		public void onPageFinished(WebView view, String url) {
			// Used for Portal login.
			Log.d("Loaded the URL", url);
			finalLoadedUrl = url;

			Utility.currentActivity.showHideProgress(false);

			isPageLoadedComplete = true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			try {
				Utility.currentActivity.showHideProgress(false);
				Utility.currentActivity.showAlertBox(GenericUtility
						.getString("Error receiving data from server."));
				Utility.currentActivity.showHideDrawer(true);
				view.stopLoading();
			} catch (Exception Error) {
				Error.printStackTrace();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(LOGTAG, "shouldOverrideUrlLoading: " + url);

			// Ensure that the page is loaded of the Post login; the credentials go only to a page of
			// the configured server's host.
			String loadedHost = finalLoadedUrl == null ? null : Uri.parse(finalLoadedUrl).getHost();
			if (url.contains("loadlogin") && loadedHost != null
					&& loadedHost.equalsIgnoreCase(Uri.parse(GenericUtility.appServerURL()).getHost())) {
				// Use the post data for looking for post data for portal login
				// page.
				String userName = GenericUtility.getSessionUser()
						.getId();
				String password = GlobalInfo
						.getEncGlobalInfoProperty("password");
				try {
					password = URLEncoder.encode(password, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}

				String postData = String.format(
						"userid=%s&password=%s", userName, password);
				view.postUrl(finalLoadedUrl, postData.getBytes());
				isPageLoadedComplete = false;

				Utility.currentActivity
						.showNotification(GenericUtility
								.getString("Your session has timed out."));

				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
				SslError error) {
			   
				if (!IS_DIALOG_SHOWN) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Utility.currentActivity);
					builder.setMessage(GenericUtility.getString("SSL Certificate is invalid. Do you want to Continue ?"));
					builder.setPositiveButton(
							GenericUtility.getString("Yes"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.proceed();
								}
							});
					builder.setNegativeButton(
							GenericUtility.getString("No"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.cancel();
								}
							});
					final AlertDialog dialog = builder.create();
					dialog.show();
					IS_DIALOG_SHOWN = true;
				}

		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		setWebChromeClient(new MyWebChromeClient());

		Timer t = new Timer();
		loaderTask = new LoaderTask(Utility.currentActivity);
		t.schedule(loaderTask, 60000);
		
		setWebViewClient(new MyWebViewClient());
		WebSettings settings = getSettings();
		// Set some common settings
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		// HTML5 API flags
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
	}

	public class LoaderTask extends TimerTask {

		EAMBaseActivity activity;

		LoaderTask(EAMBaseActivity currentActivity) {
			activity = currentActivity;
		}

		public void run() {
			System.out.println("Times Up");

			if (isPageLoadedComplete) {
				isPageLoadedComplete = false;
				loaderTask.cancel();
				loaderTask = null;

			} else {
				Logger.log("Session Timeout",
						"No server response");

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Utility.currentActivity.showHideProgress(false);
						if (globalView != null) {
							globalView.stopLoading();
						}
						activity.showAlertBox(GenericUtility
								.getString("Error receiving data from server."));
						activity.showHideDrawer(true);
					}
				});
				cancel();
			}
		}

	}

}
