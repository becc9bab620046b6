/*
 * Shows, previews and adds documents for either a work order or an equipment record, working
 * through a DocumentsDataController whose results come back through the public methods here that
 * take NotificationData. onViewCreated picks the entity ("EVNT" when mWONum is set, "OBJ" when
 * only mEquipNum is set) and wires the controls, and sendDataRVFrgmnt switches to another record
 * and reloads. addDocument starts a new entry by putting a fresh record with DOC_TYPE "U" into the
 * controller. The camera or the photo picker copies an image into the app cache and writes its
 * path and name onto that record, and Save validates and submits it. Picking a listed document
 * copies it into the same controller record and previews it in a shared WebView, whose tag holds
 * the path that the full-screen dialog opens.
 */
package com.branerix.android.eam.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.activity.R;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.DocumentListAdapter;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.HorizontalListView;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.ReportDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * @description:Display the list of Documents
 */
public class DocumentsFragment extends EAMBaseFragment {

    private static final int mREQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY = 22;
    /**
     * Request code sent with the camera capture intent; onActivityResult acts only on this code.
     */
    private static final int mREQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA = 23;
    private Button mCameraBtn;
    private Button mPickBtn;

    private HorizontalListView mLvDocList;
    /**
     * Documents from the last GetDocuments callback, read as R5DOCUMENTS. Positions match the
     * adapter rows built in showDocumentsList, so initItemClicked can index it by the selected
     * position.
     */
    private ArrayList<Object> mDocData;
    /**
     * Set by the host before the view is created. Whichever of mWONum and mEquipNum is non-null
     * picks the entity, and mWONum wins when both are set.
     */
    public String mWONum;
    public String mEquipNum;
    public String mEquipOrg;
    public String mEquipDepartment;
    private EditText mEtDocumentDesc;
    private ImageButton mIbFullScreen;
    /**
     * Document being previewed or saved. Its DOC_TYPE decides whether the full-screen dialog gets
     * setOpenFile ("U") or setOpenUrl, and its DOC_DESC is the caption passed to it.
     */
    private R5DOCUMENTS mR5Docs;
    public Boolean mIsCreateWorkRequest = false;
    /**
     * Set after Save when the host activity's class name contains "WODialogActivity". The next
     * GetDocuments then finishes that activity, and showDocumentsList skips its success
     * notification.
     */
    private Boolean mIsCloseDocufrgmnt = false;
    private ImageButton ibNew;
    private ImageButton mIbSave;
    private ImageButton mIbCancel;
    private Boolean mIsAddMode = true;
    private String mImagepath = null;
    private Uri mUriImagePath = null;
    /**
     * True after GetFileDocument delivers a local file, false after a listed non-"U" document is
     * opened. loadFile treats the path as a local file when true and as a URL when false.
     */
    private Boolean mIsDownloadedFile = false;
    /**
     * Set by AddDocumentAssociation and reset by showDocumentsList, which uses it once to select
     * the new document and enable Delete.
     */
    private Boolean mIsDocumentAdded = false;
    /**
     * Absolute path handed to the camera app as EXTRA_OUTPUT. It stays null when no output file
     * could be prepared, and onActivityResult then falls back to the photo picker.
     */
    private String mCameraImagePath = null;
    /**
     * Intrinsic pixel width of the newdoc drawable, compared with the WebView width to shrink
     * previews that would not fit.
     */
    private int mNewDocImageWidth;
    /**
     * Index of a list item waiting to be opened after the dialog, with -1 meaning none. On YES a
     * value of 0 or more opens that item, otherwise New is clicked.
     */
    private Integer mSelectedIndex = -1;

