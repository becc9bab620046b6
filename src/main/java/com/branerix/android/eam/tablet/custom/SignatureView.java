package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger draws black strokes; getImage returns them as a bitmap.
 */
public class SignatureView extends View {

	private final Path mPath = new Path();
	private final Paint mPaint = new Paint();

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5f);
	}

	public void clearSig() {
		mPath.reset();
		invalidate();
	}

	/**
	 * The view as drawn, strokes over the background, at the view's size.
	 */
	public Bitmap getImage() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			mPath.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			for (int i = 0; i < event.getHistorySize(); i++) {
				mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			mPath.lineTo(event.getX(), event.getY());
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}
}
