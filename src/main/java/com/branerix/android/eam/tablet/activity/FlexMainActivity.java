/*
 * Hosts the flex business rules screen. onCreate inflates the drawer layout and places a
 * FlexFragment in the record view container through showFragment. The session flag isRecordChanged
 * gates navigation: while it is set, the Home button and showFragment open a Yes/No dialog instead
 * of moving on, and Yes clears the flag and opens the drawer. The list helpers look up the
 * FlexListFragment by id on every call and reach its custom list view to read or set the selected
 * row. refreshFlexlist uses getFlexListIndxwNum to turn a FLX_CODE into a row position.
 */
package com.branerix.android.eam.tablet.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;
import com.branerix.android.eam.tablet.fragments.FlexFragment;
import com.branerix.android.eam.tablet.fragments.FlexListFragment;

public class FlexMainActivity extends EAMBaseActivity {

	private FlexFragment equipfrgmnt;
    /**
     * Set to the initial FlexFragment in onCreate.
     */
    private EAMBaseFragment lastFrgmnt;
    /**
     * Holds the fragment that was requested while a change was pending; showFragment stores it
     * before prompting.
     */
    private EAMBaseFragment selectedfrgmt;
    /**
     * Set again from the list fragment's view by each list helper, so it always reflects the
     * latest lookup.
     */
    private PullToRefreshListView flexpulltoRefreshList;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.drawer_flex_main);
		super.setupDrawer();
		
		setTitle(GenericUtility.getString("Flex Business Rules"));
		
		UIUtility.setActionBarProp(this, true);
		equipfrgmnt = new FlexFragment();		
		// Both trackers start at the same fragment; showFragment then swaps it into llRecordView
		// if no change is pending.
		lastFrgmnt = equipfrgmnt;
		selectedfrgmt = equipfrgmnt;
		showFragment(equipfrgmnt);

	
	}
	
	@Override
	public void onUserInteraction(){
	    super.onUserInteraction();
	    getApp().touch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With a pending change, Home is consumed by returning true and the dialog decides
			// what happens; otherwise the switch falls through to the base handler.
			if(Utility.getSession().isRecordChanged)
			{
				showAlertDialogForRecordChange();
				return true;
			}
			break;
		}		
		return super.onOptionsItemSelected(item);

	}
	
	public Integer getFlexListIndx()
	{
	    // The fragment, its list view and the inner custom list are resolved fresh on each call
	    // rather than cached from creation.
	    FlexListFragment flexlist = (FlexListFragment)getSupportFragmentManager().findFragmentById(R.id.flexlistFragment);
	    flexpulltoRefreshList = (PullToRefreshListView) flexlist.getView().findViewById(R.id.lvFlexList);
	    listview_custom flvList = (listview_custom) flexpulltoRefreshList.getRefreshableView();
	    Integer indx = flvList.getList_sel_indx();
	    return indx;
	}

    public void refreshFlexlist(String flxSelRecord){
        FlexListFragment flexlist = (FlexListFragment)getSupportFragmentManager().findFragmentById(R.id.flexlistFragment);
        flexpulltoRefreshList=(PullToRefreshListView) flexlist.getView().findViewById(R.id.lvFlexList);
        listview_custom  flvList = (listview_custom)flexpulltoRefreshList.getRefreshableView(); 
        // -1 means no selection; it stays -1 when flxSelRecord is null or its code is not in the
        // list.
        Integer refreshpos=-1;
        if (flxSelRecord!=null)
        {
            refreshpos=getFlexListIndxwNum(flxSelRecord);
        }
        // The index is stored before refreshList runs. Scrolling happens only on a match, e.g. a
        // code found in row 3 gives setSelection(3).
        flvList.setList_sel_indx(refreshpos);
        flvList.refreshList();
        if (refreshpos!=-1)
        {
            flvList.setSelection(refreshpos);
        }
        
    }
    
    /**
     * Returns the zero-based row whose FLX_CODE equals ffrRef, or -1 when no row matches.
     */
    public Integer getFlexListIndxwNum(String ffrRef){
        FlexListFragment flexlist = (FlexListFragment)getSupportFragmentManager().findFragmentById(R.id.flexlistFragment);
        flexpulltoRefreshList=(PullToRefreshListView) flexlist.getView().findViewById(R.id.lvFlexList);
        listview_custom  flvList = (listview_custom)flexpulltoRefreshList.getRefreshableView(); 
        // refreshpos counts the rows passed before the match, so it equals i when the loop breaks,
        // e.g. a match at i=2 returns 2. ffrRef must be non-null because equals is called on it,
        // and refreshFlexlist only calls this method with a non-null value.
        Integer refreshpos=0;
        Boolean recordfoud=false;
        for (int i=0; i<flvList.gridData.fieldValues.size();i++)
        {
                if (ffrRef.equals(flvList.gridData.getFieldAsString("FLX_CODE", i)))
                {
                    recordfoud=true;
                    break;
                }
                refreshpos=refreshpos+1;
        }
        // When the whole grid was scanned without a match, the count equals the row count, so it
        // is reset to -1.
        if (!recordfoud)
        {
            refreshpos=-1;
        }
        return refreshpos;
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
	
	public void showAlertDialogForRecordChange(){
		String message = GenericUtility.getString("Record has been changed. Select Yes to continue and the changes will be lost. Select No to stay on the screen.");
		String strEAMMobile = GenericUtility.getString("EAM Mobile");
		String strYes = GenericUtility.getString("Yes");
		String strNo = GenericUtility.getString("No");
             
		// Yes goes to onDialogYESClick and No to onDialogNOClick. show() does not block, so
		// callers return before the user answers.
		AlertDialog alertDialog = new AlertDialog.Builder(FlexMainActivity.this).create();
    		alertDialog.setMessage(message);
    		alertDialog.setTitle(strEAMMobile);
    
    		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
    		
    		// setting yes Button
    		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, strYes, new DialogInterface.OnClickListener() {
    
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    					onDialogYESClick();					
    			}
    		});
    	
    		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, strNo, new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    					onDialogNOClick();
    			}
    		});
    	
    		// Showing Alert Message
    		alertDialog.show();
    }
    
    /**
     * No leaves the flag set and changes nothing, so the user stays on the current record.
     */
    public void onDialogNOClick(){
    	
    }
    
    /**
     * Clearing the flag first lets the next showFragment or Home press proceed without another
     * prompt.
     */
    public void onDialogYESClick(){
    	Utility.getSession().setisRecordChanged(false);
    	mDrawerLayout.openDrawer(Gravity.LEFT);
    		
    }
	
	
	public void showFragment(Fragment fragment){

		// The requested fragment is remembered in selectedfrgmt and the switch is abandoned until
		// the user confirms.
		if(Utility.getSession().isRecordChanged){
			selectedfrgmt = (EAMBaseFragment)fragment;
			showAlertDialogForRecordChange();
			return;
		}
					
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();		
		Fragment currentFrgmnt = getSupportFragmentManager().findFragmentById(R.id.llRecordView);
		
		// Replacement happens only when the container is empty or holds a fragment of a different
		// class; asking for the class already shown does nothing. The four animators are for
		// enter, exit, pop-enter and pop-exit.
		if (currentFrgmnt == null || (currentFrgmnt != null && 
				!currentFrgmnt.getClass().toString().equals(fragment.getClass().toString() )))
		{
			fragmentTransaction.setCustomAnimations(R.animator.card_flip_right_in,
					 R.animator.card_flip_right_out, R.animator.card_flip_left_in,
					 R.animator.card_flip_left_out).replace(R.id.llRecordView, fragment);
			// commitAllowingStateLoss lets the commit go through even after the activity's state
			// has been saved, but the change may be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
