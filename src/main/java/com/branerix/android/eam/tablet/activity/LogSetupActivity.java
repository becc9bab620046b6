/*
 * Serves a small diagnostics screen, opened by a long press on the sign-in layout, where the user
 * switches file logging on or off and emails the logs. The checkbox writes Logger.isLogEnabled and
 * saves it at once. The email button, once storage permission is granted, zips the log files into
 * a temporary file under the app's external documents folder. It then shares that file through a
 * FileProvider URI in a send chooser.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.FileProvider;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

import java.io.File;
import java.io.IOException;

public class LogSetupActivity extends EAMBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.logsetup);
        setupControls();
    }
    
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        getApp().touch();
    }
    
    private void setupControls()
    {
        CheckBox checkBox = (CheckBox)findViewById(R.id.checkBoxEnableLog);
        // Checks the box only when logging is already on; an unchecked layout default covers the
        // off case.
        if ( Logger.isLogEnabled ) checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
    		@Override
    		public void onCheckedChanged(
    				CompoundButton buttonView, boolean isChecked) {
    			// Each toggle is saved right away, so the setting survives without any separate
    			// save step.
    			Logger.isLogEnabled = isChecked;
    			Logger.saveLogSetting();
    		}
        });
        
        Button buttonEmail = (Button)findViewById(R.id.buttonEmailLog);
        buttonEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utility.hasExternalStoragePermissions(LogSetupActivity.this))
                {
                    try {
                        // createTempFile builds the name from the prefix, a generated middle part
                        // and the ".zip" suffix, so each tap makes a new file rather than
                        // overwriting one.
                        File zipFile = File.createTempFile(zipFileName, ".zip", LogSetupActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
                        Logger.zipLogFiles(zipFile);
                        sendEmail(zipFile);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utility.showExternalStoragePermissionsMessage(grantResults);
    }
    
    private static final String zipFileName = "EAMMobileLog.zip";
    
    private void sendEmail(File zipFile) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/zip");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EAM Mobile Log");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please find the attached log file for EAM Mobile application." );

        // The FileProvider authority depends on the connection mode, and each must match a
        // provider declared for the build, or getUriForFile throws IllegalArgumentException.
        Uri zipFileUri = Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode
                ? FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                        "com.branerix.android.eam.tablet.connected.fileprovider", zipFile)
                : FileProvider.getUriForFile(GenericUtility.getApplicationContext(),
                        "com.branerix.android.eam.tablet.disconnected.fileprovider", zipFile);

        emailIntent.putExtra(Intent.EXTRA_STREAM, zipFileUri);

        // A chooser lets the user pick any app that handles ACTION_SEND for zip data, not only an
        // email client.
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
