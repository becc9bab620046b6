/*
 * Installed as a thread's uncaught-exception handler, it turns a crash into a plain-text report
 * and then ends the app. uncaughtException calls prepareLogs, which assembles the stack trace, a
 * timestamp, device and build details and the app version constant. prepareLogs then passes that
 * text to reportLogs for Logger. After logging, the handler finishes the affinity group of the
 * held activity and of Utility.currentActivity, then kills the process.
 */
package com.branerix.android.eam.tablet;

import android.app.Activity;
import android.content.Intent;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler 
{
	/**
	 * Activity whose affinity group is finished on a crash; also the context that sendLogFile
	 * starts from.
	 */
	private final Activity myContext;
 
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
 
	public ExceptionHandler(Activity context) 
	{
    	myContext = context;
	}
 
	@Override
    public void uncaughtException(Thread thread, Throwable exception) 
	{
		// Prepare and log the error report.
		this.prepareLogs(exception);
		
		// Also, close this activity.
		this.myContext.finishAffinity();
        // currentActivity can be a different activity from myContext, so both groups are finished.
        if (Utility.currentActivity!=null)
            Utility.currentActivity.finishAffinity();
		// The report has already been logged at this point, so ending the process keeps everything
		// prepareLogs collected.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
    }
 
	// Writes the crash report to the log.
	public void reportLogs(String logData) 
	{
		Logger.log("UncaughtException", logData.toString());
	}
 
	// It'll bring all required device information and details.
	public void prepareLogs(Throwable e)
	{
		StringWriter stackTrace = new StringWriter();
		// The full trace, including chained causes, is captured as text through a PrintWriter over
		// the StringWriter.
		e.printStackTrace(new PrintWriter(stackTrace));
 
		String errorReport = "";
        errorReport = errorReport +
        		"************ CAUSE OF ERROR ************" + LINE_SEPARATOR;
        errorReport += stackTrace.toString();
        // The timestamp is in whole seconds since the epoch, so 12345678 ms becomes 12345. No
        // separator follows it, but the next header starts with one.
        errorReport += "************ Timestamp ************" + Long.valueOf(System.currentTimeMillis()/1000).toString();
 
        errorReport = errorReport +
        		LINE_SEPARATOR + "************ DEVICE INFORMATION ***********" + LINE_SEPARATOR;
        errorReport += "Brand: " + android.os.Build.BRAND + LINE_SEPARATOR; ;
        errorReport += "Device: " + android.os.Build.DEVICE + LINE_SEPARATOR; ;
        errorReport += "Model: " + android.os.Build.MODEL + LINE_SEPARATOR; ;
        errorReport += "Id: " + android.os.Build.ID + LINE_SEPARATOR; ;
        errorReport += "Product: " + android.os.Build.PRODUCT + LINE_SEPARATOR; ;
 
        errorReport = errorReport +
        		LINE_SEPARATOR + "************ BUILD INFO ************" + LINE_SEPARATOR;
        errorReport += "SDK: " + android.os.Build.VERSION.SDK + LINE_SEPARATOR; ;
        errorReport += "Release: " + android.os.Build.VERSION.RELEASE + LINE_SEPARATOR; ;
        errorReport += "Incremental: " + android.os.Build.VERSION.INCREMENTAL + LINE_SEPARATOR; ;
        errorReport += "App Release Version: " + Constants.ANDR_EAM_VERSION + LINE_SEPARATOR; ;
 
        this.reportLogs(errorReport);
	}
 
	private void sendLogFile(String log)
	{
		// A null log sends nothing; otherwise a send intent carrying a subject and the log
		// appended to the body is started from myContext.
		if (log == null)
			return;
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
		emailIntent.setType("plain/text");  
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@company.example"});  
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Error reported from EAMTransit - Android");  
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Log file attached." +log);

		this.myContext.startActivity(emailIntent);
	}
}
