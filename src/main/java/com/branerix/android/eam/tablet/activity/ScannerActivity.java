/*
 * Shows a live camera preview, runs Firebase ML Vision barcode detection on preview frames, and
 * hands the first non-blank decoded value to the static delegate before closing the screen.
 * onResume opens the back camera, builds the preview view and the detector, and starts an
 * orientation listener; onPause undoes all three. Each frame goes through previewCb, which
 * detaches itself until the asynchronous detection finishes, so only one frame is analysed at a
 * time. Autofocus runs as a loop between mAutoFocusCB and doAutoFocus on mAutoFocusHandler, and it
 * stops once mPreviewing is false.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.EAMAndroidApplication;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.custom.ScannerView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that scans a barcode from the camera preview with Firebase ML Vision and returns the result
 */
public class ScannerActivity extends Activity {
    /**
     * Maps display rotation (Surface.ROTATION_*) to image rotation in degrees; it is filled by the
     * static block and read for every analysed frame.
     */
    private static final SparseIntArray mORIENTATIONS = new SparseIntArray();
    /**
     * Static, so the camera handle is shared by every instance; it is null whenever no camera is
     * open, and the callbacks check for that before using it.
     */
    public static Camera mCamera;
    public static String mCntrName;
    /**
     * Must be set before a barcode is decoded, because the success listener calls it without a
     * null check and passes mCntrName as the first argument.
     */
    public static ScannerInputHandler mDelegate;
    private Handler mAutoFocusHandler;
    private FirebaseVisionBarcodeDetector mDetector;
    private OrientationEventListener mOrientationEventListener;
    private ScannerView mPreview;
    /**
     * Set true once the preview is built and false on release; doAutoFocus reads it to stop the
     * focus loop after the camera is freed.
     */
    private boolean mPreviewing;

    /**
     * One step of the autofocus loop: each focus request ends in mAutoFocusCB, which posts this
     * runnable again.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (mPreviewing)
                mCamera.autoFocus(mAutoFocusCB);
        }
    };

    /**
     * Frame handler: converts an NV21 preview frame into a FirebaseVisionImage and starts
     * asynchronous barcode detection on it.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A late frame can arrive after releaseCamera has nulled the static camera, so it is
            // dropped here.
            if (data == null || camera == null || mCamera == null) {
                return;
            }
            // Detaches the callback so no further frames are queued while detection runs; both
            // listeners below reattach it.
            mCamera.setPreviewCallback(null);

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            int rotation = getWindowManager().getDefaultDisplay().getRotation();

            // SparseIntArray.get returns 0 for a key it does not hold, which then selects
            // ROTATION_0. Example: a portrait display, ROTATION_0, maps to 90 and gives
            // ROTATION_90.
            int orientation = mORIENTATIONS.get(rotation);
            int rotationDegree = FirebaseVisionImageMetadata.ROTATION_0;
            switch (orientation) {
                case 0:
                    rotationDegree = FirebaseVisionImageMetadata.ROTATION_0;
                    break;
                case 90:
                    rotationDegree = FirebaseVisionImageMetadata.ROTATION_90;
                    break;
                case 180:
                    rotationDegree = FirebaseVisionImageMetadata.ROTATION_180;
                    break;
                case 270:
                    rotationDegree = FirebaseVisionImageMetadata.ROTATION_270;
                    break;
                // Unreachable with the four values in the table, but if reached the rotation stays
                // at ROTATION_0 after logging.
                default:
                    Logger.log("ERROR", "Bad rotation value: " + orientation);
                    break;
            }

            // Width and height come from the camera's current preview size, so the byte array must
            // be a frame of exactly that size.
            FirebaseVisionImage image = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder()
                    .setWidth(size.width)
                    .setHeight(size.height)
                    .setFormat(ImageFormat.NV21)
                    .setRotation(rotationDegree)
                    .build());

            mDetector.detectInImage(image)
                    .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionBarcode>>() {
                        @Override
                        public void onSuccess(List<FirebaseVisionBarcode> firebaseVisionBarcodes) {

                            // Task completed successfully
                            if (mCamera != null) {
                                // Reattached before the results are checked, so scanning continues
                                // when the list is empty or every value is blank.
                                mCamera.setPreviewCallback(previewCb);

                                // Only the first barcode with a non-blank display value is used;
                                // the break skips the rest.
                                for (FirebaseVisionBarcode acode : firebaseVisionBarcodes) {

                                    String aCodeValue = acode.getDisplayValue();
                                    if (!GenericUtility.isStringBlank(aCodeValue)) {
                                        mDelegate.notifyScannerInput(mCntrName,
                                                new String[]{aCodeValue});

                                        // The detector is closed here as well as in onPause, since
                                        // finish() is followed by onPause.
                                        try {
                                            mDetector.close();
                                        } catch (IOException e1) {
                                            Logger.printStackTrace(e1);
                                        }
                                        // Ends the screen after one successful scan; any later
                                        // callbacks find mCamera null once onPause has released
                                        // it.
                                        ScannerActivity.this.finish();
                                        break;
                                    }
                                }
                            }
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Task failed with an exception

                                    if (mCamera != null) {
                                        // A failed detection only logs the error and resumes
                                        // scanning with the next frame.
                                        mCamera.setPreviewCallback(previewCb);
                                    }
                                    Logger.printStackTrace(e);
                                }
                            });
        }
    };

    /**
     * Waits one second after each focus attempt, successful or not, before doAutoFocus focuses
     * again.
     */
    Camera.AutoFocusCallback mAutoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    static {
        // The degrees are 90 less than the display rotation, wrapping around 360 (0 gives 90, 90
        // gives 0, 180 gives 270, 270 gives 180).
        mORIENTATIONS.append(Surface.ROTATION_0, 90);
        mORIENTATIONS.append(Surface.ROTATION_90, 0);
        mORIENTATIONS.append(Surface.ROTATION_180, 270);
        mORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner);

