package com.branerix.android.eam.tablet.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

/**
 * Short-lived banner (layout notification_layout) shown at the top of a screen, for messages such
 * as "Record was successfully saved."; it goes away by itself.
 */
public class notificationControl {

	private static final int DISPLAY_TIME = 3000;

	public void showNotification(EAMBaseFragment fragment, String message) {
		View anchor = fragment.getView();
		if (anchor == null && fragment.getActivity() != null) {
			anchor = fragment.getActivity().getWindow().getDecorView();
		}
		show(anchor, message);
	}

	public void showNotificationOnActivity(Activity activity, String message) {
		show(activity.getWindow().getDecorView(), message);
	}

	private void show(View anchor, String message) {
		if (anchor == null || anchor.getWindowToken() == null) {
			return;
		}
		View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.notification_layout, null);
		((TextView) view.findViewById(R.id.txtNotification)).setText(message);

		final PopupWindow popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setAnimationStyle(R.style.NotificationAnimation);
		popup.setTouchable(false);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
		}, DISPLAY_TIME);
	}
}
