package com.branerix.android.eam.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branerix.android.eam.common.dal.DBAdmin;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.UIcls.CustomFields;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.queries.services.CustomFieldService;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.controller.TrnscLogController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Disconnected mode: LocalService answers grids from the local tables and hands model requests to
 * the services, which change the tables and queue the change for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalServiceTest {

	private DBManager db;

	@Before
	public void freshUserDatabase() {
		GenericUtility.setApplicationContext(RuntimeEnvironment.getApplication());
		new File(DBAdmin.getDatabasePath() + "EAMMobile1.sqlite").delete();
		DBAdmin.copyDatabaseIfNeeded(null);
		User user = new User();
		user.setId("TECH1");
		user.setGrp("MOBILE");
		user.setLoginOrg("ORG1");
		user.setUserTag("1");
		GenericUtility.getSessionData().setLogInUser(user);
		db = new DBManager();
	}

	@After
	public void closeUserDatabase() {
		db.closeConnection();
	}

	@Test
	public void gridIsFilteredSortedAndPagedLocally() {
		workOrder("W100", "ORG1", "Pump repair", null);
		workOrder("W200", "ORG1", "Valve check", null);
		workOrder("X300", "ORG1", "Replace pump seal", null);
		workOrder("W400", "ORG2", "Pump in other org", null);
		workOrder("W500", "ORG1", "Fan", null);
		workOrder("W510", "ORG1", "Child of W500", "MEC");

		QueryParameters parameters = new QueryParameters();
		parameters.addFilter("EVT_CODE", "W", QueryParameterOperatorType.QueryParameterOperatorStartsWith, FilterJoinerType.FilterJoinerOr, true, false, 1);
		parameters.addFilter("evt_desc", "PUMP", QueryParameterOperatorType.QueryParameterOperatorContains, FilterJoinerType.FilterJoinerAnd, false, true, 2);
		parameters.addFilter("EVT_ORG", "ORG1");
		parameters.addSort("EVT_CODE", SortType.SortTypeDesc);

		GridData page = grid("WCJOBM", parameters, 2, 1);
		assertEquals("X300", page.getFieldAsString("EVT_CODE", 0));
		assertEquals("W500", page.getFieldAsString("evt_code", 1));
		assertTrue(page.moreData);
		assertEquals(2, page.currentPosition);

		page = grid("WCJOBM", parameters, 2, page.currentPosition + 1);
		assertEquals(2, page.fieldValues.size());
		assertEquals("W200", page.getFieldAsString("EVT_CODE", 0));
		assertEquals("W100", page.getFieldAsString("EVT_CODE", 1));
		assertFalse(page.moreData);
	}

	@Test
	public void addAndUpdateOfAWorkOrderLandInItsTableAndTheQueue() {
		R5EVENTS workOrder = new R5EVENTS();
		workOrder.EVT_DESC = "Leaking pump";
		workOrder.EVT_ORG = "ORG1";
		QueryResponse added = run(QueryRequestType.QueryRequestTypeAdd, workOrder);

		assertEquals(QueryResponseType.QueryResponseTypeSuccess, added.responseType);
		String code = (String) ((HashMap<?, ?>) added.data.get(0)).get("JOBNUM");
		assertEquals("A", db.queryScalar("SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = '" + code + "'"));
		GridData queue = db.getData("SELECT * FROM R5QUEUE ORDER BY QUE_ID");
		assertEquals(1, queue.fieldValues.size());
		assertEquals("R5EVENTS", queue.getFieldAsString("QUE_TABLENAME", 0));
		assertEquals("A", queue.getFieldAsString("QUE_DMLFLAG", 0));
		assertEquals("JOBNUM=" + code + "^ORGANIZATIONCODE=ORG1", queue.getFieldAsString("QUE_PARAMETERS", 0));

		workOrder.EVT_DESC = "Leaking pump, seal replaced";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, run(QueryRequestType.QueryRequestTypeSync, workOrder).responseType);

		assertEquals("Leaking pump, seal replaced", db.queryScalar("SELECT EVT_DESC FROM R5EVENTS WHERE EVT_CODE = '" + code + "'"));
		assertEquals("A", db.queryScalar("SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = '" + code + "'"));
		assertEquals("M", db.queryScalar("SELECT QUE_DMLFLAG FROM R5QUEUE WHERE QUE_ID = (SELECT MAX(QUE_ID) FROM R5QUEUE)"));
	}

	@Test
	public void rollbackRestoresTheDownloadedRecord() {
		workOrder("W700", "ORG1", "As downloaded", null);
		QueryArgs get = new QueryArgs();
		get.requestType = QueryRequestType.QueryRequestTypeGetModel;
		get.requestName = "R5EVENTS";
		get.parameters = new QueryParameters();
		get.parameters.addField("JOBNUM", "W700");
		get.parameters.addField("ORGANIZATIONCODE", "ORG1");
		R5EVENTS workOrder = (R5EVENTS) new LocalService().runRequest(get).data.get(0);

		workOrder.EVT_DESC = "Changed offline";
		run(QueryRequestType.QueryRequestTypeSync, workOrder);
		assertEquals("M", db.queryScalar("SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = 'W700'"));
		assertEquals(db.queryScalar("SELECT QUE_ID FROM R5QUEUE"), db.queryScalar("SELECT RBK_QUEID FROM R5ROLLBACKDATA"));

		QueryResponse rolledBack = run(QueryRequestType.QueryRequestTypeRollback, workOrder);

		assertEquals(QueryResponseType.QueryResponseTypeSuccess, rolledBack.responseType);
		assertEquals("As downloaded", db.queryScalar("SELECT EVT_DESC FROM R5EVENTS WHERE EVT_CODE = 'W700'"));
		assertEquals("N", db.queryScalar("SELECT DMLTYPE FROM R5EVENTS WHERE EVT_CODE = 'W700'"));
		assertNull(db.queryScalar("SELECT RBK_QUEID FROM R5ROLLBACKDATA"));
	}

	@Test
	public void aWorkOrderAddedLocallyKeepsTheActivitiesOfItsNewStandardWorkOrder() {
		db.executeNonQuery("INSERT INTO R5STANDWACTS (WAC_STANDWORK, WAC_ACT, WAC_START) VALUES ('SW1', 10, 1), ('SW1', 20, 1)");
		R5EVENTS workOrder = new R5EVENTS();
		workOrder.EVT_DESC = "Leaking pump";
		workOrder.EVT_ORG = "ORG1";
		run(QueryRequestType.QueryRequestTypeAdd, workOrder);

		workOrder.EVT_STANDWORK = "SW1";
		workOrder.EVT_CONFIRMDELETE = "true";
		assertEquals(QueryResponseType.QueryResponseTypeSuccess, run(QueryRequestType.QueryRequestTypeSync, workOrder).responseType);

		assertEquals("2", db.queryScalar("SELECT COUNT(*) FROM R5ACTIVITIES WHERE ACT_EVENT = '" + workOrder.EVT_CODE + "'"));
	}

	@Test
	public void aNumberOnTheOnlyBoundOfACustomFieldIsValid() {
		CustomField flowRate = new CustomField();
		flowRate.CFD_PROTYPE = CustomFields.NUM;
		flowRate.CFD_PROTEXT = "Flow rate";
		flowRate.CFD_PROMAX = "100";
		flowRate.CFD_PRVNUMERICVALUE = "100";

		assertNull(new CustomFieldService().validateCFDFields(new ArrayList<>(Arrays.asList(flowRate)), null));
	}

	@Test
	public void clearingTheWorkOrderCommentsTakesThoseOfEveryLocalWorkOrder() {
		workOrder("100010", "ORG1", "Six-character code", null);
		workOrder("W100", "ORG1", "Pump repair", null);
		db.executeNonQuery("INSERT INTO R5ADDETAILS (ADD_ENTITY, ADD_RENTITY, ADD_CODE, ADD_LINE, ADD_TEXT, DMLTYPE) VALUES "
				+ "('EVNT', 'EVNT', '100010', 10, 'Work order', 'N'), ('EVNT', 'EVNT', 'W100#10', 10, 'Activity', 'N'), ('EVNT', 'EVNT', 'H200', 10, 'History', 'N')");
		DataSyncUtility.clearDataForGrid("BCCOMWO", "R5ADDETAILS");
		assertEquals("H200", db.queryScalar("SELECT group_concat(ADD_CODE) FROM R5ADDETAILS"));
	}

	/** Deleting a queued labour booking from the transaction log leaves a cost queued under the same key. */
	@Test
	public void deletingAQueuedChangeLeavesThoseOfOtherTables() {
		for (String table : new String[]{"R5BOOKEDLABOR", "R5ADDCOSTS"})
			db.executeNonQuery("INSERT INTO R5QUEUE (QUE_TABLENAME, QUE_TABLEKEY, QUE_DMLFLAG, QUE_PARAMETERS, QUE_SKIPFLAG) VALUES (?, 'W100', 'A', 'JOBNUM=W100', 'N')",
					new Object[]{table});
		assertTrue(new TrnscLogController().deleteTransactionForTableName("R5BOOKEDHOURS", "JOBNUM=W100", "W100"));
		assertEquals("R5ADDCOSTS", db.queryScalar("SELECT GROUP_CONCAT(QUE_TABLENAME) FROM R5QUEUE"));
	}

	private void workOrder(String code, String org, String description, String jobType) {
		db.executeNonQuery("INSERT INTO R5EVENTS (EVT_CODE, EVT_ORG, EVT_DESC, EVT_JOBTYPE, EVT_STATUS, EVT_RSTATUS) VALUES (?, ?, ?, ?, 'R', 'R')",
				new Object[]{code, org, description, jobType});
	}

	private static GridData grid(String name, QueryParameters parameters, int rows, int position) {
		QueryArgs args = new QueryArgs();
		args.requestType = QueryRequestType.QueryRequestTypeGetGrid;
		args.requestName = name;
		args.parameters = parameters;
		args.rows = rows;
		args.currentPosition = position;
		QueryResponse response = new LocalService().runRequest(args);
		assertEquals(response.fault, QueryResponseType.QueryResponseTypeSuccess, response.responseType);
		return response.gridData;
	}

	private static QueryResponse run(QueryRequestType type, R5EVENTS model) {
		QueryArgs args = new QueryArgs();
		args.requestType = type;
		args.requestName = "";
		args.model = model;
		args.parameters = new QueryParameters();
		return new LocalService().runRequest(args);
	}
}
