package com.branerix.android.eam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.tablet.controller.LoginController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On the phone: from the log-in screen's SETUP button to the saved server connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
public class SetupActivityTest {

	@After
	public void resetAppFlags() {
		Flags.ISPHONEAPP = false;
	}

	@Test
	public void setupFromLogInSavesServerConnection() {
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.btnSetup).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), started.getComponent().getClassName());

		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, started).setup().get();
		((EditText) setup.findViewById(R.id.etOrganization)).setText("ORG1");
		((EditText) setup.findViewById(R.id.etConnectionID)).setText("TENANT ");
		((EditText) setup.findViewById(R.id.etServerAddr)).setText(" http://127.0.0.1:8088");
		((CheckBox) setup.findViewById(R.id.cbHospEdition)).setChecked(true);
		setup.findViewById(R.id.btnDone).performClick();

		assertTrue(setup.isFinishing());
		LoginInfo loginInfo = new LoginController().getCurrentLoginInfo();
		assertEquals("ORG1", loginInfo.organization);
		assertEquals("TENANT", loginInfo.tenant);
		assertEquals("http://127.0.0.1:8088", loginInfo.server);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(setup)
				.getBoolean(Constants.PREF_IS_HOSPITALITY_EDITION, false));
	}

	@Test
	public void serverAddressIsRequired() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		((EditText) setup.findViewById(R.id.etOrganization)).setText("ORG1");
		((EditText) setup.findViewById(R.id.etServerAddr)).setText("  ");
		setup.findViewById(R.id.btnDone).performClick();

		assertFalse(setup.isFinishing());
		assertNotNull(((EditText) setup.findViewById(R.id.etServerAddr)).getError());
	}
}
