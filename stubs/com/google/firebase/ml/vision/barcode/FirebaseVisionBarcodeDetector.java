/*
 * Small replacement for Firebase ML Kit vision (FirebaseVisionBarcodeDetector), written for this
 * project's caller tablet/activity/ScannerActivity: decodes every barcode in a frame with ZXing and
 * completes the returned Task with them (an empty list when the frame holds none).
 */
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseVisionBarcodeDetector implements Closeable {

	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private MultiFormatReader reader = new MultiFormatReader();

	/** Options null: every format ZXing reads. */
	public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (options != null && options.formats.contains(FirebaseVisionBarcode.FORMAT_QR_CODE)) {
			List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
	}

	public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
		TaskCompletionSource<List<FirebaseVisionBarcode>> result = new TaskCompletionSource<List<FirebaseVisionBarcode>>();
		try {
			if (reader == null)
				throw new IllegalStateException("The barcode detector is closed");
			List<FirebaseVisionBarcode> barcodes = new ArrayList<FirebaseVisionBarcode>();
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource()));
			try {
				for (Result found : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints))
					barcodes.add(new FirebaseVisionBarcode(found.getText()));
			} catch (NotFoundException e) {
				// no barcode in this frame
			}
			result.setResult(barcodes);
		} catch (RuntimeException e) {
			result.setException(e);
		}
		return result.getTask();
	}

	public void close() throws IOException {
		reader = null;
	}
}
