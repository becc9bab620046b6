/*
 * Lists, previews and adds documents attached to either a work order or an equipment record. The
 * user can attach a new image from the camera or the photo picker, with a description.
 * onViewCreated creates a DocumentsDataController, registers this fragment as its observer and
 * starts a fetch; the public methods named after each result (GetDocuments, GetFileDocument,
 * AddDocumentAssociation, DeleteDocumentSuccessful and others) take the controller's answers and
 * update the screen. The controller's mRecordValue is the shared record being built or viewed: the
 * image handlers fill its file path and name, the save button fills its description,
 * initItemClicked copies a listed document into it and addDocument replaces it with a blank one.
 * The mode is fixed by which of mWONum or mEquipNum is set before the view is created, with mWONum
 * checked first. The session's record-changed flag marks an unsaved image and routes list taps and
 * the new button through a confirmation dialog.
 */
package com.branerix.android.eam.tablet.fragments;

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
import android.widget.AdapterView;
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

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5DOCUMENTS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.DocumentListAdapter;
import com.branerix.android.eam.tablet.controller.DocumentsDataController;
import com.branerix.android.eam.tablet.controller.FunctionType;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.HorizontalListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DocumentsFragment extends EAMBaseFragment  {

    /**
     * Request codes matched in onActivityResult to tell a gallery result from a camera result.
     */
    private static final int REQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY = 22;
    private static final int REQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA = 23;
    /**
     * Horizontal strip of documents; bound in setEvents, and its adapter is replaced on every
     * showDocumentsList.
     */
    private HorizontalListView lvDocList;
    private EditText etdocumentDesc;
    private ImageButton ibNew,ibFullScreen, ibSave, ibCancel, ibDelete;

    /**
     * Set by the host before the view is created; when non-null the fragment works on work order
     * documents, and sendDataRVFrgmnt replaces it with the newly selected work order.
     */
    public String mWONum;
    /**
     * Equipment keys, used only when mWONum is null; sendDataRVFrgmnt refreshes them from the
     * host's value array.
     */
    public String mEquipNum,mEquipOrg;
    public String mEquipDepartment;
    /**
     * Read only by AddDocumentAssociation when it picks the success message.
     */
    public Boolean isCreateWorkRequest = false;
    private Button cameraBtn,pickBtn;
    /**
     * Intrinsic pixel width of the newdoc drawable, compared with the WebView width to get a
     * fit-to-width scale.
     */
    private int newDocImageWidth;
    /**
     * Copy of the document being saved or viewed; the full-screen button and loadFile read its
     * type and description.
     */
    private R5DOCUMENTS r5docs;
    /**
     * Last list received in GetDocuments; its indices match the strip positions passed to
     * initItemClicked.
     */
    private ArrayList<Object> docData;
    /**
     * Fit scale computed in onViewCreated and reapplied by addDocument whenever the preview is
     * reset.
     */
    double webViewScale;
    /**
     * Set when saving inside WODialogActivity, so the next GetDocuments finishes that activity and
     * showDocumentsList skips its notification.
     */
    private Boolean isCloseDocufrgmnt = false;
    /**
     * True while composing a new document; GetFileDocument sets it false, and onDialogNOClick
     * reads it.
     */
    private Boolean isAddMode = true;
    private String mImagepath = null;
    private Uri mUriImagePath = null;
    /**
     * Tells loadFile whether its string is a local downloaded path (true) or a URL (false).
     */
    private Boolean isDownloadedFile = false;
    /**
     * Set after a successful save and consumed once by showDocumentsList, which selects the new
     * entry and shows the saved message before resetting it.
     */
    private Boolean isDocumentAdded = false;
    /**
     * Absolute path of the file the camera app is asked to write into; stays null when that file
     * could not be created.
     */
    private String mCameraImagePath = null;
    /**
     * Strip position tapped before the unsaved-change dialog appeared; -1 means the dialog came
     * from the new button instead.
     */
    private Integer selectedIndex = -1;
    /**
     * Photo picker launcher; must be registered during view creation, before it can be launched
     * from getFile.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The launcher is registered here, before the fragment reaches the started state, which
        // registerForActivityResult requires; registering from a click handler would throw.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.documents, container, false);
        pickMediaLauncher();
        return view;
    }

    /**
     * Sets up the picker callback: a null uri means the picker was closed without a choice, so the
     * record-changed flag set by other paths is cleared, otherwise handleMediaUri processes the
     * image.
     */
    private void pickMediaLauncher() {
        // Registers a photo picker activity launcher in single-select mode.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                handleMediaUri(uri);
            } else {
                Utility.getSession().setisRecordChanged(false);
            }
        });
    }

    /**
     * Copies the picked image into the cache directory, stores the copy's path and file name in
     * the controller's record and previews the copy in the WebView.
     */
    private void handleMediaUri(Uri uri) {
        // Marked as changed before the copy; if the copy fails the else branch clears it again.
        Utility.getSession().setisRecordChanged(true);
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        // Starts zoomed out to 40 percent with a wide viewport and pinch zoom, so full-size photos
        // fit the narrow preview.
        webView.setInitialScale(40);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);

        ImageButton ibFullScreen = (ImageButton) getActivity().findViewById(R.id.ibFullScreen);
        if (uri != null) {
            String imgPath = getRealPathFromURI(uri);

            if (imgPath != null && !imgPath.isEmpty()) {
                // File name is everything after the last slash, e.g. a cache path ending
                // "/4711.jpg" gives "4711.jpg".
                String fileNamePath = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = imgPath;
                ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = fileNamePath;
                // The tag holds the URL the full-screen button opens; a null tag makes that button
                // do nothing.
                webView.setTag("file://" + imgPath);
                webView.loadUrl("file://" + imgPath);
                ibFullScreen.setEnabled(true);
            } else {
                // getRealPathFromURI already reported the failure (or found no stream), so no
                // unsaved image is pending.
                Utility.getSession().setisRecordChanged(false);
            }
        }
    }
    /*
    Constructor
     */
    public DocumentsFragment() {
    }

    /*
     * This method is called immediately after onCreateView() has returned
     * and the hierarchy has been created.
     * View related initialization of code is usually written in this method.
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Controller Set
        mDataController = new DocumentsDataController();
        // The controller reports every result back through this observer, calling the callback
        // methods below.
        mDataController.observer = this;

        // Work order mode wins when both keys are set: entity "EVNT" with WODOCUMENTS, otherwise
        // equipment with "OBJ" and EQUIPDOCUMENTS; with neither set the controller keeps its
        // defaults.
        if (mWONum != null) {
            ((DocumentsDataController) mDataController).mWONum = mWONum;
            ((DocumentsDataController) mDataController).mEntity = "EVNT";
            ((DocumentsDataController) mDataController).mFunctionType = FunctionType.WODOCUMENTS;
        } else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).mEquipNum = mEquipNum;
            ((DocumentsDataController) mDataController).mEquipOrg = mEquipOrg;
            ((DocumentsDataController) mDataController).mEquipDepart = mEquipDepartment;
            ((DocumentsDataController) mDataController).mEntity = "OBJ";
            ((DocumentsDataController) mDataController).mFunctionType = FunctionType.EQUIPDOCUMENTS;
        }

        //Controls Set
        etdocumentDesc = (EditText) view.findViewById(R.id.etDocumentDesc);
        // Remove error at start
        etdocumentDesc.setError(null);
        // Buttons must be bound before setupControls and setEvents attach their listeners.
        cameraBtn = (Button) view.findViewById(R.id.buttonLoadCamera);
        pickBtn=(Button) view.findViewById(R.id.buttonLoadPicture);
        ibFullScreen = (ImageButton) view.findViewById(R.id.ibFullScreen);
        ibFullScreen.setEnabled(false);
        ibNew = (ImageButton) view.findViewById(R.id.ibNew);
        ibSave = (ImageButton) view.findViewById(R.id.ibSave);
        ibCancel = (ImageButton) view.findViewById(R.id.ibReset);
        ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);

        ibSave.setEnabled(true);
        ibCancel.setEnabled(true);

        // Looked up through the activity rather than this view; hidden until a preview cannot be
        // shown.
        TextView tvFielNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFielNotSupported.setVisibility(View.GONE);

        //Events Set
        setupControls(view);

        // Set proper setting for the webview
        WebView webView = (WebView) view.findViewById(R.id.webView1);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        //Set Labels
        setupTexts(view);

        //Method Call
        setEvents();

        // Sets mCodeNumber to the work order or equipment number; sendDataRVFrgmnt sets the same
        // fields before it refetches.
        if (mWONum != null) {
            ((DocumentsDataController) mDataController).mCodeNumber = mWONum;
            ((DocumentsDataController) mDataController).mEntity = "EVNT";
        } else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).mEntity = "OBJ";
            ((DocumentsDataController) mDataController).mCodeNumber = mEquipNum;
            ((DocumentsDataController) mDataController).mEquipOrg = mEquipOrg;
            ((DocumentsDataController) mDataController).mEquipDepart = mEquipDepartment;
        }

        //call getDocument web service
        try {

            // The progress indicator stays until GetDocuments or Failure hides it.
            Utility.currentActivity.showHideProgress(true);
            if (mWONum != null) {
                ((DocumentsDataController) mDataController).getDocuments();
            } else if (mEquipNum != null) {
                ((DocumentsDataController) mDataController).getEquipmentDocument();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        setHeader();

        //Display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // The preview takes a third of the screen width, e.g. 1920 px gives 640 px.
        int screenWidth = metrics.widthPixels;
        webView.getLayoutParams().width = screenWidth / 3;

        // Get Image width
        newDocImageWidth = getResources().getDrawable(R.drawable.newdoc).getIntrinsicWidth();
        double initialScale = 1;
        int webViewWidth = webView.getWidth();

        // Scales down only when the drawable is wider than the WebView: an 800 px image in a 400
        // px view gives 0.5, passed as 50 percent; narrower images keep 100 percent.
        if(newDocImageWidth > webViewWidth){
            initialScale = (double)webViewWidth / newDocImageWidth;
        }
        // Kept for addDocument, which restores this scale each time the preview is reset.
        webViewScale = initialScale;
        webView.setInitialScale((int)(initialScale*100));
        // Load default image
        webView.loadDataWithBaseURL("file:///android_res/drawable/",
                "<img src='" + "file_img" + ".png" + "' height='100%' width='50%' align='center'/>",
                "text/html", "utf-8", null);
    }

    /**
     * Shows a close button only when the host activity's class name contains WODialogActivity;
     * there it finishes the activity, elsewhere the button is hidden.
     */
    public void setHeader(){
        ImageButton ibClose = (ImageButton) getView().findViewById(R.id.ibClose);
        if ((Utility.currentActivity.getClass().toString()).contains("WODialogActivity")) {
            ibClose.setVisibility(View.VISIBLE);
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            ibClose.setVisibility(View.GONE);
        }
    }
    /**
     * Called when the host selects another record: resets the error, preview tag and buttons,
     * refetches documents for the new keys and returns the form to add mode.
     */
    @Override
    public void sendDataRVFrgmnt(String[] strValues) {
        TextView tvFielNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFielNotSupported.setVisibility(View.GONE);
        Utility.currentActivity.showHideProgress(true);
        etdocumentDesc.setError(null);
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        // Clearing the tag disables the full-screen action until a new preview is loaded.
        webView.setTag(null);
        ibSave.setEnabled(true);
        ibCancel.setEnabled(true);
        // The mode chosen at creation is kept; only its keys change. In work order mode index 0 is
        // the number; in equipment mode 2 is the equipment, 10 the organization and 0 the
        // department.
        if (mWONum != null) {
            mWONum = strValues[0];
            ((DocumentsDataController) mDataController).mWONum = mWONum;
            ((DocumentsDataController) mDataController).mCodeNumber = mWONum;
            ((DocumentsDataController) mDataController).mEntity = "EVNT";
            ((DocumentsDataController) mDataController).getDocuments();
        } else if (mEquipNum != null) {
            mEquipNum = strValues[2];
            mEquipOrg = strValues[10];
            mEquipDepartment = strValues[0];
            ((DocumentsDataController) mDataController).mEntity = "OBJ";
            ((DocumentsDataController) mDataController).mCodeNumber = mEquipNum;
            ((DocumentsDataController) mDataController).mEquipOrg = mEquipOrg;
            ((DocumentsDataController) mDataController).mEquipDepart = mEquipDepartment;
            ((DocumentsDataController) mDataController).getEquipmentDocument();

        }
        // Resets the record and form while the fetch is still running; GetDocuments later fills
        // the strip.
        addDocument();
    }

    /*
     * Sets events to the controls
     *
     */

    private void setupControls(View view){

        // Document code field is hidden in add mode and shown only when an existing document is
        // viewed.
        EditText txtdoccode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        txtdoccode.setVisibility(View.GONE);
        cameraBtn.setVisibility(View.VISIBLE);
        pickBtn.setVisibility(View.VISIBLE);
        etdocumentDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etdocumentDesc.setError(null);
            }
        });
        // Returns false so the EditText still handles the touch itself, moving the cursor and
        // opening the keyboard.
        etdocumentDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText txt = (EditText)v;
                txt.setError(null);
                txt.requestFocus();
                txt.setCursorVisible(true);
                return false;
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flagged as changed before the permission check; when permission is missing,
                // onRequestPermissionsResult opens the camera after a grant.
                Utility.getSession().setisRecordChanged(true);

                if (Utility.hasCameraPermission(DocumentsFragment.this)) {
                    getFileFromCamera();
                }
            }
        });

        pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFile();
            }
        });

        // Copies the trimmed description into the controller's record and a fresh r5docs of type
        // "U"; the controller's addDocument starts only if validateFields returns true.
        ibSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isAddMode = true;
                String documentDesc = etdocumentDesc.getText().toString().trim();

                ((DocumentsDataController)mDataController).mRecordValue.DOC_DESC = documentDesc;

                r5docs = new R5DOCUMENTS();
                r5docs.DOC_DESC = documentDesc;
                r5docs.DOC_TYPE = "U";
                if (((DocumentsDataController) mDataController).validateFields()) {
                    if (isAddMode == true)
                        Utility.currentActivity.showHideProgress(true);
                    ((DocumentsDataController) mDataController).addDocument();


                }
                // Set even when validation fails, so any later GetDocuments inside
                // WODialogActivity closes the dialog.
                if ((Utility.currentActivity.getClass().toString()).contains("WODialogActivity")) {
                    isCloseDocufrgmnt = true;
                }
            }
        });

        // Clears the description and selectedIndex before the unsaved-change check, so a YES in
        // the dialog takes the performClick branch and re-enters here with the flag cleared.
        ibNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAddMode = true;
                etdocumentDesc.setText(null);
                selectedIndex = -1;
                if(Utility.getSession().isRecordChanged){
                    showRecordChangeAlertDialog();
                    return;
                }
                ((DocumentsDataController)mDataController).mDisplayMsg = true;
                //To check Security
                if (!((DocumentsDataController)mDataController).canInsert(null))
                    return ;

                //for enabling save button
                ibSave.setEnabled(true);
                // Resets to a blank record and disables delete, because no listed document is
                // selected.
                ibCancel.setEnabled(true);
                addDocument();
                enableDisableDelete(false);
            }
        });
        // Discards any picked image by clearing the flag and resetting the record and preview.
        ibCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.getSession().setisRecordChanged(false);
                addDocument();
            }
        });

        // Deletes only in disconnected mode and only when the controller's mBJTAuthIsDelete is
        // set; in connected mode the tap does nothing. The outcome arrives in
        // DeleteDocumentSuccessful or DeleteDocumentFailed.
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                    if(((DocumentsDataController)mDataController).mBJTAuthIsDelete){
                        ((DocumentsDataController) mDataController).deleteDocument();
                    }else {
                        Utility.currentActivity.showAlertBox(GenericUtility.getString("You don't have permission to perform this function"));
                    }
                }
            }
        });

        // Opens the current preview in a ReportDialogFragment; nothing happens while the WebView
        // has no tag.
        ibFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
                FragmentManager fm = DocumentsFragment.this.getFragmentManager();
                ReportDialogFragment rdf = new ReportDialogFragment();
                if(webView.getTag() != null) {
                    // An image picked but not yet saved has no r5docs, so a type "U" record is
                    // created to carry the description.
                    if (r5docs == null) {
                        r5docs = new R5DOCUMENTS();
                        r5docs.DOC_TYPE = "U";
                    }
                    if (r5docs != null) {
                        String descr = GenericUtility.getString("Description");
                        String strDescr = etdocumentDesc.getText().toString().trim();
                        // Text equal to the localized "Description" label is not used as a
                        // description.
                        if (!strDescr.equals(descr)) {
                            r5docs.DOC_DESC = strDescr;
                        }
                    }

                    // Type "U" documents are opened as a file, any other type as a URL.
                    if(r5docs != null && r5docs.DOC_TYPE.equals("U")){
                        rdf.setOpenFile(webView.getTag().toString(), r5docs.DOC_DESC);
                    }else{
                        rdf.setOpenUrl(webView.getTag().toString(), r5docs.DOC_DESC);
                    }
                    rdf.show(fm,"");
                }
            }
        });
    }

    /**
     * Handles the result of the camera permission request
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; on a grant the document camera flag is set and
        // the camera opens at once.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Constants.IS_DOCUMENT_CAMERA = true;
            getFileFromCamera();
        } else {
            Utility.showAlertBox(GenericUtility.getString("Please approve camera permissions to open camera."));
        }
    }

    /**
     * Calling intent to get image from camera
     */
    private void getFileFromCamera() {
        // With no camera on the device an alert is shown instead of starting an intent.
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount > 0) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Cleared first so a path from an earlier capture cannot be mistaken for this one.
            mCameraImagePath = null;
            File photoFile = createCameraImageFile();
            if (photoFile != null) {
                Uri imageUri = null;
                // The FileProvider authority depends on the connection mode; getUriForFile throws
                // IllegalArgumentException if the authority is not one declared in the manifest.
                if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
                    imageUri = (FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                            "com.branerix.android.eam.tablet.connected.fileprovider", photoFile));
                } else {
                    imageUri = (FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                            "com.branerix.android.eam.tablet.disconnected.fileprovider", photoFile));
                }
                // With EXTRA_OUTPUT the camera app writes the full-size image to that file instead
                // of returning a thumbnail in the intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mCameraImagePath = photoFile.getAbsolutePath();
            }
            // Started even when no file could be made; onActivityResult then sees a null
            // mCameraImagePath and opens the picker instead.
            startActivityForResult(cameraIntent, REQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA);
        } else {
            DialogUtility.showAlertDialog(Utility.currentActivity, GenericUtility.getString("Please select picture."), GenericUtility.getString("OK"), GenericUtility.getString("EAM Mobile"));
        }
    }

    /**
     * Creates a uniquely named .jpg under the app's external Pictures/EAMImages folder; returns
     * null if the folder cannot be made or createTempFile throws.
     */
    private File createCameraImageFile() {

        File storageDir = null;
        File localStorageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        storageDir = new File(localStorageDir, "EAMImages");

        File image = null;
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }

        // Create an image file name
        try {
            image = File.createTempFile(GenericUtility.genarateUniqueNumber(), /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            );
            // Readable by everyone, not just the owner.
            image.setReadable(true, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Launches the photo picker to get an image from the gallery
     */
    private void getFile() {
        // Images only; the result comes back through the callback registered in pickMediaLauncher,
        // not through onActivityResult.
        PickVisualMediaRequest pickMediaRequest = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        pickMediaLauncher.launch(pickMediaRequest);
    }

    /**
     * Handles the images returned by the gallery and the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles gallery and camera results started with startActivityForResult; the flag is set
        // first and cleared again by each failure or cancel branch.
        super.onActivityResult(requestCode, resultCode, data);
        Utility.getSession().setisRecordChanged(true);
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        webView.setInitialScale(40);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);

        ImageButton ibFullScreen = (ImageButton) getActivity().findViewById(R.id.ibFullScreen);

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY:
                if (data != null) {
                    // The chosen URI is copied into the cache and the draft record and preview use
                    // the copy.
                    Uri selectedImage = Uri.parse(data.getData().toString());
                    String imgPath = getRealPathFromURI(selectedImage);
                    ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = imgPath;
                    String fileNamePath = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                    ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = fileNamePath;
                    webView.setTag("file://" + imgPath);
                    webView.loadUrl("file://" + imgPath);
                    ibFullScreen.setEnabled(true);
                } else {
                    Utility.getSession().setisRecordChanged(false);
                }
                break;

            case REQUEST_CODE_CHOOSE_PICTURE_FROM_CAMERA:
                // Any result other than cancelled counts as a capture.
                if (resultCode != Activity.RESULT_CANCELED) {
                    // A null path means no output file was prepared, so the user is sent to the
                    // picker instead.
                    if (null == mCameraImagePath) {
                        getFile();
                    } else {
                        // The camera file is copied into the cache as .png; the record points at
                        // the copy while the preview loads the original camera file.
                        String imgPath = getRealPathFromString(mCameraImagePath);
                        if (imgPath != null) {
                            ((DocumentsDataController) mDataController).mRecordValue.DOCFILEPATH = imgPath;
                            String fileNamePath = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                            ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = fileNamePath;
                            webView.setTag("file://" + mCameraImagePath);
                            webView.loadUrl("file://" + mCameraImagePath);
                            ibFullScreen.setEnabled(true);
                        } else {
                            Utility.getSession().setisRecordChanged(false);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelled capture: forgets the path and the record's file name so nothing
                    // half-filled is saved.
                    mCameraImagePath = null;
                    ((DocumentsDataController) mDataController).mRecordValue.DOC_FILENAME = null;
                    Utility.getSession().setisRecordChanged(false);
                }
                break;
        }
    }

    /**
     * Copies a local file into the cache under a unique .png name and returns the copy's absolute
     * path, or null after showing the error message in a dialog.
     */
    private String getRealPathFromString(String path) {
        String realpath = "";
        File file = new File(path);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = new FileInputStream(file);
            File tempfile = new File(Utility.currentActivity.getApplicationContext().getCacheDir(), GenericUtility.genarateUniqueNumber() + ".png");
            fos = new FileOutputStream(tempfile, false);
            byte[] buf = new byte[8192];
            int bytesRead;
            // read returns -1 at end of stream and may fill less than the buffer, so only
            // bytesRead bytes are written, e.g. a 10000-byte file is copied as 8192 then 1808
            // bytes.
            while ((bytesRead = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
            }
            fos.close();
            inputStream.close();

            // Readable by everyone so other components can open the copy.
            tempfile.setReadable(true, false);
            realpath = tempfile.getAbsolutePath();
            return realpath;
        } catch (FileNotFoundException e) {
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        } catch (IOException e) {
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        }
        return null;
    }
    /**
     * Copies the content behind a URI into the cache under a unique .jpg name and returns its
     * path; returns null after a dialog on an I/O error, or silently when the resolver gives no
     * stream.
     */
    private String getRealPathFromURI(Uri imageUri) {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            input = Utility.currentActivity.getContentResolver().openInputStream(imageUri);
            if (input != null) {
                // Each copy gets a new unique name, so repeated picks do not overwrite each other.
                File tempfile = new File(Utility.currentActivity.getApplicationContext().getCacheDir(), GenericUtility.genarateUniqueNumber() + ".jpg");
                fos = new FileOutputStream(tempfile, false);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.close();
                input.close();
                tempfile.setReadable(true, false);
                return tempfile.getAbsolutePath();
            }

        } catch (FileNotFoundException e) {
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        } catch (IOException e) {
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        }
        return null;
    }

    /*
    Overrides
     */

    /**
     * Response call back for Add Document - Offline
     *
     */
    protected void AddDocument(NotificationData notificationData) {
        // In disconnected mode the save completes locally and goes straight to
        // AddDocumentAssociation, which does not read its argument, so passing null is fine.
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            AddDocumentAssociation(null);
        }
    }
    /**
     * Response call back for Delete Document - Offline
     *
     */
    public void DeleteDocumentSuccessful(NotificationData notificationData) {
        // Refetches the list, resets the form to add mode and re-enables every action except
        // delete, since nothing is selected any more.
        if (mWONum != null) {
            ((DocumentsDataController) mDataController).getDocuments();
        } else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).getEquipmentDocument();
        }
        addDocument();
        String strMsg = GenericUtility.getString("Document deleted successfully.");
        ImageButton ibNew = (ImageButton) getView().findViewById(R.id.ibNew);
        ibNew.setEnabled(true);
        ImageButton ibSave = (ImageButton) getView().findViewById(R.id.ibSave);
        ibSave.setEnabled(true);
        ImageButton ibCancel = (ImageButton) getView().findViewById(R.id.ibReset);
        ibCancel.setEnabled(true);
        ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
        ibDelete.setEnabled(false);

        Utility.currentActivity.showHideProgress(false);
        showNotification(strMsg);
    }

    /**
     * Response call back for Delete Document Failed - Offline
     *
     */
    public void DeleteDocumentFailed(NotificationData notificationData) {
        // Hides progress and disables delete for the selected document before telling the user.
        Utility.currentActivity.showHideProgress(false);
        String strMsg = GenericUtility.getString("Can not delete already synced document");

        ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
        ibDelete.setEnabled(false);
        showNotification(strMsg);
    }

    /**
     * Response call back for Failure Display - Failed
     *
     */
    public void Failure(NotificationData notificationData) {
        Utility.currentActivity.showHideProgress(false);
        // The failure text is read from the "fault" key of the result.
        String messageTitle = (String)notificationData.userInfo.get("fault");
        Utility.currentActivity.showAlertBox(messageTitle);
    }

    /**
     * Response call back for Add Document Association
     *
     */
    public void AddDocumentAssociation(NotificationData notificationData){
        // Runs after a save: shows a success message, switches the form to view mode for the saved
        // document and refetches the list.
        Utility.currentActivity.showHideProgress(false);
        Utility.getSession().setisRecordChanged(false);
        // Disconnected mode reports a local save, connected mode an upload.
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
            if (isCreateWorkRequest) {
                String messageTitle = GenericUtility.getString("The file is saved successfully.");
                showNotification(messageTitle);
            } else {
                String messageTitle = GenericUtility.getString("The file is saved successfully.");
                showNotification(messageTitle);
            }
        } else {
            if (isCreateWorkRequest) {
                String messageTitle = GenericUtility.getString("The file has been uploaded successfully.");
                showNotification(messageTitle);
            } else {
                String messageTitle = GenericUtility.getString("The file has been uploaded successfully.");
                showNotification(messageTitle);
            }
        }
        // Makes the next showDocumentsList select the saved document and announce it.
        isDocumentAdded = true;
        EditText txtdoccode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        txtdoccode.setVisibility(View.VISIBLE);
        cameraBtn.setVisibility(View.GONE);
        pickBtn.setVisibility(View.GONE);
        txtdoccode.setEnabled(false);
        ibFullScreen.setEnabled(true);

        //Set controller data
        String strDocCode = ((DocumentsDataController)mDataController).mRecordValue.DOC_CODE;
        String strDocDesc = ((DocumentsDataController)mDataController).mRecordValue.DOC_DESC;
        // Code and description come from the controller's record as updated by the save.
        txtdoccode.setText(strDocCode);
        etdocumentDesc.setText(strDocDesc);
        etdocumentDesc.setCursorVisible(false);
        etdocumentDesc.setEnabled(false);

        ibSave.setEnabled(false);
        ibCancel.setEnabled(false);
        ((DocumentListAdapter)lvDocList.getAdapter()).notifyDataSetChanged();
        //add new entry to list
        docData.add(getR5Document(((DocumentsDataController)mDataController).mRecordValue));
        // Progress stays until GetDocuments hides it.
        Utility.currentActivity.showHideProgress(true);

        if (mWONum != null) {
            ((DocumentsDataController) mDataController).getDocuments();
        } else if (mEquipNum != null) {
            ((DocumentsDataController) mDataController).getEquipmentDocument();
        }
    }

    /**
     * Copies every field into a new object, so later changes to the controller's record do not
     * change the copy held in docData or r5docs.
     */
    private R5DOCUMENTS getR5Document( R5DOCUMENTS documentData ){
        R5DOCUMENTS recordValue = new R5DOCUMENTS();
        recordValue.DOC_CODE = documentData.DOC_CODE;
        recordValue.DOC_DESC = documentData.DOC_DESC;
        recordValue.DOC_ENTITYCODE = documentData.DOC_ENTITYCODE;
        recordValue.DOC_FILENAME = documentData.DOC_FILENAME;
        recordValue.DOC_FILESIZE = documentData.DOC_FILESIZE;
        recordValue.DOC_FILETYPE = documentData.DOC_FILETYPE;
        recordValue.DOC_FILEUPDATED = documentData.DOC_FILEUPDATED;
        recordValue.DOC_OBJECT = documentData.DOC_OBJECT;
        recordValue.DOC_OBJECT_ORG = documentData.DOC_OBJECT_ORG;
        recordValue.DOC_RENTITY = documentData.DOC_RENTITY;
        recordValue.DOC_TYPE = documentData.DOC_TYPE;
        recordValue.DOC_USERTAG = documentData.DOC_USERTAG;
        recordValue.DOCFILEPATH = documentData.DOCFILEPATH;
        recordValue.DOCREPORT = documentData.DOCREPORT;

        return recordValue;
    }
    /**
     * Response call back for get Document List
     *
     */
    public void GetDocuments(NotificationData notificationData) {
        // Handles the fetched list: resets the description hint and error, rebuilds the strip when
        // a list arrived and applies the insert permission.
        Utility.currentActivity.showHideProgress(false);
        String descr = GenericUtility.getString("Description");
        etdocumentDesc.setHint(descr);
        etdocumentDesc.setError(null);

        // A missing "data" entry leaves the previous list and strip in place.
        docData = (ArrayList<Object>) notificationData.userInfo.get("data");
        if(docData != null)
            showDocumentsList();
        /**
         * Enforce Security in Details
         */
        EnforceSecurityInAddMode();

        // After a save from inside WODialogActivity the refreshed list closes that activity.
        if (isCloseDocufrgmnt !=null && isCloseDocufrgmnt == true && (getActivity().getClass().toString()).contains("WODialogActivity")) {
            getActivity().finish();
        }
    }

    /**
     * Response call back for getFileDocument
     *
     */
    public void GetFileDocument(NotificationData notificationData) {
        // Handles a downloaded file: "data" holds its local path and "error" a message; the path
        // is treated as local, so loadFile opens it with a file URI.
        Utility.currentActivity.showHideProgress(false);
        isAddMode = false;
        isDownloadedFile = true;
        String fileData = (String) notificationData.userInfo.get("data");
        String messageTitle = (String) notificationData.userInfo.get("error");
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        if (fileData != null) {
            // e.g. "/cache/docs/report.pdf" gives "report.pdf".
            String fileName = fileData.substring(fileData.lastIndexOf("/") + 1);
            loadFile(fileData, webView, fileName);
        } else if (fileData == null && messageTitle != null) {
            // On error the placeholder image returns and the message is shown.
            Utility.currentActivity.showHideProgress(false);
            // Load default image
            webView.loadDataWithBaseURL("file:///android_res/drawable/",
                    "<img src='" + "file_img" + ".png" + "' height='100%' width='50%' align='center'/>",
                    "text/html", "utf-8", null);
            Utility.currentActivity.showAlertBox(messageTitle);
        }
    }

    /**
     * Response call back for ShowMsg used for generic message display
     *
     */
    @Override
    public void ShowMsg(NotificationData notificationData) {
        Utility.currentActivity.showHideProgress(false);
        // Generic messages arrive under the "MSG" key.
        String msgString = (String) notificationData.userInfo.get("MSG");
        Utility.currentActivity.showAlertBox(msgString);
    }


    /**
     * Response call back for displaying client side validation error for description field
     *
     */
    public void ShowDescFieldError(NotificationData notificationData) {
        // Clears the text and shows the error on the field; tapping or touching the field removes
        // it again.
        String msgString = (String) notificationData.userInfo.get("ValidationError");
        etdocumentDesc.setText("");
        etdocumentDesc.setError(msgString);
    }

    /**
     * Response call back for displaying client side validation error
     *
     */
    public void ShowWebViewError(NotificationData notificationData) {
        // Validation errors that do not belong to the description field are shown as an alert.
        String msgString = (String) notificationData.userInfo.get("ValidationError");
        Utility.currentActivity.showAlertBox(msgString);

    }

    /**
     * Response call back for ShowInstallParam message display
     *
     */
    public void ShowInstallParam(NotificationData notificationData) {
        // Shows the placeholder with a "Preview not available." label aligned to the WebView's
        // left edge, then the message from "MSG".
        String message = (String) notificationData.userInfo.get("MSG");
        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        newDocImageWidth = getResources().getDrawable(R.drawable.newdoc).getIntrinsicWidth();
        TextView tvFielNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        double initialScale = 1;
        int webViewWidth = webView.getWidth();
        // Same fit rule as onViewCreated: 800 px drawable in a 400 px view gives 50 percent.
        if(newDocImageWidth > webViewWidth){
            initialScale = (double)webViewWidth / newDocImageWidth;
        }
        webView.setInitialScale((int)(initialScale*100));
        tvFielNotSupported.setVisibility(View.VISIBLE);
        tvFielNotSupported.setText(GenericUtility.getString("Preview not available."));
        tvFielNotSupported.setX(webView.getX());
        webView.loadDataWithBaseURL("file:///android_res/drawable/",
                "<img src='" + "file_img" + ".png" + "' height='100%' width='50%' align='center'/>",
                "text/html", "utf-8", null);
        Utility.currentActivity.showAlertBox(message);
    }

    /*
    Private
    */

    /**
     * Display list of documents retrieved by REST call
     *
     */
    private void showDocumentsList() {

        // Builds parallel description, code and extension lists for the adapter from docData.
        ArrayList<String> arrDocumentDesc = new ArrayList<>();
        ArrayList<String> arrDocumentCode = new ArrayList<>();
        ArrayList<String> arrDocumentExtn = new ArrayList<>();
        String strFileName = "";
        String strDocCode = "";
        String descr = "";
        int clickedPosition = 0;
        for (int i = 0; i < docData.size(); i++) {
            R5DOCUMENTS docs = (R5DOCUMENTS) docData.get(i);
            arrDocumentDesc.add(docs.DOC_DESC);
            arrDocumentCode.add(docs.DOC_CODE);
            strFileName = docs.DOC_FILENAME;
            strDocCode = docs.DOC_CODE;
            String strDocDesc = docs.DOC_DESC;
            if (strFileName != null) {
                // Extension is the text after the last dot, e.g. "report.pdf" gives "pdf"; a name
                // without a dot gives the whole name because lastIndexOf returns -1 and the
                // substring starts at 0.
                arrDocumentExtn.add(strFileName.substring(strFileName.lastIndexOf(".") + 1));
            }

            // Finds the entry whose code and description match the controller's mNewDocCode and
            // mNewDocDesc; the last match wins, and position 0 is used when none match.
            if (strDocCode.equals(((DocumentsDataController)mDataController).mNewDocCode) &&
                    strDocDesc.equals(((DocumentsDataController)mDataController).mNewDocDesc)) {
                clickedPosition = i;
                descr = strDocDesc;
            }
        }

        //Making list
        HorizontalListView wol = (HorizontalListView) getView().findViewById(R.id.lvActivityList);
        DocumentListAdapter sample = new DocumentListAdapter(Utility.currentActivity, arrDocumentDesc, arrDocumentCode, arrDocumentExtn, wol );
        wol.setAdapter(sample);
        RelativeLayout rlNoRecords = (RelativeLayout) getView().findViewById(R.id.rlNoRecords);
        // An empty list shows the "No Records" panel in place of the strip.
        if(docData.size() != 0) {
            rlNoRecords.setVisibility(View.GONE);
            wol.setVisibility(View.VISIBLE);
        } else {
            rlNoRecords.setVisibility(View.VISIBLE);
            wol.setVisibility(View.GONE);
        }

        // Only on the first refresh after a save: the message fills ":PARAM1 :PARAM2" with
        // "Document" and a code, and the matched entry is highlighted and selected.
        if (isDocumentAdded) {
            String messageTitle ="";
            String strSaveMsg = GenericUtility.getString(":PARAM1 :PARAM2 was saved successfully.");
            String[] param = {GenericUtility.getString("Document"), strDocCode};
            messageTitle = GenericUtility.parseMessage(strSaveMsg, param);
            etdocumentDesc.setText(descr);
            // Skipped when the fragment is about to close its dialog activity.
            if(!isCloseDocufrgmnt)
                showNotification(messageTitle);
            sample.setList_sel_indx(clickedPosition);
            wol.setSelection(clickedPosition);
            enableDisableDelete(true);
        }
        else{
            enableDisableDelete(false);
        }

        // Reset so later refreshes do not reselect or re-announce.
        isDocumentAdded = false;
    }

    /**
     * Shows a document in the WebView when its type is supported, otherwise shows the placeholder
     * and opens the document in a ReportDialogFragment.
     */
    private void loadFile(String strFileUrl, WebView webView, String strFileName) {
        TextView tvFielNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFielNotSupported.setVisibility(View.GONE);
        double initialScale = 1;
        int webViewWidth = webView.getWidth();
        // e.g. an 800 px drawable in a 400 px view gives 0.5, applied as 32 percent for supported
        // files and 50 percent for unsupported ones.
        if(newDocImageWidth > webViewWidth){
            initialScale = (double)webViewWidth / newDocImageWidth;
        }
        if (GenericUtility.isFileSupportedInWebView(strFileUrl)) {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Load the file url in web
            webView.setInitialScale((int)(initialScale*65));
            try {
                if (isDownloadedFile) {
                    webView.setTag("file://" + strFileUrl);
                    webView.loadUrl((Uri.fromFile(new File(strFileUrl))).toString());
                } else {
                    webView.setTag(strFileUrl);
                    // Throws for a malformed URL, which skips loading
                    new URL(strFileUrl);
                    webView.requestFocus(View.FOCUS_DOWN);
                    // PDF URLs are handed to an external viewer with ACTION_VIEW; when no app
                    // resolves the intent the "Preview not available." label is shown instead.
                    if (strFileUrl.endsWith(".pdf")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(strFileUrl), "application/pdf");

                        if (i.resolveActivity(webView.getContext().getPackageManager()) != null) {
                            webView.getContext().startActivity(i);
                        } else {
                            tvFielNotSupported.setVisibility(View.VISIBLE);
                            tvFielNotSupported.setText(GenericUtility.getString("Preview not available."));
                            tvFielNotSupported.setX(webView.getX());
                        }
                    } else {
                        // Other supported URLs load directly in the WebView.
                        webView.loadUrl(strFileUrl);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // Unsupported types keep the placeholder at the fit scale and show the label.
            webView.setInitialScale((int)(initialScale*100));
            tvFielNotSupported.setVisibility(View.VISIBLE);
            tvFielNotSupported.setText(GenericUtility.getString("Preview not available."));
            tvFielNotSupported.setX(webView.getX());
            //Preview not avilable
            webView.loadDataWithBaseURL("file:///android_res/drawable/",
                    "<img src='" + "file_img" + ".png" + "' height='100%' width='50%' align='center'/>",
                    "text/html", "utf-8", null);
            //show popup
            FragmentManager fm = DocumentsFragment.this.getFragmentManager();
            ReportDialogFragment reportDlg = new ReportDialogFragment();
            webView.setTag(strFileUrl);
            // Downloaded files open as files, anything else as a URL, with r5docs supplying the
            // description.
            if (isDownloadedFile)
                reportDlg.setOpenFile(webView.getTag().toString(),r5docs.DOC_DESC);
            else
                reportDlg.setOpenUrl(webView.getTag().toString(),r5docs.DOC_DESC);
            reportDlg.show(fm,"");
        }
    }

    /**
     * Sets Data to the screen in item selected mode
     *
     */
    private void initItemClicked(int k){

        // Switches the form to view mode for list entry k: the code field shows, the image buttons
        // hide and editing, save and cancel are disabled.
        EditText txtdoccode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        etdocumentDesc.setError(null);
        txtdoccode.setVisibility(View.VISIBLE);
        cameraBtn.setVisibility(View.GONE);
        pickBtn.setVisibility(View.GONE);
        etdocumentDesc.setEnabled(false);
        txtdoccode.setEnabled(false);
        ibFullScreen.setEnabled(true);
        ibSave.setEnabled(false);
        ibCancel.setEnabled(false);

        //Set Data to local variable only for ON SCREEN API Calls
        R5DOCUMENTS docUploadData = (R5DOCUMENTS) docData.get(k);

        //set R5 recorde doc_code
        String strDocCode = docUploadData.DOC_CODE;
        String strDocDesc = docUploadData.DOC_DESC;
        String strDocFileName = docUploadData.DOC_FILENAME;
        String strDocType = docUploadData.DOC_TYPE;
        String strFileType = docUploadData.DOC_FILETYPE;

        // r5docs and the controller's record both receive copies of the entry, so the preview,
        // full-screen action and delete all work on this document.
        r5docs = getR5Document(docUploadData);
        //Set Values to Controller Record Value
        ((DocumentsDataController)mDataController).mRecordValue.DOC_CODE = r5docs.DOC_CODE;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_DESC = r5docs.DOC_DESC;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_ENTITYCODE = r5docs.DOC_ENTITYCODE;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_FILENAME = r5docs.DOC_FILENAME;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_FILESIZE = r5docs.DOC_FILESIZE;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_FILETYPE = r5docs.DOC_FILETYPE;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_FILEUPDATED = r5docs.DOC_FILEUPDATED;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_OBJECT = r5docs.DOC_OBJECT;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_OBJECT_ORG = r5docs.DOC_OBJECT_ORG;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_RENTITY = r5docs.DOC_RENTITY;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_TYPE = r5docs.DOC_TYPE;
        ((DocumentsDataController)mDataController).mRecordValue.DOC_USERTAG = r5docs.DOC_USERTAG;
        ((DocumentsDataController)mDataController).mRecordValue.DOCFILEPATH = r5docs.DOCFILEPATH;
        ((DocumentsDataController)mDataController).mRecordValue.DOCREPORT = r5docs.DOCREPORT;

        etdocumentDesc.setText(strDocDesc);
        txtdoccode.setText(strDocCode);
        ((DocumentsDataController)mDataController).mRecordValue.DOC_FILENAME = strDocFileName;

        // Part after the last slash, e.g. "docs/a.jpg" gives "a.jpg"; a null name stays null.
        String desFileName = strDocFileName == null ? null : strDocFileName.substring(strDocFileName.lastIndexOf("/") + 1);
        TextView tvFielNotSupported = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFielNotSupported.setVisibility(View.GONE);
        // Type "U" documents are downloaded through the controller and shown in GetFileDocument;
        // other types are treated as URLs.
        if (strDocType.equals("U")) {
            //progress bar
            Utility.currentActivity.showHideProgress(true);
            ((DocumentsDataController)mDataController).getFileDocument(desFileName, r5docs.DOC_CODE);
        } else {
            // With a file type the controller builds the URL; a blank result loads nothing.
            // Without a file type the stored file name itself is used as the URL.
            if (!GenericUtility.isStringBlank(strFileType)) {
                //Make URL with file type
                String strUrlFileType = ((DocumentsDataController)mDataController).getFileNameFromURLType(strDocFileName, strFileType);
                if (!GenericUtility.isStringBlank(strUrlFileType)) {
                    WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
                    webView.setTag(strUrlFileType);
                    isDownloadedFile = false;
                    loadFile(strUrlFileType, webView, null);
                }
            } else {
                WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
                isDownloadedFile = false;
                loadFile(strDocFileName, webView, desFileName);
            }
        }

        // Enabled only in disconnected mode; enableDisableDelete keeps it disabled in connected
        // mode.
        enableDisableDelete(true);
    }
    /**
     * Method to set text on labels
     *
     */
    private void setupTexts(View view){
        // Label and button texts are looked up by GenericUtility from these keys.
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Documents");
        GenericUtility.setLableText(view, R.id.tvdocuments, "Documents");
        GenericUtility.setButtonText(view, R.id.buttonLoadCamera, "Camera");
        GenericUtility.setButtonText(view, R.id.buttonLoadPicture, "Picture Library");

        GenericUtility.setLableText(view, R.id.tvNoRecords, "No Records");
    }

    /**
     * Method to set events on the controls
     *
     */
    private void setEvents(){
        // Bound here rather than in onViewCreated's control block; addDocument and the dialog
        // handlers read its adapter later.
        lvDocList = (HorizontalListView) getView().findViewById(R.id.lvActivityList);
        lvDocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Remember the tapped item for the unsaved-changes dialog
                selectedIndex = i;
                // With an unsaved image pending the tap only opens the confirmation dialog;
                // onDialogYESClick then opens selectedIndex.
                if(Utility.getSession().isRecordChanged){
                    showRecordChangeAlertDialog();
                    return;
                }
                initItemClicked(i);
            }
        });
        lvDocList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes selection changes straight back to the strip.
                lvDocList.setSelection(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Resets the description field when the view is destroyed
     *
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        etdocumentDesc.setText(" ");
    }

    /**
     * Method to display document data - client side
     *
     */
    private void addDocument() {
        // Returns the form to add mode: a fresh type "U" record in the controller, editable
        // description, visible image buttons, reset preview and no highlighted list entry.
        isAddMode = true;
        R5DOCUMENTS docRecord = new R5DOCUMENTS();
        docRecord.DOC_TYPE = "U";
        ((DocumentsDataController)mDataController).mRecordValue = docRecord;

        String strText = GenericUtility.getString("Description");
        etdocumentDesc.setHint(strText.trim());
        etdocumentDesc.setCursorVisible(false);
        etdocumentDesc.setError(null);
        etdocumentDesc.setEnabled(true);
        pickBtn.setEnabled(true);
        cameraBtn.setEnabled(true);

        EditText txtdoccode = (EditText) getActivity().findViewById(R.id.tvdoccode);
        txtdoccode.setVisibility(View.GONE);
        cameraBtn.setVisibility(View.VISIBLE);
        pickBtn.setVisibility(View.VISIBLE);
        ibFullScreen.setEnabled(false);

        TextView tvFileNotSuportedMsg = (TextView) getActivity().findViewById(R.id.tvFielNotSupported);
        tvFileNotSuportedMsg.setText("");

        WebView webView = (WebView) getActivity().findViewById(R.id.webView1);
        // Undoes zoom and scaling left over from an earlier preview before the placeholder is
        // drawn at the saved scale, e.g. webViewScale 0.5 gives 50 percent.
        webView.setScaleX(1);
        webView.setScaleY(1);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setInitialScale((int)(webViewScale*100));

        // Default image load
        webView.loadDataWithBaseURL("file:///android_res/drawable/",
                "<img src='" + "file_img" + ".png" + "' height='100%' width='50%' align='center'/>",
                "text/html", "utf-8", null);

        DocumentListAdapter adp = (DocumentListAdapter)lvDocList.getAdapter();
        // The adapter is null until the first list has been shown.
        if (adp != null) {
            adp.setList_sel_indx(-1);
        }
    }

    /**
     * Method to perform security action before adding records through GUI
     *
     */

    private void EnforceSecurityInAddMode(){

        // Disable the editing controls when the user may not insert documents
        boolean b = ((DocumentsDataController)mDataController).canInsert(null);
        // The description, image buttons and full-screen action follow the permission.
        etdocumentDesc.setEnabled(b);
        cameraBtn.setEnabled(b);
        pickBtn.setEnabled(b);
        ibFullScreen.setEnabled(b);
        // Save and cancel are only turned off here, never turned on; when insert is allowed they
        // keep their current state.
        if (!b) {
            ibSave.setEnabled(b);
            ibCancel.setEnabled(b);
        }
    }

    private void enableDisableDelete(Boolean flag){

        // Disconnected mode follows the flag; connected mode keeps delete disabled whatever the
        // flag; any other mode leaves the button unchanged.
        if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
                ibDelete.setEnabled(flag);
        }else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode){
            ImageButton ibDelete = (ImageButton) getView().findViewById(R.id.ibDelete);
            ibDelete.setEnabled(false);
        }
    }

    @Override
    public void onDialogYESClick() {
        // YES discards the pending image: a tapped list entry is opened, otherwise the new button
        // is replayed, and its flag check now passes.
        Utility.getSession().setisRecordChanged(false);
        if(selectedIndex >= 0) {
            etdocumentDesc.setText(null);
            initItemClicked(selectedIndex);
        }else{
            ibNew.performClick();
        }
    }

    @Override
    public void onDialogNOClick() {
        // NO keeps the pending image; in add mode the tapped entry's highlight is removed so the
        // list does not show it as selected.
        if(isAddMode){
            selectedIndex = -1;
            ((DocumentListAdapter)lvDocList.getAdapter()).setList_sel_indx(selectedIndex);
        }
    }
}
