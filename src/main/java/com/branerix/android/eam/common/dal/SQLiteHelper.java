/*
 * Opens and prepares the app's SQLite database files, and holds name constants for five tables and
 * their columns. copyDataBase streams a bundled asset onto a destination file. The openDataBase
 * overloads fill in the path from DBAdmin.getDBPath() and the password DB_PASSWORD, then open the
 * file read-write. If opening fails with the "file is encrypted or is not a database" message, the
 * file named DBAdmin.BASE_DB_NAME is handed to encrypt, and any other file is deleted and passed
 * to DBAdmin.copyDatabaseIfNeeded. The myDataBase field is shared: openDataBase stores the handle
 * there, and copyDataBase and close shut it.
 */
package com.branerix.android.eam.common.dal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Public, static and not final, so it can be reassigned at runtime; openDataBase(String) reads
     * it at each call.
     */
    public static String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER";

    // Common columns
    public static final String COLUMN_JTA_DMLTYPE = "DMLTYPE";
    /**
     * Every table's DML type column has the same name, DMLTYPE; each table prefix gets its own
     * constant for it.
     */
    public static final String COLUMN_INS_DMLTYPE = "DMLTYPE";
    public static final String COLUMN_PER_DMLTYPE = "DMLTYPE";
    public static final String COLUMN_UCO_DMLTYPE = "DMLTYPE";
    public static final String COLUMN_AUT_DMLTYPE = "DMLTYPE";

    // Table name
    public static final String TABLE_R5JOBTYPEAUTH = "R5JOBTYPEAUTH";
    public static final String TABLE_R5INSTALL = "R5INSTALL";
    public static final String TABLE_R5PERSONNEL = "R5PERSONNEL";
    public static final String TABLE_R5AUTH = "R5AUTH";
    public static final String TABLE_R5UCODES = "R5UCODES";

    //R5JOBTYPEAUTH table column
    public static final String COLUMN_JTA_GROUP = "JTA_GROUP";
    public static final String COLUMN_JTA_JOBTYPE = "JTA_JOBTYPE";
    public static final String COLUMN_JTA_INSERT = "JTA_INSERT";
    public static final String COLUMN_JTA_DELETE = "JTA_DELETE";
    public static final String COLUMN_JTA_UPDATE = "JTA_UPDATE";
    public static final String COLUMN_JTA_STATUS = "JTA_STATUS";

    //R5INSTALL table column
    public static final String COLUMN_INS_CODE = "INS_CODE";
    public static final String COLUMN_INS_DESC = "INS_DESC";

    //R5PERSONNEL table column
    public static final String COLUMN_PER_CODE = "PER_CODE";
    public static final String COLUMN_PER_DESC = "PER_DESC";
    public static final String COLUMN_PER_TRADE= "PER_TRADE";
    public static final String COLUMN_PER_MRC= "PER_MRC";
    public static final String COLUMN_PER_ORG= "PER_ORG";
    public static final String COLUMN_PER_USER= "PER_USER";
    public static final String COLUMN_PER_NOTUSED= "PER_NOTUSED";

    //R5AUTH table column
    public static final String COLUMN_AUT_TYPE = "AUT_TYPE";
    public static final String COLUMN_AUT_ENTITY = "AUT_ENTITY";
    public static final String COLUMN_AUT_USER = "AUT_USER";
    public static final String COLUMN_AUT_GROUP = "AUT_GROUP";
    public static final String COLUMN_AUT_STATUS = "AUT_STATUS";
    public static final String COLUMN_AUT_STATNEW = "AUT_STATNEW";
    public static final String COLUMN_AUT_RENTITY = "AUT_RENTITY";

    //R5UCODES table column
    public static final String COLUMN_UCO_CODE = "UCO_CODE";
    public static final String COLUMN_UCO_DESC = "UCO_DESC";
    public static final String COLUMN_UCO_SYSTEM = "UCO_SYSTEM";
    public static final String COLUMN_UCO_ENTITY = "UCO_ENTITY";
    public static final String COLUMN_UCO_RCODE = "UCO_RCODE";
    public static final String COLUMN_UCO_RENTITY = "UCO_RENTITY";



    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */

    private SQLiteDatabase myDataBase;
    /**
     * The name passed here sets the helper's own file in the app's database folder; version 1 with
     * no cursor factory.
     */
    public SQLiteHelper(Context context, String databaseName) {

        super(context, databaseName, null, 1);
        myContext = context;


    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * myDataBase can come from SQLiteDatabase.openDatabase rather than from the helper, so it is
     * closed on its own before the helper closes its handle.
     */
    @Override
    public synchronized void close() {

        if(myDataBase != null)
            myDataBase.close();

        super.close();

        // Clearing the field stops a later copyDataBase from closing a handle that is already
        // shut.
        this.myDataBase = null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */

    public void copyDataBase(String assetPath, String destinationPath) throws IOException {

        //Open your local db as the input stream
        InputStream myInput = null;
        OutputStream myOutput = null;

        try {
            // The asset path is relative to the app's assets folder.
            myInput = myContext.getAssets().open(assetPath);

            //If the path does not exist first, create it!
            if (Build.VERSION.SDK_INT < 28) {
                File dbFile = new File(destinationPath);
                if (!dbFile.exists())
                    this.myDataBase = this.getWritableDatabase();
            }

            // FileOutputStream truncates an existing file, so the asset replaces its whole
            // contents.
            myOutput = new FileOutputStream(destinationPath);
            //transfer bytes from the inputfile to the
            // output file

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; for example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

        } catch (IOException ex) {
            // The exception is logged and then rethrown, so the caller still sees the failed copy.
            Logger.printStackTrace(ex);
            throw ex;
        } finally {
            //Close the streams
            if (myInput != null) {
                myInput.close();
            }

            if (myOutput != null) {
                myOutput.close();
            }

            // Closes whatever handle myDataBase holds, including one from an earlier openDataBase,
            // without clearing the field.
            if (myDataBase != null){
                myDataBase.close();
            }
        }


    }

    public SQLiteDatabase openDataBase() throws SQLException {

        return openDataBase(DBAdmin.getDBPath());

    }

    public SQLiteDatabase openDataBase(String path) throws SQLException{

        return openDataBase(path, DB_PASSWORD);
    }

    public SQLiteDatabase openDataBase(String path, String password) throws SQLException{

        try {
            // Without a create flag, opening fails if the file does not exist.
            myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException e) {

            // Only this message starts recovery. Any other SQLException is swallowed, and the
            // method returns whatever myDataBase held before.
            if (e.getMessage().contains("file is encrypted or is not a database")) {
                // Takes the text after the last "/", so "/a/b/app.db" gives "app.db"; with no "/",
                // lastIndexOf gives -1 and the whole path is kept. getDatabasePath then looks that
                // name up in the app's database folder.
                String databaseName = path.substring(path.lastIndexOf("/") + 1);
                File file = myContext.getDatabasePath(databaseName);

                if (file.exists()) {
                    // Recovery does not reopen the file, so this call returns without a new
                    // handle; a later openDataBase call is needed.
                    if (GenericUtility.isStringEqual(DBAdmin.BASE_DB_NAME, databaseName)) {
                        encrypt(databaseName, DB_PASSWORD);
                    } else {
                        file.delete();
                        DBAdmin.copyDatabaseIfNeeded(path);
                    }
                }
            }
        }

        return myDataBase;
    }

    public void encrypt(String filePath, String password) {
    }

    public static void decrypt(String inputFile, String password) {
    }


}
