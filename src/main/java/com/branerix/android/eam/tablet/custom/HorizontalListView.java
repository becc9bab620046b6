package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.branerix.android.eam.tablet.Utility;

/**
 * List laid out left to right (cards of activities or documents) that scrolls and flings
 * sideways. A tap reports the item as clicked and selected; a vertical fling is passed to the
 * observer as screenSwipeUp / screenSwipeDown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public enum NotificationType {
		screenSwipeUp, screenSwipeDown
	}

	public Object observer;

	private ListAdapter mAdapter;
	private boolean mDataChanged = true;
	private int[] mChildLefts = new int[0];
	private int mContentWidth;
	private int mOffsetX;
	private int mSelectedPosition = INVALID_POSITION;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {
					scrollTo(mOffsetX + (int) distanceX);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) >= Math.abs(velocityY)) {
					mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
					postInvalidateOnAnimation();
				} else {
					Utility.notify(observer, null,
							velocityY < 0 ? NotificationType.screenSwipeUp : NotificationType.screenSwipeDown);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int position = positionAt((int) e.getX());
				if (position != INVALID_POSITION) {
					View child = getChildAt(position);
					long id = mAdapter.getItemId(position);
					if (getOnItemClickListener() != null) {
						getOnItemClickListener().onItemClick(HorizontalListView.this, child, position, id);
					}
					if (getOnItemSelectedListener() != null) {
						getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position, id);
					}
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt((int) e.getX());
				if (position != INVALID_POSITION && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(position),
							position, mAdapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mOffsetX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
	}

	/**
	 * Selects an item and scrolls it into view; -1 clears the selection.
	 */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		if (position >= 0 && position < mChildLefts.length) {
			View child = getChildAt(position);
			int left = mChildLefts[position];
			if (left < mOffsetX) {
				scrollTo(left);
			} else if (left + child.getMeasuredWidth() > mOffsetX + getWidth()) {
				scrollTo(left + child.getMeasuredWidth() - getWidth());
			}
		}
	}

	/**
	 * Scrolls so that the content starts x pixels left of the view's edge.
	 */
	public void scrollTo(int x) {
		mScroller.forceFinished(true);
		mOffsetX = Math.max(0, Math.min(x, getMaxOffset()));
		positionChildren();
	}

	private int getMaxOffset() {
		return Math.max(0, mContentWidth - getWidth());
	}

	private int positionAt(int x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = bottom - top;
		mChildLefts = new int[getChildCount()];
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			mChildLefts[i] = mContentWidth;
			mContentWidth += child.getMeasuredWidth();
		}
		mOffsetX = Math.min(mOffsetX, getMaxOffset());
		positionChildren();
	}

	private void positionChildren() {
		for (int i = 0; i < getChildCount() && i < mChildLefts.length; i++) {
			View child = getChildAt(i);
			int childLeft = mChildLefts[i] - mOffsetX;
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffsetX = mScroller.getCurrX();
			positionChildren();
			postInvalidateOnAnimation();
		}
	}
}
