package com.branerix.android.eam.tablet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.WOMainActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import server.EamServer;

/**
 * On the tablet: a photo taken with the camera and attached to a work order; disconnected,
 * the file waits for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class DocumentsFragmentTest {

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
	public void photoIsAttached() throws Exception {
		attachPhoto(ConnectionMode.DisconnectedMode);
		assertEquals(Arrays.asList("R5DOCUMENTS A"), WorkOrderScreens.queued());
	}

	/** Connected, the photo goes to the server at once (ANNA only reads PROD's work orders; 10002 is FAC's). */
	@Test
	public void photoIsUploadedConnected() throws Exception {
		attachPhoto(ConnectionMode.ConnectedMode);
		assertEquals(Collections.emptyList(), WorkOrderScreens.queued());
	}

	/** ANNA takes a photo for 10002 and saves it; the screen opened again lists it (from the local database or the server). */
	private void attachPhoto(ConnectionMode mode) throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		ShadowCamera.addCameraInfo(0, back);
		WOMainActivity screen = WorkOrderScreens.openWorkOrder(server, mode, "10002");
		DocumentsFragment documents = WorkOrderScreens.menu(screen, R.id.documents, DocumentsFragment.class);
		WorkOrderScreens.click(documents, R.id.ibNew);
		assertEquals(null, WorkOrderScreens.alert());
		assertTrue(documents.getView().findViewById(R.id.buttonLoadCamera).isEnabled());
		WorkOrderScreens.click(documents, R.id.buttonLoadCamera);
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo into the file behind the uri it was handed
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File pictures = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "EAMImages");
		Files.write(new File(pictures, photo.getLastPathSegment()).toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		WorkOrderScreens.settle();

		((EditText) documents.getView().findViewById(R.id.etDocumentDesc)).setText("Filter before replacement");
		assertTrue(documents.getView().findViewById(R.id.ibSave).isEnabled());
		WorkOrderScreens.click(documents, R.id.ibSave);
		assertTrue(WorkOrderScreens.notice(), WorkOrderScreens.notice().matches("Document \\w+ was saved successfully."));

		// the screen opened again lists it from the local database
		documents = WorkOrderScreens.reopen(screen, R.id.documents, DocumentsFragment.class);
		HorizontalListView cards = documents.getView().findViewById(R.id.lvActivityList);
		assertEquals(1, cards.getAdapter().getCount());
		assertTrue(WorkOrderScreens.texts(cards.getChildAt(0)).contains("Filter before replacement"));
	}
}
