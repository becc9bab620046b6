package com.branerix.android.eam.common.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branerix.android.eam.common.struct.GridData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Grid responses as Query reads them (XMLDecoder.getFault, then decodeResponseAsGridData2): rows,
 * paging flag and cursor, empty grids, faults; columns found by name in any case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridResponseTest {

	private static String envelope(String metaData, String fields, String data) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Header><Session><sessionId>S1</sessionId></Session></soapenv:Header><soapenv:Body>"
				+ "<MP0118_GetGridHeaderData_001_Result xmlns=\"http://schemas.datastream.net/MP_functions/MP0118_GetGridHeaderData_001_Result\">"
				+ "<GRIDRESULT><GRID><METADATA>" + metaData + "</METADATA><FIELDS>" + fields + "</FIELDS><DATA>" + data
				+ "</DATA></GRID></GRIDRESULT></MP0118_GetGridHeaderData_001_Result></soapenv:Body></soapenv:Envelope>";
	}

	private static final String FIELDS = "<FIELD aliasnum=\"1\" name=\"evt_code\" order=\"0\"/><FIELD aliasnum=\"2\" name=\"evt_desc\" order=\"1\"/>"
			+ "<FIELD aliasnum=\"3\" name=\"evt_target\" order=\"2\"/><FIELD aliasnum=\"4\" name=\"evt_downtime\" order=\"3\"/>";

	@Test
	public void rowsPagingAndColumnsByNameInAnyCase() throws Exception {
		String meta = "<GRIDID>1</GRIDID><GRIDNAME>WCJOBM</GRIDNAME><DATASPYID/><DATASPYNAME/><NUMBEROFROWSFIRSTRETURNED>2</NUMBEROFROWSFIRSTRETURNED>"
				+ "<CURSORPOSITION>51</CURSORPOSITION><MORERECORDPRESENT>+</MORERECORDPRESENT><CURRENTCURSORPOSITION>52</CURRENTCURSORPOSITION><RECORDS>60</RECORDS>";
		String data = "<ROW id=\"51\"><D n=\"1\">W1001</D><D n=\"2\">Pump &amp; valve</D><D n=\"3\">2024-03-07 09:05:00.0</D><D n=\"4\">1.5</D></ROW>"
				+ "<ROW id=\"52\"><D n=\"1\">W1002</D><D n=\"2\"></D><D n=\"4\">0</D></ROW>";
		String response = envelope(meta, FIELDS, data);

		assertNull(XMLDecoder.getFault(response));
		GridData grid = XMLDecoder.decodeResponseAsGridData2(response);
		assertArrayEquals(new String[] { "evt_code", "evt_desc", "evt_target", "evt_downtime" }, grid.fieldName);
		assertTrue(grid.moreData);
		assertEquals(52, grid.currentPosition);
		assertEquals(2, grid.fieldValues.size());
		assertEquals("W1001", grid.fieldValues.get(0)[0]);
		assertEquals("Pump & valve", grid.getFieldAsString("EVT_DESC", 0));
		assertEquals("2024-03-07 09:05", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(grid.getFieldAsDate("Evt_Target", 0)));
		assertEquals(1.5, grid.getFieldAsNumber("EVT_DOWNTIME", 0).doubleValue(), 0);
		// an empty cell and a cell left out are null
		assertNull(grid.getFieldAsString("evt_desc", 1));
		assertNull(grid.getFieldAsDate("evt_target", 1));
		assertNull(grid.getFieldAsString("no_such_column", 0));
		assertEquals(-1, grid.getIndex("no_such_column"));

		GridData list = grid.reBuildGridForChildListView(new String[] { "EVT_DOWNTIME", "EVT_CODE" });
		assertArrayEquals(new String[] { "0", "W1002" }, list.fieldValues.get(1));
	}

	@Test
	public void lastPageEmptyGridAndPositionalMetaData() {
		// the flag and cursor read by position (7th and 8th METADATA child) as the old decoder did
		String meta = "<A>1</A><B>G</B><C/><D/><E>50</E><F>1</F><G>-</G><H>0</H><I>0</I>";
		GridData empty = XMLDecoder.decodeResponseAsGridData2(envelope(meta, FIELDS, ""));
		assertFalse(empty.moreData);
		assertEquals(0, empty.currentPosition);
		assertEquals(0, empty.fieldValues.size());
		assertEquals(4, empty.fieldName.length);
		assertEquals(3, empty.getIndex("EVT_DOWNTIME"));
	}

	@Test
	public void pagingFlagAndCursorReadByPositionAlsoAsTheLastChildren() {
		// seven METADATA children, the seventh the flag; eight, the eighth the cursor
		assertTrue(XMLDecoder.decodeResponseAsGridData2(envelope("<A>1</A><B>G</B><C/><D/><E>50</E><F>1</F><G>+</G>", FIELDS, "")).moreData);
		assertEquals(50, XMLDecoder.decodeResponseAsGridData2(envelope("<A>1</A><B>G</B><C/><D/><E>50</E><F>1</F><G>+</G><H>50</H>", FIELDS, "")).currentPosition);
	}

	@Test
	public void faultCodeAndMessageComeFromTheText() {
		String fault = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
				+ "<faultcode>soapenv:Server</faultcode><soapenv:faultstring>Device not registered</soapenv:faultstring><detail>"
				+ "<ns1:Exception xmlns:ns1=\"x\"><ns1:Message>Device not registered</ns1:Message><ns1:ReasonCode>5</ns1:ReasonCode>"
				+ "</ns1:Exception></detail></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
		assertEquals("Device not registered", XMLDecoder.getFault(fault));
		assertEquals("5", XMLDecoder.getFaultCode(fault));
	}
}
