/*
 * Shows a maps consent page from the app's assets in the user's language and records the user's
 * acceptance. The page name is built from the current user language in upper case, falling back to
 * the EN page when that asset is absent. Accept builds an R5MAPSCONSENT record on a Query for the
 * current connection mode, plus one for disconnected mode when connected, then finishes. Each
 * Query has this activity as delegate, and QueryOnComplete sets Flags.IS_CONSENT_AGREED from the
 * response type.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.model.R5MAPSCONSENT;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class UserConsentActivity extends EAMBaseActivity implements QueryEventHandler {

    public static final String USER_CONSENT_HTML = "user_consent_%s.html";
    public static final String FILE_ANDROID_ASSET_USER_CONSENT_HTML = "file:///android_asset/user_consent_%s.html";

    private WebView webView;

    @Override
    public void QueryOnComplete(QueryResponse response) {
        // Any response type other than success sets the flag to FALSE.
        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess) {
            Flags.IS_CONSENT_AGREED = Boolean.TRUE;
        } else {
            Flags.IS_CONSENT_AGREED = Boolean.FALSE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_consent);

        final Button btnAgree = (Button) findViewById(R.id.Agree);
        btnAgree.setText(GenericUtility.getString("Accept"));

        final Button btnBack = (Button) findViewById(R.id.Back);
        btnBack.setText(GenericUtility.getString("Back"));

        webView = (WebView) findViewById(R.id.wvUserConsent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getUserConsentHtml());
    }

    private String getUserConsentHtml() {
        String currentLang = GenericUtility.getCurrentUserLanguage();
        // Upper-casing with Locale.US keeps the file name independent of the device locale, e.g.
        // "en" always becomes "EN".
        String html = String.format(USER_CONSENT_HTML, currentLang.toUpperCase(Locale.US));
        String userConsentHtml = String.format(FILE_ANDROID_ASSET_USER_CONSENT_HTML, currentLang.toUpperCase(Locale.US));
        if (!isAssetExists(html)) {
            userConsentHtml = String.format(FILE_ANDROID_ASSET_USER_CONSENT_HTML, "EN");
        }
        return userConsentHtml;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        getApp().touch();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void showHideDrawer(Boolean isShow) {
        // Not Required.
    }

    @Override
    public void showAlertBox(String message) {
        String ok = GenericUtility.getString("OK");
        String title = GenericUtility.getString("EAM Mobile");
    }

    /**
     * Button handler: if the WebView has navigated away from the consent page, it reloads that
     * page; otherwise the activity closes.
     */
    public void onBackPressed(View view) {
        String userConsentHtml = getUserConsentHtml();
        if (webView.canGoBack() && !webView.getOriginalUrl().equalsIgnoreCase(userConsentHtml)) {
            webView.loadUrl(userConsentHtml);
        } else {
            this.onBackPressed();
        }
    }

    public void onAgree(View view) {
        registerMapsConsent(Flags.CONNECTIONMODE);
        // Connected mode registers consent for both modes; disconnected mode registers it only for
        // disconnected.
        if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            registerMapsConsent(ConnectionMode.DisconnectedMode);
        }
        this.finish();
    }

    private void registerMapsConsent(ConnectionMode connectionMode) {
        Query query = new Query();
        query.delegate = this;
        query.connectionMode = connectionMode;
        query.addModel(getR5MAPSCONSENT());
    }

    private R5MAPSCONSENT getR5MAPSCONSENT() {
        String userId = Utility.getSession().getLogInUser().getId();
        R5MAPSCONSENT r5MapConsent = new R5MAPSCONSENT();
        r5MapConsent.MCT_APPID = GenericUtility.getAPPID();
        String deviceID = Variables.DEVICE_ID;
        // Device ids longer than 80 characters are cut to their first 80, e.g. a 100-character id
        // keeps 80.
        if (deviceID.length() > 80) {
            deviceID = deviceID.substring(0, 80);
        }
        r5MapConsent.MCT_DEVICEID = deviceID;
        r5MapConsent.MCT_PRODUCT = "GOOGLE";
        r5MapConsent.MCT_LASTUPDATED = GenericUtility.currentDate();
        r5MapConsent.MCT_USERID = userId;
        return r5MapConsent;
    }

    /**
     * Tests for the asset by opening it: an IOException means absent. The stream is closed in
     * finally, and close errors are ignored.
     */
    private boolean isAssetExists(String fileName) {
        boolean doesExists = false;
        InputStream ims = null;
        try {
            AssetManager assets = getAssets();
            ims = assets.open(fileName);
            if (ims != null) {
                doesExists = true;
            }
        } catch (IOException ex) {

        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                }
            }
        }
        return doesExists;
    }
}
