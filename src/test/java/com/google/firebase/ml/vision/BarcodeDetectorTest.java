package com.google.firebase.ml.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.os.Looper;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Camera frames (NV21) handed to the detector the way ScannerActivity's preview callback does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeDetectorTest {

	private static final int W = 320, H = 240;

	/** An NV21 frame (white, grey chroma) with the code drawn so that the given rotation makes it upright. */
	private static byte[] frame(BitMatrix code, boolean turnedLeft) {
		byte[] nv21 = new byte[W * H * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				int fx = turnedLeft ? y : x, fy = turnedLeft ? code.getWidth() - 1 - x : y;
				if (code.get(x, y))
					nv21[(fy + 10) * W + fx + 10] = 0;
			}
		}
		return nv21;
	}

	private static List<String> detect(FirebaseVisionBarcodeDetector detector, byte[] data, int rotation) {
		final List<String> found = new ArrayList<String>();
		FirebaseVisionImage image = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder()
				.setWidth(W).setHeight(H).setFormat(ImageFormat.NV21).setRotation(rotation).build());
		detector.detectInImage(image).addOnSuccessListener(barcodes -> {
			for (FirebaseVisionBarcode barcode : barcodes)
				found.add(barcode.getDisplayValue());
		});
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	@Test
	public void decodesQrCodeAndRotatedLinearCode() throws Exception {
		FirebaseVisionBarcodeDetector qrOnly = FirebaseVision.getInstance().getVisionBarcodeDetector(
				new FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE).build());
		byte[] qr = frame(new MultiFormatWriter().encode("WO-10023", BarcodeFormat.QR_CODE, 200, 200), false);
		assertEquals(Arrays.asList("WO-10023"), detect(qrOnly, qr, FirebaseVisionImageMetadata.ROTATION_0));

		// a CODE_128 label seen sideways: only the ROTATION_90 metadata makes its bars readable
		byte[] label = frame(new MultiFormatWriter().encode("EQ-7731", BarcodeFormat.CODE_128, 220, 60), true);
		assertEquals(Arrays.asList("EQ-7731"), detect(FirebaseVision.getInstance().getVisionBarcodeDetector(), label, FirebaseVisionImageMetadata.ROTATION_90));
		assertTrue(detect(qrOnly, label, FirebaseVisionImageMetadata.ROTATION_90).isEmpty());
	}
}
