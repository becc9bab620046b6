package com.branerix.android.eam.tablet.custom;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.activity.ScannerActivity;

import java.io.IOException;

/**
 * Camera preview of the scanner: shows the frames of ScannerActivity's camera and hands each one
 * to the preview callback, with autofocus running while the surface exists.
 */
public class ScannerView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera.PreviewCallback mPreviewCallback;
	private Camera.AutoFocusCallback mAutoFocusCallback;

	public ScannerView(Context context, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		mPreviewCallback = previewCallback;
		mAutoFocusCallback = autoFocusCallback;
		getHolder().addCallback(this);
	}

	/**
	 * Turns the preview of the camera to the display's rotation.
	 */
	public static void setCameraDisplayOrientation(Activity activity, int cameraId) {
		Camera camera = ScannerActivity.mCamera;
		if (camera == null) {
			return;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Camera camera = ScannerActivity.mCamera;
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Camera camera = ScannerActivity.mCamera;
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// the preview was not running
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(mPreviewCallback);
			camera.startPreview();
			camera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// ScannerActivity releases the camera when it pauses
	}
}
