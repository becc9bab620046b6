/*
 * Small replacement for Firebase ML Kit vision (FirebaseVisionImageMetadata), written for this
 * project's caller tablet/activity/ScannerActivity: size, pixel format and rotation of a camera
 * frame.
 */
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {

	public static final int ROTATION_0 = 0;
	public static final int ROTATION_90 = 1;
	public static final int ROTATION_180 = 2;
	public static final int ROTATION_270 = 3;

	final int width;
	final int height;
	final int format;
	final int rotation;

	private FirebaseVisionImageMetadata(int width, int height, int format, int rotation) {
		this.width = width;
		this.height = height;
		this.format = format;
		this.rotation = rotation;
	}

	public static class Builder {

		private int width;
		private int height;
		private int format;
		private int rotation = ROTATION_0;

		public Builder() {
		}

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		public Builder setFormat(int format) {
			this.format = format;
			return this;
		}

		public Builder setRotation(int rotation) {
			this.rotation = rotation;
			return this;
		}

		public FirebaseVisionImageMetadata build() {
			return new FirebaseVisionImageMetadata(width, height, format, rotation);
		}
	}
}