    /**
     * Photo picker launcher. It must exist before getFile runs, which registerPhotoPicker ensures
     * from onCreateView.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMediaLauncher;


    /**
     * Registering the picker here, before the fragment reaches STARTED, keeps within the AndroidX
     * rule that registerForActivityResult throws once the lifecycle is started.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.documents, container, false);
        registerPhotoPicker();
        return v;
    }

    /**
     * The controller is created and given this fragment as its observer before any lookup or
     * listener, because setupControls and the callbacks cast mDataController to
     * DocumentsDataController.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataController = new DocumentsDataController();
        mDataController.observer = this;

        //documents of a work order
        if (mWONum != null) {
            ((DocumentsDataController) mDataController).mWONum = mWONum;
            ((DocumentsDataController) mDataController).mCodeNumber = mWONum;
            ((DocumentsDataController) mDataController).mEntity = "EVNT";
        }
        //documents of an equipment
        else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).mEquipNum = mEquipNum;
            ((DocumentsDataController) mDataController).mEquipOrg = mEquipOrg;
            ((DocumentsDataController) mDataController).mEquipDepart = mEquipDepartment;
            ((DocumentsDataController) mDataController).mEntity = "OBJ";
        }

        // These views are looked up through the activity rather than the fragment's view, so their
        // ids must be reachable from the activity's window.
        mEtDocumentDesc = (EditText) getActivity().findViewById(R.id.etDocumentDesc);
        mEtDocumentDesc.setError(null);
        mCameraBtn = (Button) getActivity().findViewById(R.id.buttonLoadCamera);
        mPickBtn = (Button) getActivity().findViewById(R.id.buttonLoadPicture);
        mIbFullScreen = (ImageButton) view.findViewById(R.id.ibFullScreen);
        mIbFullScreen.setEnabled(false);
        ibNew = (ImageButton) view.findViewById(R.id.ibNew);
        mIbSave = (ImageButton) view.findViewById(R.id.ibSave);
        mIbCancel = (ImageButton) view.findViewById(R.id.ibReset);
        mIbSave.setEnabled(true);
        mIbCancel.setEnabled(true);
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSupported.setVisibility(View.GONE);
        // Must come after the lookups above, because setupControls sets text and listeners on
        // mCameraBtn, mPickBtn and mEtDocumentDesc.
        setupControls(view);
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        mNewDocImageWidth = getResources().getDrawable(R.drawable.newdoc).getIntrinsicWidth();

        // The scale shrinks only when the drawable is wider than the WebView. For example, width
        // 300 and image 600 give 0.5, then 50 percent. If the view has no width yet, the scale
        // becomes 0, which WebView treats as its default initial scale.
        int width = webView.getWidth();
        double scale = 1;
        if (mNewDocImageWidth > width) {
            scale = (double) width / mNewDocImageWidth;
        }
        // The fraction, for example 0.5, is kept before it is turned into a percent, so that
        // addDocument can restore the same zoom later.
        mWebViewScale = scale;
        scale = (int) (scale * 100);

        webView.setInitialScale((int) scale);
        // The base URL points at the app's drawable resources, so file_img.png in this placeholder
        // HTML loads the bundled image.
        String mData = "<img src='file_img.png' height='100%' width='95%' align='center'/>";
        webView.loadDataWithBaseURL("file:///android_res/drawable/", mData, "text/html", "utf-8", null);

    }

    /**
     * Switches the fragment to another record and reloads its documents with the progress
     * indicator shown. Only the branch for whichever number was already set runs. The work order
     * number is read from values[0]. For equipment, values[2] is the number, values[10] the
     * organization and values[0] the department.
     */
    @Override
    public void sendDataRVFrgmnt(String[] values) {
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSupported.setVisibility(View.GONE);
        EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
        mEtDocumentDesc.setError(null);
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        // A null tag makes the full-screen button do nothing until a new image or document is
        // loaded.
        webView.setTag(null);
        mIbSave.setEnabled(true);
        mIbCancel.setEnabled(true);
        if (mWONum != null) {
            mWONum = values[0];

            ((DocumentsDataController) mDataController).mWONum = mWONum;
            ((DocumentsDataController) mDataController).mCodeNumber = mWONum;
            ((DocumentsDataController) mDataController).mEntity = "EVNT";
            ((DocumentsDataController) mDataController).getDocuments();
        } else if (mEquipNum != null) {
            mEquipNum = values[2];
            mEquipOrg = values[10];
            mEquipDepartment = values[0];
            ((DocumentsDataController) mDataController).mEntity = "OBJ";
            ((DocumentsDataController) mDataController).mCodeNumber = mEquipNum;
            ((DocumentsDataController) mDataController).mEquipOrg = mEquipOrg;
            ((DocumentsDataController) mDataController).mEquipDepart = mEquipDepartment;
            ((DocumentsDataController) mDataController).getEquipmentDocument();

        }
        // The form returns to a blank new-document state while the reload runs.
        addDocument();
    }

