package com.branerix.android.eam.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.branerix.android.eam.activity.R;

/**
 * One segment of a segmented control (a RadioGroup of these): a radio button without the circle,
 * underlined in lineColor, with a thicker line while checked.
 */
public class SegmentedControlButton extends RadioButton {

	private final Paint mLinePaint = new Paint();
	private final int mLineHeightSelected;
	private final int mLineHeightUnselected;

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControlButton);
		mLinePaint.setColor(a.getColor(R.styleable.SegmentedControlButton_lineColor, Color.BLUE));
		mLineHeightSelected = a.getDimensionPixelSize(R.styleable.SegmentedControlButton_lineHeightSelected, 6);
		mLineHeightUnselected = a.getDimensionPixelSize(R.styleable.SegmentedControlButton_lineHeightUnselected, 0);
		a.recycle();
		setButtonDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int lineHeight = isChecked() ? mLineHeightSelected : mLineHeightUnselected;
		if (lineHeight > 0) {
			canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), mLinePaint);
		}
	}
}
