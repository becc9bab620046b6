/*
 * Small replacement for Firebase ML Kit vision (FirebaseVisionBarcode), written for this project's
 * caller tablet/activity/ScannerActivity: one barcode found in an image, with its decoded text.
 */
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcode {

	public static final int FORMAT_QR_CODE = 256;

	private final String displayValue;

	FirebaseVisionBarcode(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}
