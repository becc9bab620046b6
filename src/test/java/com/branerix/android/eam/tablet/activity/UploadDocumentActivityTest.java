package com.branerix.android.eam.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.branerix.android.eam.EamTestSupport;
import com.branerix.android.eam.LaunchScreen;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.fragments.WorkOrderScreens;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.EamServer;

/**
 * A picture shared from another app comes to the log-in screen, which signs the user in
 * again and opens Upload Document; it is uploaded to a work order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LaunchScreen.TABLET)
public class UploadDocumentActivityTest {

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
	public void sharedPictureIsUploadedToAWorkOrder() throws Exception {
		EamTestSupport.logInAndSync(server, "ANNA", "anna2024", ConnectionMode.ConnectedMode);

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gauge.jpg");
		Files.write(picture.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 9, 9, (byte) 0xFF, (byte) 0xD9 });
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, share).setup().get();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
		final UploadDocumentActivity upload = Robolectric.buildActivity(UploadDocumentActivity.class, next(home, UploadDocumentActivity.class)).setup().get();

		upload.findViewById(R.id.etUploadToValue).performClick();
		final ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvlovlist);
		EamTestSupport.waitUntil("the work orders", 20000, () -> rows.getAdapter().getCount() > 1);
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof String[] && "10002".equals(((String[]) item)[0])) {
				row = i;
			}
		}
		rows.performItemClick(null, row, row);
		assertEquals("10002", ((EditText) upload.findViewById(R.id.etUploadToValue)).getText().toString());

		((EditText) upload.findViewById(R.id.etDocumentDesc)).setText("Pressure gauge reading");
		upload.findViewById(R.id.ibSave).performClick();
		final String[] message = new String[1];
		EamTestSupport.waitUntil("the upload", 20000, () -> upload.mProgress == null && (message[0] = WorkOrderScreens.alert()) != null);
		assertEquals("Document uploaded successfully.", message[0]);
	}

	private static Intent next(android.app.Activity from, Class<?> screen) throws InterruptedException {
		final Intent[] found = new Intent[1];
		EamTestSupport.waitUntil(screen.getSimpleName(), 20000, () -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
