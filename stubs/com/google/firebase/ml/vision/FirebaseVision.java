/*
 * Small replacement for Firebase ML Kit vision (FirebaseVision), written for this project's caller
 * tablet/activity/ScannerActivity: hands out barcode detectors that decode with ZXing.
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

public class FirebaseVision {

	private static final FirebaseVision INSTANCE = new FirebaseVision();

	private FirebaseVision() {
	}

	public static FirebaseVision getInstance() {
		return INSTANCE;
	}

	/** A detector for every format ZXing reads. */
	public FirebaseVisionBarcodeDetector getVisionBarcodeDetector() {
		return new FirebaseVisionBarcodeDetector(null);
	}

	public FirebaseVisionBarcodeDetector getVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
		return new FirebaseVisionBarcodeDetector(options);
	}
}
