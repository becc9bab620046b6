/*
 * A horizontal card list that shows rows of string fields through a ChildListAdapter, and swaps to
 * a no-records panel when there are no rows. Callers set the field labels and title on the adapter
 * and pass rows to setListItems. They then call showList or refreshList, and the adapter redraws
 * from the shared mListItem list. Cards can collapse to headers only, either by touching the
 * resize handle or through the swipe-up and swipe-down calls. A selection is passed on to the
 * adapter only while the view is selectable.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.ChildListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.util.ArrayList;
import java.util.List;

public class ChildCardListView extends LinearLayout
 {
	
	protected ChildListAdapter mAdapter;
	/**
	 * Built once in initView and handed to the adapter; setListItems clears and refills this same
	 * list instead of replacing it, so the adapter always reads the current rows.
	 */
	private List<String[]> mListItem = null;
	private String[] mFieldLabels = null; 
	
	private HorizontalListView mListView = null;
	private View mNoRecordsView = null;
	private View mResizeView = null;
	
	private Boolean mShowHeaderOnly = false;
	private Boolean mSelectable = true;
	
	public ChildCardListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView();
	}
	
	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_item_list, null);
		addView(view);	
		
		mListView = (HorizontalListView)findViewById(R.id.lvActivityList);
		mListView.observer = this;
		// The list stays hidden until setListItems receives at least one row.
		mListView.setVisibility(View.GONE);
		mNoRecordsView = findViewById(R.id.rlNoRecords);
		mResizeView = findViewById(R.id.rlResize);
		
		mListItem = new ArrayList<String[]>();
		// The adapter keeps a reference to mListItem, so later changes to it appear only after
		// notifyDataSetChanged.
		mAdapter = new ChildListAdapter(Utility.currentActivity,mListItem);

        mListView.setAdapter(mAdapter);
        TextView tvNoRecords = (TextView)findViewById(R.id.tvNoRecords); 
        tvNoRecords.setText(GenericUtility.getString("No Records"));
        addEvent();
	}
	
	private void addEvent()
	{
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) 
			{
				ChildCardListView.this.setSelection(position);
            }
             
            public void onNothingSelected(AdapterView<?> arg0) 
            {
            	ChildCardListView.this.setSelection(-1);
            }
        });
        
        // Touching the resize handle toggles between full cards and headers only
        mResizeView.setOnTouchListener(new OnTouchListener()
        {
			public boolean onTouch(View v, MotionEvent event)
			{
				ChildCardListView.this.setShowHeaderOnly(!mShowHeaderOnly);
				// Returns false so the touch is not consumed and the handle's own touch handling
				// can still run.
				return false;
			}
        });
	}
	
	public void screenSwipeDown(NotificationData data)
	{
		// Only acts when the mode actually differs, so a repeated swipe down while cards are
		// already full does nothing.
		if (mShowHeaderOnly)
		{
			setShowHeaderOnly(false);
		}
	}

	public void screenSwipeUp(NotificationData data) 
	{
		if (!mShowHeaderOnly)
		{
			setShowHeaderOnly(true);
		}
	}
	
	public void setFieldLabels(String[] fieldLabels, int visibleFieldCount) 
    {
		setFieldLabels(fieldLabels);
		// Labels are set first, then the adapter is told how many of them to show on each card.
		mAdapter.setVisibleFieldCount(visibleFieldCount);
    }
	
	public void setFieldLabels(String[] fieldLabels) 
    {
		mFieldLabels = fieldLabels;
        mAdapter.setFieldLabels(fieldLabels);
    }
	
	public String[] getFieldLabels()
	{
		return mFieldLabels;
	}
	
    public void setListItems(List<String[]> list_result)
    {
        // Null and empty both show the no-records view and hide the resize handle.
        if (list_result != null && list_result.size() > 0)
        {
        	mListView.setVisibility(View.VISIBLE);
        	mResizeView.setVisibility(View.VISIBLE);
        	mNoRecordsView.setVisibility(View.GONE);
        }
        else
        {
        	mListView.setVisibility(View.GONE);
        	mResizeView.setVisibility(View.GONE);
        	mNoRecordsView.setVisibility(View.VISIBLE);
        } 
        
        // Rows are cleared even when list_result is null, so a null call leaves an empty list; the
        // adapter is not notified here, so showList or refreshList must follow for the cards to
        // update.
        mListItem.clear();
        if(list_result != null)	
        	mListItem.addAll(list_result);
    }
    
    public void setTitle(String pTitle) 
    {
    	mAdapter.setTitle(pTitle);
    }
    
    public void setSelectable(Boolean pSelectable)
    {
    	this.mSelectable = pSelectable;
    }
    
    public void showList()
    {    
    	// Clears the selection, scrolls back to the start and restores full cards before
    	// redrawing, so each newly shown list opens unselected at the first card.
    	setSelection(-1);
    	mListView.scrollTo(0);
    	setShowHeaderOnly(false);
        mAdapter.notifyDataSetChanged();
    }
    
    public void refreshList()
    {
    	 mAdapter.notifyDataSetChanged();
    }
    
    public void setSelection(Integer pSelectedIndx)
    {
    	// When the view is not selectable, the adapter's highlight index is left untouched, but
    	// the list still moves its own selection; an index of -1 clears it.
    	if (mSelectable)
    	{
    		mAdapter.setList_sel_indx(pSelectedIndx);
    	}
    	mListView.setSelection(pSelectedIndx);
    }
    
    public void setShowHeaderOnly(Boolean pShowHeaderOnly)
    {
    	this.mShowHeaderOnly = pShowHeaderOnly;
    	mAdapter.setShowHeaderOnly(pShowHeaderOnly);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) 
    {
        mListView.setOnItemClickListener(onItemClickListener);
    }
	
}
