/*
 * Small replacement for Firebase ML Kit vision (FirebaseVisionImage), written for this project's
 * caller tablet/activity/ScannerActivity: a camera frame (NV21 or YV12 bytes) with its metadata,
 * turned upright into a ZXing luminance source for the barcode detector.
 */
package com.google.firebase.ml.vision.common;

import android.graphics.ImageFormat;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public class FirebaseVisionImage {

	private final byte[] data;
	private final FirebaseVisionImageMetadata metadata;

	private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
		this.data = data;
		this.metadata = metadata;
	}

	public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
		return new FirebaseVisionImage(data, metadata);
	}

	/**
	 * The frame's luminance (the Y plane both formats start with), rotated clockwise by the
	 * metadata rotation so that the barcode reads upright. Used by the barcode detector.
	 */
	public LuminanceSource getLuminanceSource() {
		if (metadata.format != ImageFormat.NV21 && metadata.format != ImageFormat.YV12)
			throw new IllegalArgumentException("Unsupported image format " + metadata.format);
		int w = metadata.width;
		int h = metadata.height;
		boolean turned = metadata.rotation == FirebaseVisionImageMetadata.ROTATION_90
				|| metadata.rotation == FirebaseVisionImageMetadata.ROTATION_270;
		int outWidth = turned ? h : w;
		byte[] upright = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int ox = x, oy = y;
				if (metadata.rotation == FirebaseVisionImageMetadata.ROTATION_90) {
					ox = h - 1 - y;
					oy = x;
				} else if (metadata.rotation == FirebaseVisionImageMetadata.ROTATION_180) {
					ox = w - 1 - x;
					oy = h - 1 - y;
				} else if (metadata.rotation == FirebaseVisionImageMetadata.ROTATION_270) {
					ox = y;
					oy = w - 1 - x;
				}
				upright[oy * outWidth + ox] = data[y * w + x];
			}
		}
		int outHeight = turned ? w : h;
		return new PlanarYUVLuminanceSource(upright, outWidth, outHeight, 0, 0, outWidth, outHeight, false);
	}
}