    /**
     * Sets labels and listeners once per view. The description field doubles as its own
     * placeholder, because addDocument and GetDocuments put the description label into it as real
     * text.
     */
    private void setupControls(View view) {
        String strDocuments = GenericUtility.getApplicationContext().getResources().getString(R.string.str_document);
        GenericUtility.setLableText(view, R.id.tvdocuments, strDocuments);
        mCameraBtn.setText(GenericUtility.getString(R.string.str_camera));
        mPickBtn.setText(GenericUtility.getString(R.string.str_picture_library));
        EditText tvDocCode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        tvDocCode.setVisibility(View.GONE);
        mCameraBtn.setVisibility(View.VISIBLE);
        mPickBtn.setVisibility(View.VISIBLE);
        String gDescription = GenericUtility.getString(R.string.str_description);
        mEtDocumentDesc.setHint(gDescription);

        // Clearing the placeholder on tap: if the field holds the description label, it is
        // replaced with one space so typing starts fresh. A blank field falls back to its hint,
        // which is the same label, so it also becomes " ".
        mEtDocumentDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                EAMPhoneUtility.getSession().setisRecordChanged(true);
                mEtDocumentDesc.setError(null);
                String hint = EAMPhoneUtility.getString(R.string.str_description);
                String text = mEtDocumentDesc.getText().toString().trim();
                if (GenericUtility.isStringBlank(text)) {
                    text = mEtDocumentDesc.getHint().toString().trim();
                }
                if (hint.equals(text)) {
                    mEtDocumentDesc.setText(" ");
                }
            }
        });

        // Returning false leaves the event unconsumed, so normal focus, cursor handling and the
        // click listener still run.
        mEtDocumentDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditText edittext = (EditText) view;
                edittext.setError(null);
                edittext.requestFocus();
                edittext.setCursorVisible(true);
                return false;
            }
        });


        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EAMPhoneUtility.getSession().setisRecordChanged(true);
                // Capture starts only when Utility.hasCameraPermission returns true.
                // onRequestPermissionsResult starts it after a grant.
                if (Utility.hasCameraPermission(DocumentsFragment.this)) {
                    getFileFromCamera();
                }
            }
        });
        mPickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFile();
            }
        });
        //save a documents
        mIbSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsAddMode is set true here, so the check below always shows the progress
                // indicator once validation passes.
                mIsAddMode = true;
                String hint = EAMPhoneUtility.getString(R.string.str_description);
                String text = mEtDocumentDesc.getText().toString().trim();
                // Text equal to the description label counts as no description. DOC_DESC becomes
                // null and the field is emptied, so validateFields sees the missing value.
                if (text.equals(hint)) {
                    text = null;
                    mEtDocumentDesc.setText("");
                }
                ((DocumentsDataController) mDataController).mRecordValue.DOC_DESC = text;

                // A fresh mR5Docs with type "U" lets the full-screen button open the just-picked
                // local file with setOpenFile.
                mR5Docs = new R5DOCUMENTS();
                mR5Docs.DOC_DESC = text;
                mR5Docs.DOC_TYPE = "U";

                // The controller's addDocument runs only when validateFields returns true.
                if (((DocumentsDataController) mDataController).validateFields()) {
                    if (mIsAddMode)
                        EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
                    ((DocumentsDataController) mDataController).addDocument();
                }
                // Set whether or not validation passed. It is read by the next GetDocuments and
                // showDocumentsList.
                if (EAMPhoneUtility.getCurrentActivity().getClass().toString().contains("WODialogActivity")) {
                    mIsCloseDocufrgmnt = true;
                }
            }
        });
        //Cancel a documents
        mIbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the unsaved-change flag and resets the form, discarding any picked
                // image and description.
                EAMPhoneUtility.getSession().setisRecordChanged(false);
                addDocument();
            }
        });
        //Full screen view
        mIbFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView childWebView = null;
                childWebView = (WebView) getActivity().findViewById(R.id.webView1);
                FragmentManager fragManager = getFragmentManager();
                ReportDialogFragment dialogFragment = new ReportDialogFragment();
                if (childWebView.getTag() != null) {
                    if (mR5Docs == null) {
                        mR5Docs = new R5DOCUMENTS();
                        mR5Docs.DOC_TYPE = "U";
                    }
                    if (mR5Docs != null) {
                        String docDescription = EAMPhoneUtility.getString(R.string.str_description);
                        String docDesc = mEtDocumentDesc.getText().toString().trim();
                        if (!docDesc.equals(docDescription)) {
                            mR5Docs.DOC_DESC = docDesc;
                        }
                    }
                    if (mR5Docs != null && GenericUtility.isStringEqual(mR5Docs.DOC_TYPE, "U")) {
                        ((ReportDialogFragment) dialogFragment).setOpenFile(childWebView.getTag().toString(), mR5Docs.DOC_DESC);
                    } else {
                        ((ReportDialogFragment) dialogFragment).setOpenUrl(childWebView.getTag().toString(), mR5Docs.DOC_DESC);
                    }

                    dialogFragment.show(fragManager, "");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any granted result from this fragment starts a camera
        // capture. A denial or an empty result shows the alert.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            getFileFromCamera();
        } else {
            Utility.showAlertBox(GenericUtility.getString("Please approve camera permissions to open camera."));
        }
    }

    /**
     * Launches the camera app. The output URI comes from FileProvider under the authority for the
     * current connection mode, and each authority must match a provider the app declares. If no
     * file could be prepared, the intent still starts without EXTRA_OUTPUT and mCameraImagePath
     * stays null. A device with no camera gets an alert instead.
     */
    private void getFileFromCamera() {
        if (Camera.getNumberOfCameras() > 0) {
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mCameraImagePath = null;
            File photoFile = createCameraImageFile();
            if (photoFile != null) {
                Uri photoURI;
                if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
                    photoURI = FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                            "com.branerix.android.eam.tablet.connected.fileprovider",
                            photoFile);
                } else photoURI = FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                        "com.branerix.android.eam.tablet.disconnected.fileprovider",
                        photoFile);
                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                mCameraImagePath = photoFile.getAbsolutePath();
            }
            startActivityForResult(captureImageIntent, mREQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA);
        } else {
            DialogUtility.showAlertDialog(EAMPhoneUtility.getCurrentActivity(), getString(R.string.str_please_select_picture), getString(R.string.str_ok), getString(R.string.str_eam_mobile));
        }
    }

    /**
     * Builds a path under the public Pictures directory in an "EAMImages" folder, creating the
     * folder when it is missing. It returns null when the folder can't be made. Only the File
     * object is made here, and the camera app writes the actual file. The name is a unique number
     * plus ".png".
     */
    private File createCameraImageFile() {
        String mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        File imageDir = new File(mediaStorageDir, "EAMImages");
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs())
                return null;
        }
        File imageFile = new File(imageDir.getPath() + File.separator + GenericUtility.genarateUniqueNumber() + ".png");
        imageFile.setReadable(true,false);
        return imageFile;
    }

    private void registerPhotoPicker() {
        // The picker hands back null when the user leaves without choosing, and that case is only
        // logged.
        mPickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                setImageView(uri);
            }
            else {
                Logger.log("Photo Picker", "No media selected");
            }
        });
    }


    private void setImageView(Uri uri) {
        EAMPhoneUtility.getSession().setisRecordChanged(true);
        WebView childWebView = null;
        childWebView = (WebView) getActivity().findViewById(R.id.webView1);
        childWebView.setInitialScale(40);
        childWebView.getSettings().setUseWideViewPort(true);
        childWebView.getSettings().setBuiltInZoomControls(true);
        ImageButton ibFullScreen = (ImageButton) getActivity().findViewById(R.id.ibFullScreen);
            if (uri != null) {
                // The picked content is copied into the cache because the WebView and the record
                // need a plain file path, not a content URI. A null result from the copy leaves the
                // record as it was and clears the changed flag set above.
                String imagePath = getRealPathFromURI(uri);
                if (imagePath != null) {
                    int index = imagePath.lastIndexOf("/");
                    String fileName = imagePath.substring(index + 1);
                    childWebView.setTag("file://" + imagePath);
                    childWebView.loadUrl("file://" + imagePath);
                    ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = imagePath;
                    ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = fileName;
                    ibFullScreen.setEnabled(true);
                } else {
                    EAMPhoneUtility.getSession().setisRecordChanged(false);
                }
            } else {
                ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = null;
                EAMPhoneUtility.getSession().setisRecordChanged(false);
            }
    }

    /**
     * Opens the system photo picker limited to images. The result arrives in the callback set up
     * by registerPhotoPicker.
     */
    private void getFile() {
        mPickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }



    /**
     * The changed flag is set first and cleared again on cancel or on a failed copy. Only the
     * camera request code is handled. Any result other than RESULT_CANCELED counts as success. The
     * camera file is copied to the cache, and the record gets the copy's path and name while the
     * WebView shows and tags the original camera path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EAMPhoneUtility.getSession().setisRecordChanged(true);
        WebView childWebView = null;
        childWebView = (WebView) getActivity().findViewById(R.id.webView1);
        childWebView.setInitialScale(40);
        childWebView.getSettings().setUseWideViewPort(true);
        childWebView.getSettings().setBuiltInZoomControls(true);
        ImageButton ibFullScreen = (ImageButton) getActivity().findViewById(R.id.ibFullScreen);
        if (requestCode == mREQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA) {
            if (resultCode != Activity.RESULT_CANCELED) {
                // No output file was handed to the camera, so the photo picker is offered instead.
                if (mCameraImagePath == null) {
                    getFile();
                } else {
                    String imagePath = getRealPathFromString(mCameraImagePath);
                    if (imagePath != null) {
                        ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = imagePath;
                        int index = imagePath.lastIndexOf("/");
                        String fileName = imagePath.substring(index + 1);
                        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = fileName;
                        childWebView.setTag("file://" + mCameraImagePath);
                        childWebView.loadUrl("file://" + mCameraImagePath);
                        ibFullScreen.setEnabled(true);
                    } else {
                        EAMPhoneUtility.getSession().setisRecordChanged(false);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCameraImagePath = null;
                ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = null;
                EAMPhoneUtility.getSession().setisRecordChanged(false);
            }
        }
    }

    /**
     * Copies a file into the app cache under a new unique ".png" name, in 8 KB chunks, and returns
     * the copy's absolute path. A missing file or an I/O error shows its message in an alert and
     * returns null.
     */
    private String getRealPathFromString(String filePath) {
        File file = new File(filePath);
        InputStream in;
        try {
            in = new FileInputStream(file);
            File mCacheFile = new File(EAMPhoneUtility.getCurrentActivity().getApplicationContext().getCacheDir(), GenericUtility.genarateUniqueNumber() + ".png");
            FileOutputStream out = new FileOutputStream(mCacheFile, false);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            mCacheFile.setReadable(true,false);
            return mCacheFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            DialogUtility.showAlertDialog(EAMPhoneUtility.getCurrentActivity(), e.getMessage(), getString(R.string.str_ok), getString(R.string.str_eam_mobile));
        } catch (IOException e) {
            DialogUtility.showAlertDialog(EAMPhoneUtility.getCurrentActivity(), e.getMessage(), getString(R.string.str_ok), getString(R.string.str_eam_mobile));
        }
        return null;
    }

    /**
     * Same copy as getRealPathFromString, but it reads a content URI through the ContentResolver
     * and names the copy ".jpg". It returns null when the stream can't be opened or copying fails.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String file_path = null;
        InputStream in;
        try {
            in = EAMPhoneUtility.getCurrentActivity().getContentResolver().openInputStream(contentUri);
            // Handle uri may be null case
            if (in != null) {
                File mCacheFile = new File(EAMPhoneUtility.getCurrentActivity().getApplicationContext().getCacheDir(), GenericUtility.genarateUniqueNumber() + ".jpg");
                FileOutputStream out = new FileOutputStream(mCacheFile, false);
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                mCacheFile.setReadable(true,false);
                file_path = mCacheFile.getAbsolutePath();
            }

        } catch (FileNotFoundException e) {
            DialogUtility.showAlertDialog(EAMPhoneUtility.getCurrentActivity(), e.getMessage(), getString(R.string.str_ok), getString(R.string.str_eam_mobile));
        } catch (IOException e) {
            DialogUtility.showAlertDialog(EAMPhoneUtility.getCurrentActivity(), e.getMessage(), getString(R.string.str_ok), getString(R.string.str_eam_mobile));
        }
        return file_path;
    }

    /**
     * Ends the save's progress state. In disconnected mode the association step is run directly
     * with null data. In connected mode nothing more happens here.
     */
    protected void AddDocument(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        EAMPhoneUtility.getSession().setisRecordChanged(false);
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
            AddDocumentAssociation(null);
    }

    /**
     * Reloads the documents of the work order or the equipment the fragment is showing.
     */
    public void DeleteDocumentSuccessful(NotificationData data) {
        // After a delete, the matching list reloads and the form resets to a new document. New,
        // Save and Reset are enabled again, and Delete is disabled until an item is chosen.
        if (mWONum != null) {
            ((DocumentsDataController) mDataController).getDocuments();
        } else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).getEquipmentDocument();
        }
        addDocument();
        String message = EAMPhoneUtility.getString(R.string.str_document_deleted_successfully);

        ((ImageButton) getView().findViewById(R.id.ibNew)).setEnabled(true);
        ((ImageButton) getView().findViewById(R.id.ibSave)).setEnabled(true);
        ((ImageButton) getView().findViewById(R.id.ibReset)).setEnabled(true);
        ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        showNotification(message);
    }

    /**
     * Ends progress, disables Delete and tells the user the document can't be deleted, leaving the
     * list and form as they were.
     */
    public void DeleteDocumentFailed(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        String message = EAMPhoneUtility.getString(R.string.str_can_not_delete_already_synced_document);
        ((ImageButton) getView().findViewById(R.id.ibDelete)).setEnabled(false);
        showNotification(message);
    }

    /**
     * Ends progress and shows the "fault" string from the notification data as an alert.
     */
    public void Failure(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        String fault = (String) data.userInfo.get("fault");
        EAMPhoneUtility.getCurrentActivity().showAlertBox(fault);
    }

    /**
     * Completes a save. Disconnected mode shows a "saved" notification and connected mode an
     * "uploaded" alert, and both branches for mIsCreateWorkRequest show the same text. The form
     * then turns into a read-only view of the saved record: code field shown, picker buttons
     * hidden, description and Save/Cancel disabled.
     */
    public void AddDocumentAssociation(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        EAMPhoneUtility.getSession().setisRecordChanged(false);
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            if (mIsCreateWorkRequest) {

                showNotification(EAMPhoneUtility.getString(R.string.str_the_file_is_saved_successfully));
            } else {
                showNotification(EAMPhoneUtility.getString(R.string.str_the_file_is_saved_successfully));
            }

        } else {
            if (mIsCreateWorkRequest) {
                String message = EAMPhoneUtility.getString(R.string.str_the_file_has_been_uploaded_successfully);
                EAMPhoneUtility.getCurrentActivity().showAlertBox(message, true);
            } else {

                String message = EAMPhoneUtility.getString(R.string.str_the_file_has_been_uploaded_successfully);
                EAMPhoneUtility.getCurrentActivity().showAlertBox(message, true);
            }
        }
        // Read by the next showDocumentsList to select the new entry and enable Delete.
        mIsDocumentAdded = true;
        EditText tvDocCode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        tvDocCode.setVisibility(View.VISIBLE);
        mCameraBtn.setVisibility(View.GONE);
        mPickBtn.setVisibility(View.GONE);
        tvDocCode.setEnabled(false);
        mIbFullScreen.setEnabled(true);

        String docCode = ((DocumentsDataController) mDataController).mRecordValue.DOC_CODE;
        String docDesc = ((DocumentsDataController) mDataController).mRecordValue.DOC_DESC;
        tvDocCode.setText(docCode);
        mEtDocumentDesc.setText(docDesc);
        mEtDocumentDesc.setCursorVisible(false);
        mEtDocumentDesc.setEnabled(false);
        mIbSave.setEnabled(false);
        mIbCancel.setEnabled(false);

        // The appended entry is a copy made by getR5Document, so later changes to the controller's
        // record don't reach the list entry.
        if (mLvDocList != null) {
            ((DocumentListAdapter) mLvDocList.getAdapter()).notifyDataSetChanged();
            mDocData.add(getR5Document(((DocumentsDataController) mDataController).mRecordValue));
        }

        // Outside the phone app the list is fetched again, and the GetDocuments reply replaces
        // mDocData.
        if (!Flags.ISPHONEAPP) {
            EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
            if (mWONum != null) {
                ((DocumentsDataController) mDataController).getDocuments();
            } else if (mEquipNum != null) {
                ((DocumentsDataController) mDataController).getEquipmentDocument();
            }
        }
    }

    /**
     * Returns a new R5DOCUMENTS with 14 fields copied one by one. Fields not listed here are left
     * at their defaults, so a field added to R5DOCUMENTS must be added here and in
     * initItemClicked.
     */
    private R5DOCUMENTS getR5Document(R5DOCUMENTS docDocument) {
        R5DOCUMENTS r5WMDocument = new R5DOCUMENTS();
        r5WMDocument.DOC_CODE = docDocument.DOC_CODE;
        r5WMDocument.DOC_DESC = docDocument.DOC_DESC;
        r5WMDocument.DOC_ENTITYCODE = docDocument.DOC_ENTITYCODE;
        r5WMDocument.DOC_FILENAME = docDocument.DOC_FILENAME;
        r5WMDocument.DOC_FILESIZE = docDocument.DOC_FILESIZE;
        r5WMDocument.DOC_FILETYPE = docDocument.DOC_FILETYPE;
        r5WMDocument.DOC_FILEUPDATED = docDocument.DOC_FILEUPDATED;
        r5WMDocument.DOC_OBJECT = docDocument.DOC_OBJECT;
        r5WMDocument.DOC_OBJECT_ORG = docDocument.DOC_OBJECT_ORG;
        r5WMDocument.DOC_RENTITY = docDocument.DOC_RENTITY;
        r5WMDocument.DOC_TYPE = docDocument.DOC_TYPE;
        r5WMDocument.DOC_USERTAG = docDocument.DOC_USERTAG;
        r5WMDocument.DOCFILEPATH = docDocument.DOCFILEPATH;
        r5WMDocument.DOCREPORT = docDocument.DOCREPORT;
        return r5WMDocument;
    }

    /**
     * Receives the document list under "data". It puts the description label back as placeholder
     * text. A null list leaves the previous list view in place. Insert rights are then applied,
     * and a host whose class name contains "WODialogActivity" is finished after a save.
     */
    @SuppressWarnings("unchecked")
    public void GetDocuments(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        String strDesc = EAMPhoneUtility.getString(R.string.str_description);
        mEtDocumentDesc.setText(strDesc);
        mEtDocumentDesc.setError(null);
        mDocData = (ArrayList<Object>) data.userInfo.get("data");
        if (mDocData != null)
            showDocumentsList();
        EnforceSecurityInAddMode();
        if (mIsCloseDocufrgmnt != null && mIsCloseDocufrgmnt) {
            if (getActivity().getClass().toString().contains("WODialogActivity"))
                getActivity().finish();
        }
    }

    /**
     * Receives a downloaded copy of a "U" document. mIsDownloadedFile becomes true, so loadFile
     * opens the path as a local file. An error with no result restores the placeholder image and
     * shows the error. When both are null, only progress is turned off.
     */
    public void GetFileDocument(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        mIsAddMode = false;
        mIsDownloadedFile = true;
        String result = (String) data.userInfo.get("data");
        String error = (String) data.userInfo.get("error");
        WebView childWebView = null;
        childWebView = (WebView) getActivity().findViewById(R.id.webView1);
        if (result != null) {
            int index = result.lastIndexOf("/");
            String fileName = result.substring(index + 1);
            loadFile(result, childWebView, fileName);
        } else if (result == null && error != null) {
            EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
            String mData = "<img src='file_img.png' height='100%' width='95%' align='center'/>";
            childWebView.loadDataWithBaseURL("file:///android_res/drawable/", mData, "text/html", "utf-8", null);
            EAMPhoneUtility.getCurrentActivity().showAlertBox(error);
        }
    }

    @Override
    public void ShowMsg(NotificationData data) {
        EAMPhoneUtility.getCurrentActivity().showHideProgress(false);
        String message = (String) data.userInfo.get("MSG");
        EAMPhoneUtility.getCurrentActivity().showAlertBox(message);
    }

    /**
     * The field is emptied before the error is set, so the error shows on an empty field rather
     * than on the placeholder label.
     */
    public void ShowDescFieldError(NotificationData data) {
        String err = (String) data.userInfo.get("ValidationError");
        mEtDocumentDesc.setText("");
        mEtDocumentDesc.setError(err);
    }

    public void ShowWebViewError(NotificationData data) {
        String err = (String) data.userInfo.get("ValidationError");
        EAMPhoneUtility.getCurrentActivity().showAlertBox(err);
    }

    /**
     * Shows the placeholder with a "preview not available" label lined up with the WebView's left
     * edge, then alerts the message. The scale is worked out as in onViewCreated, but
     * mWebViewScale is left unchanged.
     */
    public void ShowInstallParam(NotificationData data) {
        String message = (String) data.userInfo.get("MSG");
        WebView childWebView = (WebView) getActivity().findViewById(R.id.webView1);
        mNewDocImageWidth = getResources().getDrawable(R.drawable.newdoc).getIntrinsicWidth();
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);

        int width = childWebView.getWidth();
        double scale = 1;
        if (mNewDocImageWidth > width) {
            scale = (double) width / mNewDocImageWidth;
        }
        scale = (int) (scale * 100);

        childWebView.setInitialScale((int) scale);
        tvFileNotSupported.setVisibility(View.VISIBLE);
        tvFileNotSupported.setText(EAMPhoneUtility.getString(R.string.str_preview_no_available));
        tvFileNotSupported.setX(childWebView.getX());
        String mData = "<img src='file_img.png' height='100%' width='95%' align='center'/>";
        childWebView.loadDataWithBaseURL("file:///android_res/drawable/", mData, "text/html", "utf-8", null);
        EAMPhoneUtility.getCurrentActivity().showAlertBox(message);

    }

    /**
     * Builds three parallel lists (descriptions, codes and file types) for the adapter, in the
     * same order as mDocData. The file type is the text after the last '.', so "report.pdf" gives
     * "pdf", a name with no dot is kept whole, and a null name stays null.
     */
    private void showDocumentsList() {
        ArrayList<String> arrDocCodes = new ArrayList<String>();
        ArrayList<String> arrDocDesc = new ArrayList<String>();
        ArrayList<String> arrDocType = new ArrayList<String>();
        String tmpDocCode = "";
        String tmpDocDesc = "";
        String fileType;
        int offsetIndex = 0;
        for (int i = 0; i < mDocData.size(); i++) {
            R5DOCUMENTS docDocument = (R5DOCUMENTS) mDocData.get(i);
            arrDocDesc.add(docDocument.DOC_DESC);
            arrDocCodes.add(docDocument.DOC_CODE);
            fileType = docDocument.DOC_FILENAME;
            tmpDocCode = docDocument.DOC_CODE;
            String docDesc = docDocument.DOC_DESC;
            if (fileType != null) {
                fileType = fileType.substring(fileType.lastIndexOf(".") + 1);
            }
            arrDocType.add(fileType);
            // remember the position of the newly added document
            if (tmpDocCode.equals(((DocumentsDataController) mDataController).mNewDocCode) && docDesc.equals(((DocumentsDataController) mDataController).mNewDocDesc)) {
                offsetIndex = i;
                tmpDocDesc = docDesc;
            }
        }

        HorizontalListView lvDocList = (HorizontalListView) getView().findViewById(R.id.lvActivityList);
        DocumentListAdapter listAdapter = new DocumentListAdapter(EAMPhoneUtility.getCurrentActivity(), arrDocDesc, arrDocCodes, arrDocType, lvDocList);
        lvDocList.setAdapter(listAdapter);
        mLvDocList = lvDocList;
        RelativeLayout layoutNoRecord = (RelativeLayout) getView().findViewById(R.id.rlNoRecords);
        // An empty list shows the no-records layout in place of the list.
        if (mDocData.size() == 0) { // No data
            layoutNoRecord.setVisibility(View.VISIBLE);
            lvDocList.setVisibility(View.GONE);

        } else {
            layoutNoRecord.setVisibility(View.GONE);
            lvDocList.setVisibility(View.VISIBLE);
        }

        // Done once after a save: the new entry is selected and Delete is enabled. The flag is
        // reset below either way.
        if (mIsDocumentAdded) {
            String label = GenericUtility.getString(R.string.str_document);
            String strMessage = GenericUtility.getString(R.string.str_param1_param2_was_saved_successfully);
            String[] params = new String[2];
            params[0] = label;
            params[1] = tmpDocCode;
            strMessage = GenericUtility.parseMessage(strMessage, params);
            mEtDocumentDesc.setText(tmpDocDesc);

            if (!mIsCloseDocufrgmnt) {
                showNotification(strMessage);
            }
            listAdapter.setList_sel_indx(offsetIndex);
            lvDocList.setSelection(offsetIndex);
            enableDisableDelete(true);
        } else {
            enableDisableDelete(false);
        }
        mIsDocumentAdded = false;
    }

    /**
     * Fraction no greater than 1 that was set in onViewCreated. addDocument turns it back into a
     * percent, so 0.5 becomes 50.
     */
    double mWebViewScale;

    /**
     * Previews a file or URL. The base scale is shrunk as in onViewCreated and then set to 65
     * percent for types the WebView supports, or 100 percent otherwise. For example, width 400 and
     * image 800 give 0.5, then 32 or 50. fileName is not read.
     */
    private void loadFile(String filePath, WebView childWebView, String fileName) {
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSupported.setVisibility(View.GONE);
        int width = childWebView.getWidth();
        double scale = 1;
        if (mNewDocImageWidth > width) {
            scale = (double) width / mNewDocImageWidth;
        }

        if (GenericUtility.isFileSupportedInWebView(filePath)) {
            scale = scale * 65;

            childWebView.setInitialScale((int) scale);
            try {
                if (mIsDownloadedFile) {
                    childWebView.setTag("file://" + filePath);
                    childWebView.loadUrl(Uri.fromFile(new File(filePath)).toString());
                } else {
                    childWebView.setTag(filePath);
                    URL url = new URL(filePath);
                    childWebView.requestFocus(View.FOCUS_DOWN);
                    childWebView.loadUrl(url.toString());
                }


            } catch (Exception e) {
            }
        } else {
            // For unsupported types, the placeholder and the "preview not available" label are
            // shown, and the dialog opens at once. mR5Docs must already be set, because its
            // DOC_DESC is passed along.
            scale = scale * 100;

            childWebView.setInitialScale((int) scale);
            tvFileNotSupported.setVisibility(View.VISIBLE);
            tvFileNotSupported.setText(EAMPhoneUtility.getString(R.string.str_preview_no_available));
            tvFileNotSupported.setX(childWebView.getX());
            String mData = "<img src='file_img.png' height='100%' width='95%' align='center'/>";
            childWebView.loadDataWithBaseURL("file:///android_res/drawable/", mData, "text/html", "utf-8", null);
            FragmentManager fragManager = getFragmentManager();
            ReportDialogFragment dialogFragment = new ReportDialogFragment();
            childWebView.setTag(filePath);
            if (mIsDownloadedFile)
                ((ReportDialogFragment) dialogFragment).setOpenFile(childWebView.getTag().toString(), mR5Docs.DOC_DESC);
            else
                ((ReportDialogFragment) dialogFragment).setOpenUrl(childWebView.getTag().toString(), mR5Docs.DOC_DESC);

            dialogFragment.show(fragManager, "");
        }
    }

    /**
     * Opens a listed document read-only. It copies the entry into mR5Docs and, field by field,
     * into the controller record, so a later save or full-screen view uses it. A "U" document is
     * fetched through getFileDocument with the progress indicator on. Other documents are
     * previewed from a URL that the controller derives from DOC_FILETYPE, or from DOC_FILENAME
     * when that type is blank.
     */
    private void initItemClicked(int position) {
        EditText tvDocCode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        mEtDocumentDesc.setError(null);
        tvDocCode.setVisibility(View.VISIBLE);

        mCameraBtn.setVisibility(View.GONE);
        mPickBtn.setVisibility(View.GONE);

        mEtDocumentDesc.setEnabled(false);
        tvDocCode.setEnabled(false);
        mIbFullScreen.setEnabled(true);
        mIbSave.setEnabled(false);
        mIbCancel.setEnabled(false);

        R5DOCUMENTS docDocument = (R5DOCUMENTS) mDocData.get(position);
        String docCode = docDocument.DOC_CODE;
        String docDesc = docDocument.DOC_DESC;
        String docFilename = docDocument.DOC_FILENAME;
        String docType = docDocument.DOC_TYPE;
        String fileType = docDocument.DOC_FILETYPE;

        this.mR5Docs = getR5Document(docDocument);
        ((DocumentsDataController) mDataController).mRecordValue.DOC_CODE = mR5Docs.DOC_CODE;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_DESC = mR5Docs.DOC_DESC;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_ENTITYCODE = mR5Docs.DOC_ENTITYCODE;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = mR5Docs.DOC_FILENAME;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILESIZE = mR5Docs.DOC_FILESIZE;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILETYPE = mR5Docs.DOC_FILETYPE;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILEUPDATED = mR5Docs.DOC_FILEUPDATED;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_OBJECT = mR5Docs.DOC_OBJECT;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_OBJECT_ORG = mR5Docs.DOC_OBJECT_ORG;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_RENTITY = mR5Docs.DOC_RENTITY;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_TYPE = mR5Docs.DOC_TYPE;
        ((DocumentsDataController) mDataController).mRecordValue.DOC_USERTAG = mR5Docs.DOC_USERTAG;
        ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = mR5Docs.DOCFILEPATH;
        ((DocumentsDataController) mDataController).mRecordValue.DOCREPORT = mR5Docs.DOCREPORT;

        mEtDocumentDesc.setText(docDesc);
        tvDocCode.setText(docCode);
        ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = docFilename;
        // The text after the last '/' is passed as the name used to fetch uploaded documents; a
        // document without a file name passes null.
        int index = docFilename == null ? -1 : docFilename.lastIndexOf("/");
        String filePath = docFilename == null ? null : docFilename.substring(index + 1);
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSupported.setVisibility(View.GONE);
        if (GenericUtility.isStringEqual(docType, "U")) {
            EAMPhoneUtility.getCurrentActivity().showHideProgress(true);
            ((DocumentsDataController) mDataController).getFileDocument(filePath, docCode);
        } else {
            // A derived URL that comes back blank skips the preview and still enables Delete.
            if (!GenericUtility.isStringBlank(fileType)) {
                fileType = ((DocumentsDataController) mDataController).getFileNameFromURLType(docFilename, fileType);
                if (!GenericUtility.isStringBlank(fileType)) {
                    WebView childWebView = (WebView) getActivity().findViewById(R.id.webView1);
                    childWebView.setTag(fileType);
                    mIsDownloadedFile = false;
                    loadFile(fileType, childWebView, null);
                }
            } else {
                WebView childWebView = (WebView) getActivity().findViewById(R.id.webView1);
                mIsDownloadedFile = false;
                loadFile(docFilename, childWebView, filePath);
            }
        }
        enableDisableDelete(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEtDocumentDesc.setText(" ");
    }

    /**
     * Returns the form to a new document. It puts a fresh "U" record into the controller, shows
     * the description label as placeholder text, re-enables the inputs and hides the code field.
     * It also restores the WebView zoom to 100 times mWebViewScale and reloads the placeholder
     * image.
     */
    private void addDocument() {
        mIsAddMode = true;
        R5DOCUMENTS docDocument = new R5DOCUMENTS();
        docDocument.DOC_TYPE = "U";
        ((DocumentsDataController) mDataController).mRecordValue = docDocument;
        String mDescription = EAMPhoneUtility.getString(R.string.str_description);
        mEtDocumentDesc.setText(mDescription.trim());
        mEtDocumentDesc.setCursorVisible(false);
        mEtDocumentDesc.setError(null);
        mEtDocumentDesc.setEnabled(true);


        mPickBtn.setEnabled(true);
        mCameraBtn.setEnabled(true);
        EditText tvDocCode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        tvDocCode.setVisibility(View.GONE);
        mCameraBtn.setVisibility(View.VISIBLE);
        mPickBtn.setVisibility(View.VISIBLE);
        mIbFullScreen.setEnabled(false);
        TextView tvFileNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSupported.setText("");
        WebView childWebView = null;
        childWebView = (WebView) getActivity().findViewById(R.id.webView1);
        childWebView.setScaleX((float) 1.0);
        childWebView.setScaleY((float) 1.0);
        childWebView.getSettings().setBuiltInZoomControls(false);
        childWebView.getSettings().setUseWideViewPort(false);
        // For example, an mWebViewScale of 0.5 gives an initial scale of 50 percent, and 1 gives
        // 100.
        double scale = 100 * mWebViewScale;
        childWebView.setInitialScale((int) scale);
        String mData = "<img src='file_img.png' height='100%' width='95%' align='center'/>";
        childWebView.loadDataWithBaseURL("file:///android_res/drawable/", mData, "text/html", "utf-8", null);
    }

    /**
     * Applies the controller's insert right to the inputs. When inserting is allowed, Save and
     * Cancel are left as they were, and only a denial disables them.
     */
    private void EnforceSecurityInAddMode() {

        Boolean canInsert = ((DocumentsDataController) mDataController).canInsert(null);
        mEtDocumentDesc.setEnabled(canInsert);
        mCameraBtn.setEnabled(canInsert);
        mPickBtn.setEnabled(canInsert);
        mIbFullScreen.setEnabled(canInsert);
        if (!canInsert) {
            mIbSave.setEnabled(canInsert);
            mIbCancel.setEnabled(canInsert);
        }
    }

    /**
     * Delete can be enabled only in disconnected mode. Connected mode always disables it, and any
     * other mode leaves the button untouched.
     */
    private void enableDisableDelete(Boolean enabled) {
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
            ibDelete.setEnabled(enabled);
        } else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
            ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
            ibDelete.setEnabled(false);
        }
    }

    /**
     * Drops the unsaved-change flag, then opens the pending list item when mSelectedIndex is 0 or
     * more. Otherwise it clicks New.
     */
    @Override
    public void onDialogYESClick() {
        EAMPhoneUtility.getSession().setisRecordChanged(false);
        if (mSelectedIndex >= 0) {
            mEtDocumentDesc.setText(null);
            initItemClicked(mSelectedIndex);
        } else
            ibNew.performClick();

    }

    @Override
    public void onDialogNOClick() {
        // mLvDocList is set once the list has been shown; before that there is no highlight to clear.
        if (mIsAddMode) {
            // Clearing the pending index makes a later YES go to New instead of an item, and the
            // adapter's highlight index is reset to -1 as well.
            mSelectedIndex = -1;
            if (mLvDocList != null)
                ((DocumentListAdapter) mLvDocList.getAdapter()).setList_sel_indx(mSelectedIndex);
        }
    }
}
