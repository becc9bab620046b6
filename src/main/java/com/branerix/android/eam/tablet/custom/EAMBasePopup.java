/*
 * Popup window base that inflates a given layout as its wrap-content content and shows it either
 * at explicit coordinates or beside a container view, placing it at the container's top as
 * measured through its parent chain.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branerix.android.eam.tablet.Utility;

public class EAMBasePopup extends PopupWindow {
	
	protected Context mContext;
	protected View mContainerView = null;

	public EAMBasePopup(Context context, int layout) {
		super(context);
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(layout, null);
		
		setContentView(view);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background together with focusable and outside-touchable lets taps outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
		        // Returning false leaves every touch to the popup's normal handling.
		        return false;
	        }
        });
	}

	public void Show(View parent, int left, int top) {
		showAtLocation(parent, Gravity.NO_GRAVITY, left, top);
	}
	
	public void Show(View container) {
		mContainerView = container;
		
		// Get display size
		Display display = Utility.currentActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Align to the right edge at the container's top
        int x = size.x - getWidth();
        int y = getRelativeTop(container); 
        
        showAtLocation(container, Gravity.NO_GRAVITY, x, y);
	}
	
	/**
	 * Sums getTop of the view and each ancestor up to the root's direct child, e.g. a view at 30
	 * inside a child of the root at 100 gives 130; every ancestor in the chain must be a View.
	 */
	protected int getRelativeTop(View view) {
	    if(view.getParent() == view.getRootView())
	        return view.getTop(); 
	    else 
	        return view.getTop() + getRelativeTop((View)view.getParent());
	}
	
	protected int getRelativeLeft(View view) {
	    if(view.getParent() == view.getRootView())
	        return view.getLeft(); 
	    else 
	        return view.getLeft() + getRelativeLeft((View)view.getParent());
	}
}
