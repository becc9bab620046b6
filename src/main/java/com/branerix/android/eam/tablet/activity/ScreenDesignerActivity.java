/*
 * Lets a user edit, per user group, how record screens lay out their sections and fields: a list
 * on one side picks a From group, the To groups and a screen, and a record view shows that
 * screen's layout. setupScreenListView fills screenNamesList with five fixed rows (From header,
 * from group, To header, to groups, Screens header) followed by screen names, so a screen's id is
 * found at list position minus 5. setAdapterForScreen loads the sections for the selected screen
 * and From group through ScreenConfig, flattens them into display labels and a row layout map, and
 * binds both to the record view. Group rows open a LovPopup whose choice comes back through
 * notifyValueChange, and Save hands the edited layout and the To groups to ScreenConfig, whose
 * completion is reported in QueryOnComplete.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.SortType;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.adapter.ScreenDesignerAdapter;
import com.branerix.android.eam.tablet.controller.ScreenDesignerDataController;
import com.branerix.android.eam.tablet.custom.LovPopup;
import com.branerix.android.eam.tablet.custom.RecordViewInputHandler;
import com.branerix.android.eam.tablet.custom.ScreenDesignerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenDesignerActivity extends EAMBaseActivity implements RecordViewInputHandler, QueryEventHandler{
	ListView screensListView;
	
	ScreenDesignerListView recordView;
	/**
	 * Display labels for the record view, one per row: each kept section's name with a trailing
	 * space, then each of its field labels.
	 */
	ArrayList<String> mCheeseList;
	/**
	 * Maps each record-view row position to a four-item row: "S" or "R", the index of the section
	 * in uiSections or of the field within its section, the section name or field id, and the
	 * section's read-only value.
	 */
	HashMap<Integer,ArrayList<String>> mRecordViewLayout;
		
	ScreenDesignerAdapter mListAdapter ;
	ArrayList<String> screenIdsList;
	ArrayList<String> screenNamesList ;
	
	private ImageButton ibNew;
	private ImageButton ibDelete;
	private ImageButton ibSave;
	private ImageButton ibReset;
	
	private HashMap<String, String> screenNames;
	private String selectedScreenId;
	/**
	 * Highlighted row in the record view; reset to 1 whenever a screen is loaded because row 0 is
	 * a section header.
	 */
	private int _selectedIndex = 0;
	/**
	 * Highlighted position in the screen list; 5 is the first screen row after the five fixed
	 * group rows.
	 */
	private int mScreenListSelectedIndex =5;
	private LovPopup mPopup = null;
	
	//LA Changes.....
	private List<UISection> uiSections = null;
	private List<UISection> uiSystemSections = null;
	/**
	 * Section that setAdapterForScreen leaves out of the record view in disconnected mode.
	 */
	public String LASecName = "Linear Reference Details";
	/**
	 * Kept so the Save handler can make this activity the delegate again of the ScreenConfig that
	 * setAdapterForScreen last created.
	 */
	private ScreenDesignerActivity thisActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		 setContentView(R.layout.screendesigner);
		 
		 TextView title = (TextView)findViewById(R.id.tvPageTitle);
		 title.setText(GenericUtility.getString("Screen Designer"));
	     
		//By default Activity will be selected.
	     selectedScreenId = "TCJACT_IPAD";
		 
		 // setupcontrols reads selectedScreenId both to load the first layout and to decide which
		 // buttons to show, so the default must be set before this call.
		 setupcontrols();
		 
		 // Replaces the ScreenConfig created inside setAdapterForScreen during setupcontrols, this
		 // time with the activity as delegate.
		 screenConfig = new ScreenConfig(this);
		 screenConfig.delegate = this;
		 Utility.sharedContext=this;
		 thisActivity=this;
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		Point size = new Point();
		getWindow().getWindowManager().getDefaultDisplay().getSize(size);
		
		// Shrinks the window to 40 pixels less than the display in each dimension; on a 1280x800
		// display the window becomes 1240x760.
		int showwidth = size.x-40;
		int showheight = size.y-40;

		getWindow().setLayout(showwidth,showheight);
	}
	
	@Override
    public void onUserInteraction()
    {
        //Needs to be called on any user action.
        super.onUserInteraction();
        getApp().touch();
    }
	ScreenConfig screenConfig;
	private void setupcontrols(){
		
		mScreenDesignerDataController = new ScreenDesignerDataController();
		screenNames = new HashMap<String,String>();
		
		// Map the screen ids to names using the localized name
		screenNames.put("TCJACT_IPAD",GenericUtility.getString("Activities")); 
		screenNames.put("TCJOBR_IPAD",GenericUtility.getString("Work Order")); 
		screenNames.put("TCJOBQ_IPAD",GenericUtility.getString("Work Request"));
		screenNames.put("TCJBOO_IPAD",GenericUtility.getString("Book Labor"));
		screenNames.put("TCJISU_IPAD",GenericUtility.getString("Issue/Return"));
		screenNames.put("TCJPAR_IPAD",GenericUtility.getString("Parts"));
		screenNames.put("TCJEPO_IPAD",GenericUtility.getString("Inspection"));
		screenNames.put("TCJADC_IPAD",GenericUtility.getString("Additional Costs"));
		screenNames.put("TCOBJA_IPAD",GenericUtility.getString("Equipment"));
		screenNames.put("TCJWOEQR_IPAD",GenericUtility.getString("Work Order Equipment"));
		screenNames.put("TCJEQR_IPAD",GenericUtility.getString("Work Order Equipment"));	
		screenNames.put("TCJCLO_IPAD",GenericUtility.getString("Close Work Order"));
		screenNames.put("TCJCNA_IPAD",GenericUtility.getString("Create New Asset"));
		
	
		setupScreenListView();
		screensListView = (ListView)findViewById(R.id.screensListView);
		
		
		
		
		screensListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				//when the selected item is a header, return 
				int currentSelectedIndex = position;
				CustomAdapter adt1 = (CustomAdapter)parent.getAdapter();
				// Positions 0, 2 and 4 are the From Group, To Group and Screens header rows built
				// in setupScreenListView.
				if((currentSelectedIndex==0) || (currentSelectedIndex == 2) || (currentSelectedIndex == 4)){
					// this is just a text view, do nothing
					return;
				}
				
				
				
				//when from or to group selected, bring the LOV for groups...
				else if((currentSelectedIndex == 1) || (currentSelectedIndex == 3)){
					if(currentSelectedIndex == 1 )
					{
						showLov("From",view);
					}else if(currentSelectedIndex == 3 )
					{
						showLov("To",view);
					}
					
					// Opening a group list must not move the highlight, so the adapter's selection
					// goes back to the current screen row.
					adt1.mSelectedIndex = mScreenListSelectedIndex;
					adt1.notifyDataSetChanged();  // update the UI, will call the getView()
					return;
				}
				
				
				// When normal screen is selected..
				else{
					adt1.mSelectedIndex = position;
				
					mScreenListSelectedIndex = position;
					 // Screen rows begin at position 5, so position 7 selects the third id in
					 // screenIdsList.
					 selectedScreenId = screenIdsList.get(position-5);
					 
					
					_selectedIndex = 1;
					 // The layout is always loaded for the From group at position 1; the To groups
					 // matter only when saving or opening the list view.
					 setAdapterForScreen(selectedScreenId , screenNamesList.get(1));
					 if(!GenericUtility.isStringBlank(selectedScreenId)){
						 if("TCJACT_IPAD".equalsIgnoreCase(selectedScreenId)){
							 ibNew.setVisibility(View.GONE);
							 ibDelete.setVisibility(View.GONE);
							 TextView txtViewListView = (TextView)findViewById(R.id.tvActivityListView);
							 txtViewListView.setVisibility(View.VISIBLE);
						 }else{
							 ibNew.setVisibility(View.VISIBLE);
							 ibNew.setEnabled(false);
							 ibDelete.setVisibility(View.VISIBLE);
							 ibDelete.setEnabled(false);
							 TextView txtViewListView = (TextView)findViewById(R.id.tvActivityListView);
							 txtViewListView.setVisibility(View.GONE);
						 }
					 }	 
					 adt1.notifyDataSetChanged();  // update the UI, will call the getView()
				}				
			}
		});
		
		recordView = new ScreenDesignerListView(this);
		recordView.setDividerHeight(1);
		LinearLayout layout = (LinearLayout)findViewById(R.id.llScreenDesignerRecordView);
		layout.addView(recordView);
		
		
		
		
		
		// Setting active position to 1, since 0 is not a field 
		_selectedIndex = 1;
		// Needs screenNamesList, so setupScreenListView must already have run.
		setAdapterForScreen(selectedScreenId, screenNamesList.get(1));
		
		recordView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    int position, long id) {
                // Setting the adapter again redraws the rows with the new highlight but resets the
                // scroll position, so the list state is saved before and restored after.
                Parcelable state = recordView.onSaveInstanceState();
                _selectedIndex = position;
                mListAdapter.selectedIndex = _selectedIndex;
                recordView.setAdapter(mListAdapter);
                recordView.onRestoreInstanceState(state);
            }
        });
		
		
		
		
		
		
		
		ImageButton close = (ImageButton)findViewById(R.id.ibClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenDesignerActivity.this.finish();
			}
		});
		
		ibNew = (ImageButton)findViewById(R.id.ibNew);
		ibDelete = (ImageButton)findViewById(R.id.ibDelete);
		 // Because onCreate selects the activity screen before setupcontrols runs, this branch is
		 // taken at startup, and it is the only place the List View click handler is attached;
		 // later screen clicks only switch visibility.
		 if(!GenericUtility.isStringBlank(selectedScreenId) && "TCJACT_IPAD".equalsIgnoreCase(selectedScreenId)){
				 ibNew.setVisibility(View.GONE);
				 ibDelete.setVisibility(View.GONE);
				 TextView txtViewListView = (TextView)findViewById(R.id.tvActivityListView);
				 txtViewListView.setVisibility(View.VISIBLE);
				 txtViewListView.setText(GenericUtility.getString("List View"));
				 txtViewListView.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View view) {
						 
						 String groups = "";
						 // Position 3 holds the chosen To group code, which the list view
						 // configuration screen receives as TO_GROUPS.
						 groups = screenNamesList.get(3);
						 
						 if(GenericUtility.isStringBlank(groups)){
							 Utility.showAlertBox(GenericUtility.getString("Please select atleast one to group."));
							 return;
						 }
						 //send the To groups to next activity
						 Intent i = new Intent(ScreenDesignerActivity.this, ChildListViewConfigActivity.class);
						 i.putExtra("TO_GROUPS", groups);
						 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 	     startActivity(i);
					 }
				 });
				
		 }else{
				 ibNew.setVisibility(View.VISIBLE);
				 ibNew.setEnabled(false);
				 ibDelete.setVisibility(View.VISIBLE);
				 ibDelete.setEnabled(false);
				 TextView txtViewListView = (TextView)findViewById(R.id.tvActivityListView);
				 txtViewListView.setVisibility(View.GONE);
		 }	 	 
		 
				
		ibSave = (ImageButton)findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// uiSections is null when the last load failed, and then Save does nothing.
				if(screenConfig!=null && uiSections!=null){
					if(screenNamesList.get(3).equals("")){
						Utility.showAlertBox(GenericUtility.getString("Please select atleast one to group."));
						return ;
					}
					// setAdapterForScreen replaces screenConfig with an instance that has no
					// delegate, so it is set here for the save result to reach QueryOnComplete.
					if(thisActivity!=null)
						screenConfig.delegate = thisActivity;
					
					// recordView.recordLayout is the row map set in setAdapterForScreen, and the
					// layout is stored for the To groups, not the From group it was loaded with.
					boolean status = screenConfig.saveScreenConfig(uiSections, recordView.recordLayout, selectedScreenId, screenNamesList.get(3));
					
					//notify on record view.
					if(status){
						// Only disconnected mode gets a message here; in other modes the success
						// or fault is expected through QueryOnComplete.
						if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
							Utility.currentActivity.showNotification(GenericUtility.getString("Record was successfully saved."));
						}
					}
				}
				
			}
		});
		
		ibReset = (ImageButton)findViewById(R.id.ibReset);
		ibReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reset rebuilds the record view from the sections ScreenConfig returns for the
				// current screen and From group, with the highlight back on row 1.
				_selectedIndex = 1;
				setAdapterForScreen(selectedScreenId, screenNamesList.get(1));
			}
		});
		
	}
	private void setAdapterForScreen(String screenId,String grpCode )
	{
		//Load the sections for the screen and group and build the layout
		
		//LA Changes
		UserDefinedFields.UDFEntityType eType = null;
		// Only work order, activity and equipment screens get a UDF entity type; other screens
		// pass null. A failure here clears the sections and shows an empty layout.
		try{
			// A new ScreenConfig is made on each load, and it has no delegate until Save sets one.
			screenConfig = new ScreenConfig(this);
			if(screenId.equals("TCJOBR_IPAD"))
				eType = UserDefinedFields.UDFEntityType.UDFEntityTypeWorkOrder;
			else if(screenId.equals("TCJACT_IPAD"))
				eType = UserDefinedFields.UDFEntityType.UDFEntityTypeActivity;
			else if(screenId.equals("TCOBJA_IPAD"))
				eType = UserDefinedFields.UDFEntityType.UDFEntityTypeEquipment;
			
			uiSections = screenConfig.getUISections(screenId,grpCode,eType);
			// The "*" group gives the system-wide sections, which are handed to the adapter next
			// to the group's own sections.
			uiSystemSections = screenConfig.getUISections(screenId,"*",eType);
		}catch(Exception e){
			uiSections = null;
			uiSystemSections = null;
			mCheeseList = new ArrayList<String>();
			mRecordViewLayout = new HashMap<Integer, ArrayList<String>>();
			mListAdapter = new ScreenDesignerAdapter(this,mCheeseList);
			
		}

		if(uiSections !=null){
			
			mCheeseList = new ArrayList<String>();
			mRecordViewLayout = new HashMap<Integer, ArrayList<String>>();
			
			// count is the next record-view row position; it advances for every section and field
			// row added, so it stays equal to mCheeseList's size.
			Integer count = 0;
			Integer SecRowIdx = 0;
			ArrayList<String> rowtemp = null;
			
			for ( int  i =0 ;i<uiSections.size(); i++)
			{
				// SecRowIdx keeps the index into uiSections even when a section is skipped, so a
				// stored "S" row always points at the right section.
				SecRowIdx = i;
				
				//LA Changes
				if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode){
					// A skipped section adds no row, and none of its fields are added either.
					if(GenericUtility.isStringEqual(LASecName, uiSections.get(i).getSecName())){
						continue;
					}
				}
				// The trailing space keeps a section label different from a field with the same
				// text, so the indexOf check below does not count section names.
				mCheeseList.add(uiSections.get(i).getSecName()+" ");
				rowtemp = new ArrayList<String>();
				rowtemp.add("S");
				rowtemp.add(SecRowIdx.toString());
				rowtemp.add(uiSections.get(SecRowIdx).getSecName());
				rowtemp.add(uiSections.get(SecRowIdx).getSecReadOnly());
				
				// Example: sections A (fields x, y) and B (field z) give rows 0 S,0,A; 1 R,0,x; 2
				// R,1,y; 3 S,1,B; 4 R,0,z.
				mRecordViewLayout.put(count++, rowtemp);
				//Add all fields under this section
				List<UIParams> params = uiSections.get(i).getFieldName();
				for(int j = 0 ; j< params.size(); j++)
				{
					Integer idxtemp;
					String fielName;
					idxtemp = j;
					fielName = params.get(j).getLbl();
					
					String temp  =  fielName;
					// A label already in the list gets one trailing space, so two fields both
					// labelled "Date" appear as "Date" and "Date ".
					if(mCheeseList.indexOf(temp)>=0)
							temp = temp+" ";
							
					mCheeseList.add(temp);
					rowtemp = new ArrayList<String>();
					rowtemp.add("R");
					rowtemp.add(idxtemp.toString());					
					// Field rows store the field id rather than its label, so the layout map is
					// tied to fields and not to display text.
					rowtemp.add(params.get(idxtemp).getId());	
					rowtemp.add(uiSections.get(SecRowIdx).getSecReadOnly());
					mRecordViewLayout.put(count++, rowtemp);
				}

			}
			// The adapter gets both section lists and the row map along with the labels.
			mListAdapter = new ScreenDesignerAdapter(this,mCheeseList);
			mListAdapter.uiSections = uiSections;
			mListAdapter.uiSystemSections = uiSystemSections;
			mListAdapter.recordViewLayout = mRecordViewLayout;
			
		}
	
		 recordView.setCheeseList(mCheeseList);

	    // If getUISections returns null on the first load, mListAdapter is still null here and
	    // this line throws.
	    mListAdapter.selectedIndex = _selectedIndex;
	    recordView.setAdapter(mListAdapter);
	    // The record view keeps the same row map the adapter uses; Save reads it back from there.
	    recordView.recordLayout = mRecordViewLayout; 
	    recordView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
	}
	ScreenDesignerDataController mScreenDesignerDataController;
	private void setupScreenListView()
	{
		// The controller's list is copied so that ids can be removed below.
		screenIdsList = new ArrayList<String>(mScreenDesignerDataController.getScreenList());
		screenNamesList = new ArrayList<String>();
		
		// Both the From and To groups start as the logged-in user's group.
		String grp = GenericUtility.getSessionData().getLogInUser().getGrp();
		
		screenNamesList.add(GenericUtility.getString("From Group"));
		screenNamesList.add(grp);
		screenNamesList.add(GenericUtility.getString("To Group"));
		screenNamesList.add(grp);	
		screenNamesList.add(GenericUtility.getString("Screens"));
		
		for( int i =0 ; i<screenIdsList.size(); i++)
		{
			// Two ids map to "Work Order Equipment", so a duplicate name is added only once; the
			// skipped id is removed so position-5 still lines up with screenIdsList.
			if(screenNamesList.contains(screenNames.get(screenIdsList.get(i)))){
				// Removing at i and stepping i back makes the next pass check the id that moved
				// into slot i; for ids A, B, C where B repeats a name, B is removed and C is
				// checked next. An id with no entry in screenNames gives a null name, so only the
				// first such id is kept.
				screenIdsList.remove(i--);
			}else{
				screenNamesList.add(screenNames.get(screenIdsList.get(i))) ;
				
			}			
		}
		// The new adapter starts without a chosen screen; mScreenListSelectedIndex is applied to
		// the adapter only on later clicks and in notifyValueChange.
		CustomAdapter adapter = new CustomAdapter(this, screenNamesList);
		screensListView = (ListView)findViewById(R.id.screensListView);
		 
		screensListView.setAdapter(adapter);
	}
	
	
	// show lov screen
		private void showLov(String pram,View view) {
			LOVData lovData = getLOVDataSource(pram);
			// The popup is built with this activity twice; the chosen values come back through
			// notifyValueChange.
			mPopup = new LovPopup(this, this, "GetGroups",lovData);
			mPopup.Show(view);
		}
		
		
		public LOVData getLOVDataSource(String param)
	    {
			LOVData lovData = new LOVData();
	        // lovRecPos comes from the shared LOV setting, while the number of records returned is
	        // fixed at 50.
	        Integer maxNumRec =  Variables.REC_POS_LOV;
	        String gridName = "GetGroups";
	        String userFunction= "GetGroups";
	        lovData.lovGridName = gridName;
	        lovData.lovGridType = "LOV";
	        lovData.lovUserFunction = userFunction;
	        lovData.lovRecPos = Integer.toString(maxNumRec);
	        lovData.lovRecRet = "50";
	        lovData.lovName = param;
	        
	       
	        lovData.connectionMode = ConnectionMode.DisconnectedMode;
	        
	        // lovName holds "From" or "To", the same values notifyValueChange branches on.
	        if(param.equals("From"))
	        {
	        	  lovData.lovTitle = GenericUtility.getString("From Group");
	        	  lovData.queryParameters.addOptionalParameter("param.grouptype", "", "text");
	        	  lovData.lovDefaultValuesList = new String[]
	        		{ 
	        	           screenNamesList.get(1)
	        	          
	        	        };
	        }else
	        {
	        	lovData.lovTitle = "To Groups";
	        	lovData.queryParameters.addOptionalParameter("param.grouptype", "*", "text");
	        	 // The To group row can hold a comma-separated list, so each part becomes a
	        	 // default choice; the From list defaults to the one group at position 1.
	        	 lovData.lovDefaultValuesList = screenNamesList.get(3).split(",");
	        }  
	        // Both group lists are sorted by group code ascending.
	        lovData.queryParameters.addSort("UGR_CODE", SortType.SortTypeAsc);
	                    
	        lovData.lovFields = GenericUtility.getString("Code") + ";" + GenericUtility.getString("Description");
		    lovData.lovKeyField = "groupcode;description";
		    lovData.lovFieldsID = "groupcode;description";
		    lovData.lovFieldsVisible = "+;+";
		    // The LOV setup is stored in the session as well as returned.
		    Utility.getSession().setLovData(lovData);
	        
	        return lovData;
	   }
		
		@Override
		public void notifyValueChange(String param, String[] values)
		{
			
			if(param.equals("From"))
			{
				screenNamesList.set(1, values[0]);
				// This checks slot 1 of screenIdsList, not the selected screen id, before
				// reloading the current screen for the new From group.
				if(!(screenIdsList.get(1).equals(""))){
					setAdapterForScreen(selectedScreenId,screenNamesList.get(1));
				}
			}else
			{
				// Only the first chosen value is kept as the To group, and the record view is not
				// reloaded.
				screenNamesList.set(3, values[0]);
			}
			
			// Setting the adapter again redraws the new group names; mScreenListSelectedIndex
			// keeps the current screen highlighted.
			CustomAdapter adapter = new CustomAdapter(this, screenNamesList);
			adapter.mSelectedIndex = this.mScreenListSelectedIndex;	
			screensListView.setAdapter(adapter);
		}

		@Override
		public void QueryOnComplete(QueryResponse response) {
			// Any response without a fault, including a null response, is reported as a successful
			// save; a fault is shown in an alert tied to this activity.
			if(response != null  && response.fault!= null){
				Utility.sharedContext=this;
				Utility.showAlertBox(response.fault);
			}else{
				Utility.currentActivity.showNotification(GenericUtility.getString("Record was successfully saved."));	
			}
		}
}
