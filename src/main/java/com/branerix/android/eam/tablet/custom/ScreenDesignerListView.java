package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Field list of the screen designer. A long press on a field row picks it up; dragging moves it
 * over the rows it passes (across a section header it changes section). The labels (setCheeseList)
 * and recordLayout, the display position to ["S"|"R", index, id or name, read only] map that the
 * layout is saved from, move together.
 */
public class ScreenDesignerListView extends ListView {

	public HashMap<Integer, ArrayList<String>> recordLayout;
	private ArrayList<String> mCheeseList;
	private int mMobilePosition = INVALID_POSITION;

	public ScreenDesignerListView(Context context) {
		super(context);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (recordLayout == null || recordLayout.get(position) == null || !"R".equals(recordLayout.get(position).get(0))) {
					return false;
				}
				mMobilePosition = position;
				return true;
			}
		});
	}

	public void setCheeseList(ArrayList<String> list) {
		mCheeseList = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMobilePosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int target = pointToPosition((int) event.getX(), (int) event.getY());
				// the first row is the first section's header: nothing moves above it
				if (target != INVALID_POSITION && target > 0 && target != mMobilePosition) {
					int step = target > mMobilePosition ? 1 : -1;
					for (int position = mMobilePosition; position != target; position += step) {
						swap(position, position + step);
					}
					mMobilePosition = target;
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mMobilePosition = INVALID_POSITION;
				return true;
			default:
				return true;
		}
	}

	private void swap(int from, int to) {
		Collections.swap(mCheeseList, from, to);
		ArrayList<String> row = recordLayout.get(from);
		recordLayout.put(from, recordLayout.get(to));
		recordLayout.put(to, row);
	}
}
