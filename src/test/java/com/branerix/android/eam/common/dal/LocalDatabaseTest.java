package com.branerix.android.eam.common.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The two database assets are copied on a new install, an older user database is upgraded in
 * place, and the copy holds what the code queries from the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

	@Before
	public void useApplication() {
		GenericUtility.setApplicationContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeUserDatabase() {
		new DBManager().closeConnection();
	}

	@Test
	public void newInstallCopiesBothAssetsAtTheManifestVersion() throws Exception {
		new File(DBAdmin.getDBPathBase()).delete();
		new File(DBAdmin.getDatabasePath() + "EAMMobile1.sqlite").delete();

		DBAdmin.copyDatabaseIfNeeded(null);

		assertTrue(new File(DBAdmin.getDBPathBase()).exists());
		assertEquals("EAMMobile1.sqlite", DBAdmin.getCurrentDBName());
		assertEquals("12210", DBAdmin.getDBVersionInPath(DBAdmin.getDBPath()));
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(12210, app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getInt("DBVERSION"));

		DBManager db = new DBManager();
		assertEquals("NO", GenericUtility.getInstallParameterValue("MOBAUDIT"));
		// the grid list DataSync downloads, each grid's table with its key columns
		GridData grids = db.getData("select LET_DATAGRID, LET_TABLENAME from r5listentity where let_seqno > 0 order by let_seqno");
		assertTrue(grids.fieldValues.size() > 40);
		assertEquals(0, db.getData("select LET_TABLENAME from r5listentity where not exists (select 1 from R5SYSCOLUMNS"
				+ " where TABLE_NAME = LET_TABLENAME and PRIMARY_KEY = '+')").fieldValues.size());
		// grid rows carry no DMLTYPE: they must count as server rows
		db.executeNonQuery("INSERT INTO R5EVENTS (EVT_CODE) VALUES (?)", new Object[]{"W1"});
		assertEquals("N", db.queryScalar("SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = 'W1'"));
	}

	@Test
	public void olderDatabaseIsUpgradedAndOneBelow11102Replaced() {
		DBAdmin.copyDatabaseIfNeeded(null);
		String path = DBAdmin.getDBPath();
		setVersionDropTableAddWorkOrder(path, "12100");

		DBAdmin.copyDatabaseIfNeeded(path);

		assertEquals("12210", DBAdmin.getDBVersionInPath(path));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, count(db, "SELECT 1 FROM sqlite_master WHERE name = 'R5MAPSCONSENT'"));
		assertEquals(1, count(db, "SELECT 1 FROM R5EVENTS WHERE EVT_CODE = 'OLD1'"));
		db.close();

		setVersionDropTableAddWorkOrder(path, "11000");
		DBAdmin.copyDatabaseIfNeeded(path);

		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, count(db, "SELECT 1 FROM R5EVENTS WHERE EVT_CODE = 'OLD1'"));
		db.close();
	}

	private static int count(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static void setVersionDropTableAddWorkOrder(String path, String version) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE R5APPSETTINGS SET AST_VALUE = ? WHERE AST_NAME IN ('DBVERSION', 'CODEVERSION')", new Object[]{version});
		db.execSQL("DROP TABLE IF EXISTS R5MAPSCONSENT");
		db.execSQL("INSERT INTO R5EVENTS (EVT_CODE) VALUES ('OLD1')");
		db.close();
	}
}
