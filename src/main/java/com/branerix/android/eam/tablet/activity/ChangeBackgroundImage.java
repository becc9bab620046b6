/*
 * Lets the user pick a background picture and an image alignment, saving both in the default
 * shared preferences under PREF_CHANGE_BACKGROUND_IMAGE and PREF_IMAGE_ALIGNMENT. Change opens a
 * content picker through getFile. onActivityResult hands the returned Uri to getRealPathFromURI,
 * which copies the content into the cache folder, and the resulting path is saved. Reset, Center
 * and Fill write their preferences directly. After any saved change, ChangeImage restarts
 * MainActivity and finishes this screen.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.utils.DialogUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChangeBackgroundImage extends EAMBaseActivity {

    /**
     * Selection marks for the two alignment rows; every handler that changes one also changes the
     * other, so exactly one is visible.
     */
    ImageView ivCenterSel , ivFillSel;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the picker's
     * reply.
     */
    private static final int REQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY = 22;
    /**
     * Set by getFile and sent to the picker as MediaStore.EXTRA_OUTPUT; the saved path comes from
     * the returned Uri instead.
     */
    private String mImagepath = null;
    private Uri mUriImagePath = null;
    Boolean isValExists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_background_image);
        setupControls();
        getWindowManager().getDefaultDisplay().getSize(new Point());
        ivCenterSel =(ImageView) findViewById(R.id.ivCenterSel);
        ivFillSel =(ImageView) findViewById(R.id.ivFillSel);
        // Any stored value other than "Center", including the empty default when nothing was
        // saved, shows the Fill mark, which agrees with Reset saving "Fill".
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
        String setbackgroundimage = preference.getString(Constants.PREF_IMAGE_ALIGNMENT, "");
        if (setbackgroundimage.equals("Center")){
            ivCenterSel.setVisibility(View.VISIBLE);
            ivFillSel.setVisibility(View.GONE);
        }
        else{
            ivFillSel.setVisibility(View.VISIBLE);
            ivCenterSel.setVisibility(View.GONE);
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onUserInteraction() {
        super.onUserInteraction();
        getApp().touch();
    }

    /**
     * Sets localized captions through GenericUtility.getString and wires the Change, Reset,
     * Center, Fill and close handlers.
     */
    private void setupControls(){
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText(GenericUtility.getString("Change Background Image"));

        tv = (TextView)findViewById(R.id.tvImageAlignment);
        tv.setText(GenericUtility.getString("Image Alignment"));

        tv = (TextView)findViewById(R.id.tvChange);
        tv.setText(GenericUtility.getString("Change"));
        tv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                getFile();
            }
        });

        tv = (TextView)findViewById(R.id.tvReset);
        tv.setText(GenericUtility.getString("Reset"));
        tv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
                SharedPreferences.Editor editor = preference.edit();
                // Reset stores an empty image path and Fill alignment; commit writes
                // synchronously, so both values are saved before ChangeImage starts MainActivity.
                editor.putString(Constants.PREF_CHANGE_BACKGROUND_IMAGE, "");
                editor.putString(Constants.PREF_IMAGE_ALIGNMENT, "Fill");
                editor.commit();
                ChangeImage();
            }
        });

        tv = (TextView)findViewById(R.id.tvCenter);
        tv.setText(GenericUtility.getString("Center"));
        tv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                ivCenterSel.setVisibility(View.VISIBLE);
                ivFillSel.setVisibility(View.GONE);
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
                SharedPreferences.Editor editor = preference.edit();
                // Center and Fill update the marks at once, but the saved value is what takes
                // effect when MainActivity is restarted.
                editor.putString(Constants.PREF_IMAGE_ALIGNMENT, "Center");
                editor.commit();
                ChangeImage();
            }
        });
        tv = (TextView)findViewById(R.id.tvFill);
        tv.setText(GenericUtility.getString("Fill"));
        tv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                ivFillSel.setVisibility(View.VISIBLE);
                ivCenterSel.setVisibility(View.GONE);
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Utility.currentActivity);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(Constants.PREF_IMAGE_ALIGNMENT, "Fill");
                editor.commit();
                ChangeImage();
            }
        });
        ImageButton ibClose =(ImageButton)findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * Utility.currentActivity must be this screen, since it is cast to ChangeBackgroundImage
     * before being finished. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
     * MainActivity in the task, so the user returns to it rather than stacking a new copy.
     */
    public void ChangeImage(){
        ChangeBackgroundImage mchangeImageActivity = (ChangeBackgroundImage) (Utility.currentActivity);
        Intent intent = new Intent(Utility.currentActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utility.currentActivity.startActivity(intent);
        mchangeImageActivity.finish();
    }

    @Override
    protected void getFile(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        mImagepath = Environment.getExternalStorageDirectory()+ "/sharedresources/*.png" ;
        mUriImagePath = Uri.fromFile(new File( mImagepath));
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriImagePath);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.PNG.name());
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Replies to other request codes are ignored here.
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE_FROM_GALLARY) {
            // A cancelled pick, or one that returns no picture, leaves the saved background unchanged.
            if(resultCode == RESULT_OK && intent != null && intent.getData() != null)
            {
                // FilePath is null when no stream could be opened or the copy failed, and that
                // value is still passed to putString before the restart.
                String FilePath = getRealPathFromURI(Uri.parse(intent.getData().toString()));
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor  editor = preference.edit();
                editor.putString(Constants.PREF_CHANGE_BACKGROUND_IMAGE, FilePath);
                editor.commit();
                ChangeImage();
            }
        }
    }

    //Copies the picked content into the cache folder and returns the file path
    private String getRealPathFromURI(Uri contentUri) {
        InputStream inputStream = null;
        String filePath = null;
        // Reads in 8192-byte chunks (1024 * 8); read returns -1 at end of stream, which ends the
        // loop.
        final int bufferSize = 1024 * 8;
        OutputStream outputStream = null;
        try {
            inputStream = Utility.currentActivity.getContentResolver().openInputStream(contentUri);
            if (inputStream != null) {
                // The copy is named from GenericUtility.genarateUniqueNumber() with a .jpg
                // extension whatever the picked format, and false opens the file for overwrite,
                // not append.
                File file = new File(Utility.currentActivity.getApplicationContext().getCacheDir(), GenericUtility.genarateUniqueNumber() + ".jpg");
                outputStream = new FileOutputStream(file, false);
                byte[] buffer = new byte[bufferSize];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.close();
                inputStream.close();
                // Readable by all users, not only the owner, so the stored path can be opened by
                // other readers.
                file.setReadable(true, false);
                filePath = file.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            // Both failure paths show an alert with the exception message and fall through to
            // return the null filePath.
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        } catch (IOException e) {
            DialogUtility.showAlertDialog(Utility.currentActivity, e.getMessage(), GenericUtility.getString("Ok"), GenericUtility.getString("EAM Mobile"));
        }
        return filePath;
    }
}
