package com.branerix.android.eam.tablet.custom;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener of a button inside a map info window (see MapWrapperLayout): a press and release
 * on the button calls onClickConfirmed with the marker whose window it is. The window is a
 * picture, so it is redrawn to show the pressed state.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	private static final long CONFIRM_DELAY = 150;

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Marker marker;
	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view) {
		this.view = view;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight()) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startPress();
					break;
				case MotionEvent.ACTION_UP:
					// the pressed state is shown a moment before the click goes through
					handler.postDelayed(confirmClick, CONFIRM_DELAY);
					break;
				case MotionEvent.ACTION_CANCEL:
					endPress();
					break;
				default:
					break;
			}
		} else {
			// the finger left the button
			endPress();
		}
		return false;
	}

	private void startPress() {
		if (!pressed) {
			pressed = true;
			handler.removeCallbacks(confirmClick);
			view.setPressed(true);
			refreshInfoWindow();
		}
	}

	private boolean endPress() {
		if (pressed) {
			pressed = false;
			handler.removeCallbacks(confirmClick);
			view.setPressed(false);
			refreshInfoWindow();
			return true;
		}
		return false;
	}

	private void refreshInfoWindow() {
		if (marker != null) {
			marker.showInfoWindow();
		}
	}

	private final Runnable confirmClick = new Runnable() {
		public void run() {
			if (endPress()) {
				onClickConfirmed(view, marker);
			}
		}
	};

	protected abstract void onClickConfirmed(View v, Marker marker);
}