        TextView pageTitle = (TextView) findViewById(R.id.tvPageTitle);
        pageTitle.setText(GenericUtility.getString("Scan"));
        ImageButton btnBack = (ImageButton) findViewById(R.id.ibClose);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScannerActivity.this.finish();
            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Reports each key, touch or trackball event to the application object through touch().
        EAMAndroidApplication.getApp().touch();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                setCamera();
            }

        };

        // run() is called directly, so the camera is opened synchronously on the calling thread
        // before the detector is created.
        r.run();

        String qrcode = getIntent().getStringExtra("QRCODE");
        // The QR-only detector is used only when the "QRCODE" extra equals "true"; a missing extra
        // or any other value gives the default detector.
        if (GenericUtility.isStringEqual(qrcode, "true")) {
            FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder()
                    .setBarcodeFormats(
                            FirebaseVisionBarcode.FORMAT_QR_CODE)
                    .build();

            mDetector = FirebaseVision.getInstance()
                    .getVisionBarcodeDetector(options);
        } else {
            mDetector = FirebaseVision.getInstance()
                    .getVisionBarcodeDetector();
        }

        // The listener is built once per instance and reused, so it is only disabled and enabled
        // again across pause and resume.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(ScannerActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // start camera adjustments only if an orientation hit min level
                    if (orientation >= 250 || orientation < 90) {
                        // Runs for readings of at least 250 or below 90 degrees, including
                        // ORIENTATION_UNKNOWN (-1), which is below 90; the display orientation is
                        // then recomputed for the back camera.
                        int currentCamID = getCurrentCameraID();
                        ScannerView.setCameraDisplayOrientation(ScannerActivity.this, currentCamID);
                    }
                }
            };
        }

        // Check if we can recognize any orientation
        if (mOrientationEventListener.canDetectOrientation()) {
            // enable orientation listener
            mOrientationEventListener.enable();
        }
    }

    /**
     * Returns the index of the first back-facing camera, or 0 when there is no back camera or no
     * camera at all.
     */
    private static int getCurrentCameraID() {
        int totalNumberCams = Camera.getNumberOfCameras();
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int camID = 0;

        for (int i = 0; i < totalNumberCams; i++) {
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camID = i;
                break;
            }
        }
        return camID;
    }

    private void setCamera() {

        // The Handler is bound to the looper of the calling thread, so the focus loop's delayed
        // posts run on that thread.
        mAutoFocusHandler = new Handler();

        // Create an instance of Camera
        if (mCamera != null) {
            // Frees any camera still held through the static field before a new one is opened.
            releaseCamera();
        }

        // May be null, because getCameraInstance swallows the exception from Camera.open.
        mCamera = getCameraInstance();

        // Create our Preview view and set it as the content of our activity.
        mPreview = new ScannerView(this, previewCb, mAutoFocusCB);

        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
        preview.addView(mPreview);

        // Starts the autofocus loop's guard; releaseCamera clears it before the camera is freed.
        mPreviewing = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disabled first, so no orientation change tries to adjust a camera that is about to be
        // released.
        mOrientationEventListener.disable();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                releaseCamera();
            }

        };
        r.run();

        try {
            // A new detector is created on each resume, so closing here matches that setup.
            mDetector.close();
        } catch (IOException e) {
            Logger.printStackTrace(e);
        }
    }

    public static Camera getCameraInstance() {
        Camera mCamera = null;
        try {
            // Camera.open throws when the camera is in use or unavailable; the empty catch turns
            // that into a null return.
            mCamera = Camera.open(getCurrentCameraID());
        } catch (Exception e) {

        }
        return mCamera;
    }

    @SuppressWarnings("deprecation")
    private void releaseCamera() {
        if (mCamera != null) {
            mPreviewing = false;
            // Removing the callback before release() stops further frames from reaching previewCb
            // for a freed camera.
            mCamera.setPreviewCallback(null);
            mCamera.release(); // release the camera for other applications
            mCamera = null;
            mPreview = null;
        }
    }
}
