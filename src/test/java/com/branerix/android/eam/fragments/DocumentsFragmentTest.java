package com.branerix.android.eam.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.branerix.android.eam.EAMAndroidPhoneApplication;
import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.activity.UploadPictureActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * On the phone: Upload Picture from a work order's actions, the picture taken from the
 * picture library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EAMAndroidPhoneApplication.class, qualifiers = LaunchScreen.PHONE)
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
		PhoneWorkOrder.resetPhoneFlags();
	}

	@Test
	public void pictureIsUploaded() throws Exception {
		UploadPictureActivity screen = PhoneWorkOrder.open(server, "10002", "Upload Picture", UploadPictureActivity.class);
		DocumentsFragment documents = (DocumentsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the documents", 20000, () -> screen.mProgress == null);

		documents.getView().findViewById(R.id.buttonLoadPicture).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		File picture = new File(screen.getCacheDir(), "door.jpg");
		Files.write(picture.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9 });
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		((EditText) documents.getView().findViewById(R.id.etDocumentDesc)).setText("Air filter, dirty");
		documents.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the upload", 20000, () -> screen.mProgress == null && !PhoneWorkOrder.alerts().isEmpty());

		assertEquals(Arrays.asList("The file has been uploaded successfully."), PhoneWorkOrder.alerts());
	}

	/** A picked picture that cannot be read: the copy's error is shown and nothing is attached. */
	@Test
	public void unreadablePictureIsNotAttached() throws Exception {
		UploadPictureActivity screen = PhoneWorkOrder.open(server, "10002", "Upload Picture", UploadPictureActivity.class);
		DocumentsFragment documents = (DocumentsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		EamTestSupport.waitUntil("the documents", 20000, () -> screen.mProgress == null);

		documents.getView().findViewById(R.id.buttonLoadPicture).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		File gone = new File(screen.getCacheDir(), "gone.jpg");
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
		EamTestSupport.waitUntil("the copy's error", 20000, () -> PhoneWorkOrder.alerts().size() == 1);
		((EditText) documents.getView().findViewById(R.id.etDocumentDesc)).setText("Air filter, dirty");
		documents.getView().findViewById(R.id.ibSave).performClick();
		EamTestSupport.waitUntil("the check", 20000, () -> PhoneWorkOrder.alerts().size() == 2);

		assertEquals("Please select picture.", PhoneWorkOrder.alerts().get(1));
	}
}
