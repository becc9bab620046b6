package com.branerix.android.eam.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message dialogs with one button.
 */
public class DialogUtility
{
	/** Answers of the "record changed, discard the changes?" question. */
	public interface RecordChangeAlertDialogListener
	{
		void onDialogYESClick();

		void onDialogNOClick();
	}

	public static void showAlertDialog(Context context, String message, String okText, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** The dialog in the screen that holds the view. */
	public static void showAlertDialog(View anchor, String message, String okText, String title)
	{
		showAlertDialog(anchor.getContext(), message, okText, title);
	}
}
