package com.branerix.android.eam.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.GlobalInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.repackage.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mapping resources give XMLDecoder the body of each model and run request and the way back from
 * its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestMappingTest {

	@Test
	public void modelRequestIsWrittenAndItsResultReadThroughTheMappings() throws Exception {
		logIn();
		R5EVENTS workOrder = new R5EVENTS();
		workOrder.EVT_CODE = "W1";
		workOrder.EVT_DESC = "Pump";
		Calendar target = Calendar.getInstance();
		target.set(2024, Calendar.MARCH, 7, 9, 5, 0);
		workOrder.EVT_TARGET = target.getTime();

		SoapObject add = XMLDecoder.encodeRequest(null, QueryRequestType.QueryRequestTypeAdd, workOrder, new QueryParameters());

		assertEquals("AddWorkOrder", add.getName());
		assertEquals("Pump", add.getPropertyAsString("EVT_DESC"));
		assertEquals("3", ((SoapObject) add.getProperty("EVT_TARGET")).getPropertyAsString("MONTH"));
		assertTrue(!add.hasProperty("EVT_ORG"));

		String response = "<GetWorkOrder_Result><RECORD><EVT_CODE>W1</EVT_CODE><EVT_DESC>Pump</EVT_DESC>"
				+ "<EVT_TARGET><YEAR>2024</YEAR><MONTH>3</MONTH><DAY>7</DAY><HOUR>9</HOUR><MINUTE>5</MINUTE><SECOND>0</SECOND>"
				+ "<SUBSECOND>0</SUBSECOND><TIMEZONE>0</TIMEZONE></EVT_TARGET>"
				+ "<EVT_XCOORDINATE><VALUE>125</VALUE><NUMOFDEC>1</NUMOFDEC><SIGN>-</SIGN><UOM/></EVT_XCOORDINATE>"
				+ "</RECORD></GetWorkOrder_Result>";
		ArrayList<Object> records = XMLDecoder.decodeResponse("R5EVENTS", QueryRequestType.QueryRequestTypeGetModel, null,
				XMLDecoder.deserializeSoapSerializationEnvelopeKXml(response));

		R5EVENTS read = (R5EVENTS) records.get(0);
		assertEquals("Pump", read.EVT_DESC);
		assertEquals(target.getTime().getTime() / 1000, read.EVT_TARGET.getTime() / 1000);
		assertEquals(-12.5, read.EVT_XCOORDINATE.doubleValue(), 0);

		ArrayList<Object> added = XMLDecoder.decodeResponse(null, QueryRequestType.QueryRequestTypeAdd, workOrder,
				XMLDecoder.deserializeSoapSerializationEnvelopeKXml("<AddWorkOrder_Result><RECORD><JOBNUM>1001</JOBNUM></RECORD></AddWorkOrder_Result>"));
		assertEquals("1001", ((HashMap<?, ?>) added.get(0)).get("JOBNUM"));
	}

	@Test
	public void largeNumbersAreWrittenInPlainDigits() throws Exception {
		logIn();
		R5EVENTS workOrder = new R5EVENTS();
		workOrder.EVT_CODE = "W2";
		workOrder.EVT_DOWNTIME = 12500000.0;

		SoapObject add = XMLDecoder.encodeRequest(null, QueryRequestType.QueryRequestTypeAdd, workOrder, new QueryParameters());

		SoapObject cost = (SoapObject) add.getProperty("EVT_DOWNTIME");
		assertEquals("12500000", cost.getPropertyAsString("VALUE"));
		assertEquals("0", cost.getPropertyAsString("NUMOFDEC"));
	}

	private static void logIn() {
		User user = new User();
		user.setId("TECH1");
		user.setLoginOrg("ORG1");
		GlobalInfo.setEncGlobalInfoProperty("password", "secret");
		GenericUtility.getSessionData().setLogInUser(user);
	}
}
