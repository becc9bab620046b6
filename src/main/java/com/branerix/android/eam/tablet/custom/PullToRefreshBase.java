package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;

/**
 * Container of a scrolling view (the refreshable view) with a header (layout
 * pull_to_refresh_header_vertical) above it: pulling the view down from its top far enough and
 * letting go calls the OnRefreshListener; the header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final View mHeader;
	private final TextView mHeaderText;
	private final TextView mHeaderSubText;
	private final ProgressBar mHeaderProgress;
	private final int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mStartY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderSubText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its top, so a pull down means refresh.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderSubText.setText(label);
				mHeaderSubText.setVisibility(GenericUtility.isStringBlank(label) ? View.GONE : View.VISIBLE);
			}
		};
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = event.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull() && event.getY() - mStartY > mTouchSlop) {
				mPulling = true;
			}
			break;
		default:
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPulling || mRefreshing) {
			return false;
		}
		boolean farEnough = event.getY() - mStartY > getPullThreshold();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(GenericUtility.getString(farEnough ? "Release to refresh..." : "Pull to refresh..."));
			return true;
		case MotionEvent.ACTION_UP:
			mPulling = false;
			if (farEnough) {
				mRefreshing = true;
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText(GenericUtility.getString("Loading..."));
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				mHeader.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			mHeader.setVisibility(View.GONE);
			return true;
		default:
			return true;
		}
	}

	private float getPullThreshold() {
		return Math.max(mTouchSlop * 4, getResources().getDisplayMetrics().density * 64);
	}
}
