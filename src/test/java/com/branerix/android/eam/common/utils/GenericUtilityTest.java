package com.branerix.android.eam.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.dal.SQLParser;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the screens and services rest on: date arithmetic, dates in the user's format and the
 * database's, server-version gates, message texts, and the settings, install parameters and codes
 * read from the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericUtilityTest {

	private final SimpleDateFormat db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	@Before
	public void setUp() {
		GenericUtility.setApplicationContext(RuntimeEnvironment.getApplication());
		User user = new User();
		user.setId("R5");
		user.setLoginOrg("ORG1");
		user.setDateformat("DD-MON-YYYY");
		SessionData.getInstance().setLogInUser(user);
		SessionData.getInstance().serverVersion = "11.2";
		SessionData.getInstance().serverBuild = "201607";
	}

	@After
	public void tearDown() {
		SessionData.getInstance().setLogInUser(null);
		SessionData.getInstance().serverVersion = "";
		SessionData.getInstance().serverBuild = "";
	}

	@Test
	public void dateArithmetic() throws Exception {
		Date start = db.parse("2024-02-27 18:00:00");
		Date end = db.parse("2024-03-01 08:00:00");
		// days of an activity count both ends; a change of the target moves the due date by seconds
		assertEquals(4, GenericUtility.getNumDaysBtwDates(start, end));
		assertEquals(1, GenericUtility.getNumDaysBtwDates(start, start));
		assertEquals(2 * 86400 + 14 * 3600, GenericUtility.DiffInDate(start, end));
		assertEquals(-(2 * 86400 + 14 * 3600), GenericUtility.DiffInDate(end, start));
		assertEquals("2024-03-02 18:00:00", db.format(GenericUtility.addDate(start, "4")));
		assertEquals("2024-02-27 19:00:30", db.format(GenericUtility.addSeconds(start, "3630")));
		assertTrue(GenericUtility.compareDate(end, start));
		assertFalse(GenericUtility.compareDate(start, null));
		assertTrue(GenericUtility.compareDateOnly(db.parse("2024-02-27 01:00:00"), start));
		assertFalse(GenericUtility.compareDateOnly(start, end));
		assertFalse(GenericUtility.laterThanOrgDate(start));
		assertTrue(GenericUtility.laterThanOrgDate(GenericUtility.addDate(new Date(), "1")));
	}

	@Test
	public void datesInTheUsersAndTheDatabasesFormats() throws Exception {
		Date date = db.parse("2024-03-07 09:05:00");
		assertEquals("07-Mar-2024", GenericUtility.getDt_Str(date));
		assertEquals("07-Mar-2024 09:05", GenericUtility.getDtTime_Str(date));
		assertEquals(date, GenericUtility.getStr_DtTime("07-Mar-2024 09:05"));
		assertEquals(GenericUtility.getDateOnly(date), GenericUtility.getStr_Dt(GenericUtility.formateDateMedium(date)));
		assertEquals("2024-03-07 09:05:00.000", GenericUtility.date_SimpleFormat(date));
		assertEquals("07-Mar-2024", GenericUtility.getDateFormat("2024-03-07 09:05:00.0"));
		assertEquals("not a date", GenericUtility.getDateFormat("not a date"));
		// server and database dates, with or without time and milliseconds
		assertEquals(date, GenericUtility.parseDate("2024-03-07 09:05:00.0"));
		assertEquals(date, GenericUtility.parseDate("03/07/2024 09:05:00"));
		assertEquals(db.parse("1900-01-01 00:00:00"), GenericUtility.parseDate("01/01/1900"));
		assertNull(GenericUtility.parseDate(""));
		assertEquals("3600", GenericUtility.getTimeDiff("3600"));
	}

	@Test
	public void versionsAndMessages() {
		assertTrue(GenericUtility.enableFeatureForVersion("11.2.201605"));
		assertTrue(GenericUtility.enableFeatureForVersion("10.1.2"));
		assertFalse(GenericUtility.enableFeatureForVersion("11.4"));
		SessionData.getInstance().serverVersion = "";
		assertFalse(GenericUtility.enableFeatureForVersion("10.0"));
		assertEquals(12210.0, GenericUtility.convertVersionToDouble("12.2.10"), 0);
		assertEquals("W1 Pump was saved successfully.", GenericUtility.parseMessage(":PARAM1 :PARAM2 was saved successfully.", new String[] { "W1", "Pump" }));
		assertEquals("Select max(X) As X From R5Q Where A > 12", GenericUtility.Format("Select max(%@) As %@ From %@ Where A > %ld", "X", "X", "R5Q", 12L));
		assertEquals("EVT_CODE = 'W''1' and EVT_ORG = 'ORG1'", GenericUtility.buildWhereCondition("EVT_CODE=W'1^EVT_ORG=ORG1"));
	}

	@Test
	public void sqlParserFindsTheTableAndClausesOfAStatement() {
		// a function call before the where keyword (audit and flex rules read the where clause)
		SQLParser update = new SQLParser("UPDATE R5EVENTS SET EVT_UPDATED = datetime('now') WHERE EVT_CODE = '10004'");
		assertEquals("R5EVENTS", update.tableName);
		assertEquals("EVT_CODE = '10004'", update.whereClause);

		SQLParser select = new SQLParser("select EVT_CODE from R5EVENTS where EVT_OBJECT in (select OBJ_CODE from R5OBJECTS)");
		assertEquals("R5EVENTS", select.tableName);
		assertEquals("R5EVENTS", select.fromClause);
	}

	@Test
	public void settingsParametersAndCodesFromTheDatabase() {
		DBAdmin.copyDatabaseIfNeeded(null);
		DBManager dbManager = new DBManager();
		try {
			readSettingsParametersAndCodes(dbManager);
		} finally {
			dbManager.closeConnection();
		}
	}

	private void readSettingsParametersAndCodes(DBManager dbManager) {
		GenericUtility.setAppSetting("DEV_CODE", "7");
		GenericUtility.setAppSetting("DEV_CODE", "8");
		assertEquals("8", GenericUtility.getAppSetting("DEV_CODE"));
		assertEquals("12210", GenericUtility.getAppSetting("CODEVERSION"));
		assertNull(GenericUtility.getAppSetting("NOT_SET"));
		assertFalse(GenericUtility.needsUpgrade());
		GenericUtility.setAppSetting("SVERSN_IPAD", "12100");
		assertTrue(GenericUtility.needsUpgrade());

		assertEquals("NO", GenericUtility.getInstallParameterValue("MOBAUDIT"));
		assertEquals("", GenericUtility.getInstallParameterValue("NOT_SET"));

		dbManager.executeNonQuery("INSERT INTO R5UCODES (UCO_RENTITY, UCO_CODE, UCO_RCODE, UCO_DESC, UCO_SYSTEM) VALUES (?, ?, ?, ?, ?)",
				new Object[] { "EVST", "RDY", "R", "Ready", "-" });
		dbManager.executeNonQuery("INSERT INTO R5UCODES (UCO_RENTITY, UCO_CODE, UCO_RCODE, UCO_DESC, UCO_SYSTEM) VALUES (?, ?, ?, ?, ?)",
				new Object[] { "EVST", "R", "R", "Released", "+" });
		assertEquals("R", GenericUtility.getRCode("EVST", "RDY"));
		assertEquals("Ready", GenericUtility.getUCodeDesc("EVST", "RDY"));
		assertEquals("R", GenericUtility.getUCode("EVST", "R"));
		assertEquals("", GenericUtility.getRCode("EVST", "NONE"));

		// a multi-equipment parent and its children (job type MEC)
		dbManager.executeNonQuery("INSERT INTO R5EVENTS (EVT_CODE, EVT_MULTIEQUIP) VALUES ('P1', '+')");
		dbManager.executeNonQuery("INSERT INTO R5EVENTS (EVT_CODE, EVT_PARENT, EVT_JOBTYPE, EVT_RSTATUS) VALUES ('C1', 'P1', 'MEC', 'C')");
		dbManager.executeNonQuery("INSERT INTO R5EVENTS (EVT_CODE, EVT_PARENT, EVT_JOBTYPE, EVT_RSTATUS) VALUES ('C2', 'P1', 'MEC', 'R')");
		assertEquals("P1", GenericUtility.getParentWo("C1"));
		assertNull(GenericUtility.getParentWo("P1"));
		assertEquals("true", GenericUtility.isMecParentWorkOrder("P1"));
		assertEquals("false", GenericUtility.isMecParentWorkOrder("C1"));
		assertEquals("true", GenericUtility.hasMultiChildClosed("P1"));
		assertEquals("false", GenericUtility.hasAllMultiChildClosed("P1"));
		assertEquals("R5BOOKEDHOURS", GenericUtility.getTableNameForModel("R5BOOKEDLABOR"));
		assertEquals("N", dbManager.queryScalar("SELECT DMLTYPE FROM " + GenericUtility.getTableNameForModel("R5EVENTSMEC") + " WHERE "
				+ GenericUtility.buildWhereCondition("EVT_CODE=C2")));
	}
}
