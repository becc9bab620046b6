package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a Google map. The map draws an info window as a picture, so its buttons would
 * never get a touch; this layout hands the touches that fall on the shown info window to the
 * live view of that window (with OnInfoWindowElemTouchListener on its buttons).
 */
public class MapWrapperLayout extends RelativeLayout {

	private GoogleMap map;
	/** Height of the marker under the info window, in pixels. */
	private int bottomOffsetPixels;
	private Marker marker;
	private View infoWindow;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	/** Called when an info window is built for a marker. */
	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
			// The window sits centred above the marker point, over the marker's own height.
			Point point = map.getProjection().toScreenLocation(marker.getPosition());
			MotionEvent copy = MotionEvent.obtain(ev);
			copy.offsetLocation(-point.x + (infoWindow.getWidth() / 2),
					-point.y + infoWindow.getHeight() + bottomOffsetPixels);
			handled = infoWindow.dispatchTouchEvent(copy);
			copy.recycle();
		}
		return handled || super.dispatchTouchEvent(ev);
	}
}
