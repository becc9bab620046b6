package com.branerix.android.eam.tablet.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.DataSyncUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.activity.LogInActivity;
import com.branerix.android.eam.tablet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.EamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class WOScratchTest {
	void idle(int n) throws Exception { for (int i=0;i<n;i++){ shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10);} }
	void dump(Activity a) {
		Intent in; while ((in = shadowOf(a.getApplication()).getNextStartedActivity()) != null) System.out.println("STARTED " + in);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null) { TextView m = d.findViewById(android.R.id.message); System.out.println("ALERT " + (m==null?null:m.getText()) + " showing=" + d.isShowing()); }
	}
	@Test
	public void scratch() throws Exception {
		Logger.isLogEnabled = true;
		EamServer server = EamTestSupport.startServer();
		try {
			MainActivity m = EamTestSupport.logIn(LogInActivity.class, MainActivity.class, server, "ANNA", "anna2024");
			for (int k=0;k<30;k++){ idle(100); System.out.println("SYNCREQ " + DataSyncUtility.isSyncRequired()); dump(m); if(!DataSyncUtility.isSyncRequired()) break;}
		} finally {
			server.stop();
		}
	}
}
