/*
 * Small replacement for Firebase ML Kit vision (FirebaseVisionBarcodeDetectorOptions), written for
 * this project's caller tablet/activity/ScannerActivity: the barcode formats a detector looks for.
 */
package com.google.firebase.ml.vision.barcode;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionBarcodeDetectorOptions {

	final List<Integer> formats;

	private FirebaseVisionBarcodeDetectorOptions(List<Integer> formats) {
		this.formats = formats;
	}

	public static class Builder {

		private final List<Integer> formats = new ArrayList<Integer>();

		public Builder() {
		}

		public Builder setBarcodeFormats(int format, int... moreFormats) {
			formats.clear();
			formats.add(format);
			for (int more : moreFormats)
				formats.add(more);
			return this;
		}

		public FirebaseVisionBarcodeDetectorOptions build() {
			return new FirebaseVisionBarcodeDetectorOptions(new ArrayList<Integer>(formats));
		}
	}
}
