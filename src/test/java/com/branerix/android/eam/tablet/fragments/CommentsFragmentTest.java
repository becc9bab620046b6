package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * Disconnected: a comment added to a work order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class CommentsFragmentTest {

	private EamServer server;

	@Before
	public void startServer() throws Exception {
		server = EamTestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		EamTestSupport.closeDatabases();
	}

	@Test
	public void commentIsAdded() throws Exception {
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, ConnectionMode.DisconnectedMode, "10002");
		CommentsFragment comments = WorkOrderScreens.menu(screen, R.id.comments, CommentsFragment.class);
		WorkOrderScreens.click(comments, R.id.ibNew);
		((EditText) comments.getView().findViewById(R.id.etComment)).setText("Filter frame bent, replaced as well.");
		WorkOrderScreens.click(comments, R.id.ibSave);

		// the screen opened again shows it with its author
		comments = WorkOrderScreens.reopen(screen, R.id.comments, CommentsFragment.class);
		List<String> shown = WorkOrderScreens.texts(comments.getView().findViewById(R.id.lvCommentList));
		assertTrue(shown.contains("Filter frame bent, replaced as well."));
		assertTrue(shown.stream().anyMatch(t -> t.startsWith("Created: ANNA")));
		assertEquals(Arrays.asList("R5ADDETAILS A"), WorkOrderScreens.queued());
	}
}
