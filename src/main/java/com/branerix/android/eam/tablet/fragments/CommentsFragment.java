package com.branerix.android.eam.tablet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.controller.CommentController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;
import java.util.Locale;

/* Class Name : Comments Fragment
 * Purpose : View to list or create comments.
 * MVC : View 
 */
public class CommentsFragment extends EAMBaseFragment {
	
	/* Class member variable */
	private View mNoRecordsView;
	/**
	 * Assigned in onViewCreated and passed to the list adapter as its context.
	 */
	private EAMBaseActivity mAct;

	/* Function Name : onCreateView
	 * Description : The system calls this to create the fragment's UI the first time it's drawn. 
	 *               To draw a UI for your fragment, you must return a View from this method that is 
	 *               the root of your fragment's layout.
	 *	for Fragments in tablet, view must be inflated.
	 *
	 * Input Parameter -	LayoutInflater - The LayoutInflater object that can be used to inflate any Views in the fragment, 
	 * 						ViewGroup - If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, 
	 * 						          but this can be used to generate the LayoutParams of the view. 
	 *						Bundle - If non-null, this fragment is being re-constructed from a previous saved state as given here. 
	 * Output Parameter : View for the fragment UI
	*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.comments, container, false);
		return v;
	}
	
	
	/* Function Name : onViewCreated
	 * Description : Here Controller is set as and the data is populated in each of the fields.
	 * This is called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, 
	 * but before any saved state has been restored in to the view. This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created. 
	 * The fragment's view hierarchy is not however attached to its parent at this point.
	 *	Activity must be assigned to mAct.
	 *
	 * Input Parameter -	View - The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).  
	 *						Bundle - If non-null, this fragment is being re-constructed from a previous saved state as given here.
	 * Output Parameter : None
	*/
	@Override 
	public void onViewCreated(final View v, Bundle savedInstanceState)
	{
		super.onViewCreated(v, savedInstanceState);
		
		// Get the activity
		mAct=(EAMBaseActivity)getActivity();
		
		// A new controller is made each time the view is created, so earlier flags such as
		// mAddMode do not carry over.
		mDataController = new CommentController();
	
		((CommentController) mDataController).observer = this;
		
		// call done and get data
		((CommentController) mDataController).mbWOComment = true;
		
		// The observer and mbWOComment must be set before this request so that the controller's
		// reply is routed back to this fragment.
		getComment();
		
		/* Set UI text */
		setupTexts(v);
		setEvents();
		setVisibleHeader();
		
		// first one is always showing no records
		mNoRecordsView = v.findViewById(R.id.rlNoRecords);
		
		// Starting with the empty view shown keeps the screen from looking blank until ShowList
		// delivers data; ShowCommentList hides it once a real comment arrives.
		mNoRecordsView.setVisibility(View.VISIBLE);
		
	}
	
	/* Function Name : onDestroyView
	 * Description : This must be called when the view is destroyed.
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	public void onDestroyView()
	{
		super.onDestroyView();
		((CommentController) mDataController).mbWOComment = false;
	}
	
	/* Function Name : getComment
	 * Description : This must be called to populate the comment view.
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	public void getComment()
	{
		// Get code 
		String code =Utility.getSession().getR5Events().EVT_CODE;
		((CommentController) mDataController).mCode = code;
		((CommentController) mDataController).getComments("*");
		
		// Set the visibility of comment text to default record set view
		setVisibilityCommentText(false);
	}
	
	
	/* Function Name : sendDataRVFrgmnt
	 * Description : Reloads the comments when data is sent from another fragment.
	 * Input Parameter : String[] - The sent values (not used)
	 * Output Parameter : None
	*/
	public void sendDataRVFrgmnt(String[] mSelectedArray)
	{
		// call done and get data
		((CommentController) mDataController).mbWOComment = true;
		
		// Setting mbWOComment again matters because onDestroyView clears it; without it a reload
		// after the view was rebuilt would run with the flag off.
		getComment();
	}

	
	// -> Show list method
	
	/* Function Name : ShowCommentList
	 * Description : Creates and initialize the adapter to list all the comments.
	 * Input Parameter : List - The data to be shown in the list. 
	 * Output Parameter : None
	*/
	public void ShowCommentList(List<Object> data) {
		

		// get the list view custom 
		listview_custom lstView = (listview_custom)getView().findViewById(R.id.lvCommentList);
		
		//set button visibility false on edit button 
		lstView.setBtnVisibility(false);
		
		// check if we are getting data
		if(data.size() > 0) 
		{
			// data is coming, show the list
			
			// if data coming then NoRecords view is off
			mNoRecordsView.setVisibility(View.GONE);
			
			// set divider of 1 px incase we want to increase it
			lstView.setDividerHeight(1);
			
			// A blank ADD_CODE in the first row means there is no real comment
			if(!GenericUtility.isStringBlank(((R5ADDETAILS)(data.get(0))).ADD_CODE))
				lstView.setAdapter(new CommentListAdapter(mAct, data));
			else
			{
				// No data to show
				// NoRecords view is visible
				mNoRecordsView.setVisibility(View.VISIBLE);
				// Clearing the adapter and the divider keeps stale rows and a stray divider line
				// from showing behind the empty view.
				lstView.setAdapter(null);
				lstView.setDividerHeight(0);
			}
		}
		else
		{
			// No data to show
			// NoRecords view is visible
			mNoRecordsView.setVisibility(View.VISIBLE);
			
			lstView.setAdapter(null);
			lstView.setDividerHeight(0);
		}
		
	}
	
	/* Function Name : setVisibleHeader
	 * Description : Set the page info layout visible in the current view.
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	private void setVisibleHeader() {
		RelativeLayout pageInfo;
		
		pageInfo = (RelativeLayout)getView().findViewById(R.id.rlPageTitle);
		
		pageInfo.setVisibility(View.VISIBLE);

	}

	/* Function Name : enableDisableSaveReset
	 * Description : Enable or disable the save and reset buttons as per boolean flag.
	 * Input Parameter : Boolean - Flag to decide whether the buttons are enabled
	 * Output Parameter : None
	*/
	private void enableDisableSaveReset(Boolean enable) {
		// enable disable save and reset
		
		((ImageButton)getView().findViewById(R.id.ibSave)).setEnabled(enable);
		
		((ImageButton)getView().findViewById(R.id.ibReset)).setEnabled(enable);

		
	}

	/* Function Name : enableDisableAdd
	 * Description : Enable or disable the add button as per boolean flag.
	 * Input Parameter : Boolean - Flag to decide whether the button is enabled
	 * Output Parameter : None
	*/
	private void enableDisableAdd(Boolean enable) {
		// enable disable Add button
		
		((ImageButton)getView().findViewById(R.id.ibNew)).setEnabled(enable);
		
	}
	
	/* Function Name : enableDisableEdit
	 * Description : Enable or disable the edit button as per boolean flag.
	 * Input Parameter : Boolean - Flag to decide whether the button is enabled
	 * Output Parameter : None
	*/
	private void enableDisableEdit(Boolean enable) {
		// enable disable Edit button
		
		((ImageButton)getView().findViewById(R.id.ibEdit)).setEnabled(enable);
		
	}
	
	/* Function Name : enableDisableDelete
	 * Description : Enable or disable the delete button as per boolean flag.
	 * Input Parameter : Boolean - Flag to decide whether the button is enabled
	 * Output Parameter : None
	 * comment :  Disable functionality of Delete Button when mode is Connected.
	*/
	private void enableDisableDelete(Boolean enable) {
		
		// enable disable delete
		if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
		{
			((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(enable);
		}
		else if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
		{
			((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(false);
		}
	
	}
	
	/* Function Name : setVisibilityCommentText
	 * Description : Set visibility of text view layout or list view layout and title as per boolean flag.
	 * Input Parameter : Boolean - Flag to decide whether the comment edit text is shown
	 * Output Parameter : None
	*/
	public void setVisibilityCommentText(Boolean isVisible)
	{
		// Get the list view
		View lv = (View) getView().findViewById(R.id.lvCommentList);
		
		// Get the title
		TextView tv = (TextView) getView().findViewById(R.id.tvCommentTitle);
		
		// Get the EditText view
		EditText et = (EditText) getView().findViewById(R.id.etComment);
		
		if(isVisible)
		{
			// Set the title of the view 
			tv.setText(GenericUtility.getString("Comments"));

			// List view is not visible
			lv.setVisibility(View.GONE);
			
			// Set the text view visible
			et.setVisibility(View.VISIBLE);
			
			et.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_IMPLICIT_ONLY and HIDE_NOT_ALWAYS are hide flags passed as the second argument;
			// together with SHOW_FORCED the keyboard is toggled, not just shown, so a second call
			// can close it again.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			
			//Set Record Changed Flag on true
			Utility.getSession().setisRecordChanged(true);
		}
		else
		{
			// Set the title of the view 
			tv.setText(GenericUtility.getString("Comments"));
			
			// List view is visible
			lv.setVisibility(View.VISIBLE);
			
			et.clearFocus();
			
			// Hide the edit text
			et.setVisibility(View.GONE);
			
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(), 0);

		}
	}
	
	/* Function Name : setupTexts
	 * Description : Sets visible text on the current view as per localization properties.
	 * Input Parameter : View - container for the UI
	 * Output Parameter : None
	*/
	private void setupTexts(View v) {
		// Set title 
		GenericUtility.setLableText(v, R.id.tvCommentTitle, "Comments");

		// Set no records 
		GenericUtility.setLableText(v,R.id.tvNoRecords, "No Comments");
	
	}
	
	/* Function Name : setEvents
	 * Description : Sets UI elements click events
	 * Input Parameter : None
	 * Output Parameter : None
	*/
	private void setEvents() {
		
		// set lv comment list events
		// get the list view
		listview_custom lv = (listview_custom)getView().findViewById(R.id.lvCommentList);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				

				listview_custom lvCustom = (listview_custom)parent;
				lvCustom.setList_sel_indx(index);
				lvCustom.refreshList();
			
				// Get the cliked on item
				R5ADDETAILS item = (R5ADDETAILS) parent.getItemAtPosition(index);
					
				// Store the list data to latest
			 	((EAMBaseActivity)getActivity()).getApp().getSession().setR5AddDetails(item);
			 	
			 	// The check ignores case and matches "html" anywhere in the text, so plain text
			 	// that merely mentions the word is also locked against editing. ADD_TEXT must not
			 	// be null or this line throws.
			 	if(item.ADD_TEXT.toLowerCase(Locale.US).contains("html"))
			 	{
			 		// HTML comments cannot be edited; in disconnected mode they can still be deleted
			 		if(Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode)
			 		{
			 			enableDisableEdit(false);
			 		}
			 		else if(Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode)
					{
			 			enableDisableEdit(false);
			 			// edit = false delete= true
						enableDisableDelete(true);
			 		}
			 	}
			 	else
			 	{
			 		// edit = true delete= true
			 		enableDisableEdit(true);
				 	enableDisableDelete(true);
			 	}
			 	
				
			}
			
		});

		
		// set focus events for edit text comment
		
		// get the edit text
		EditText etComment = (EditText) getView().findViewById(R.id.etComment);
		
		// set the listener
	    etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	// Focus drives the mode: gaining focus opens the editor, losing it returns to the
	    	// list. This runs again each time setVisibilityCommentText moves focus.
	    	@Override
		    public void onFocusChange(View view, boolean hasFocus) {
	        	
		    	//If focus is there then only open the EDIT TExt View
		    	setVisibilityCommentText(hasFocus);
            
        	}
    	});
    	

	    // Click event Edit
	  	((ImageButton)getView().findViewById(R.id.ibEdit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
								
				// call can update
				((CommentController)mDataController).displayMsg = true;
				
				// displayMsg is true only around this check so that a refusal can show a message
				// to the user; it is reset to false only when the check passes.
				if(!((CommentController)mDataController).canUpdate(null))
					return;
				
				((CommentController)mDataController).displayMsg = false;		
		
				// do modification as required
				
				// enable disable save and reset
				enableDisableSaveReset(true);
								
				// disable Add button
				enableDisableAdd(false);
			
				// is add = false
				((CommentController)mDataController).mAddMode = false;
				
				// set up text
				setVisibilityCommentText(true);
				
				// The selection is stored on the session by the list click handler; if no row was
				// clicked since, the editor stays empty.
				if(((EAMBaseActivity)getActivity()).getApp().getSession().getR5AddDetails() != null)
				{					
					R5ADDETAILS item = ((EAMBaseActivity)getActivity()).getApp().getSession().getR5AddDetails();
									
					
					//Request focus on EditText and make cursor visible
					EditText etComment = (EditText)getView().findViewById(R.id.etComment);
					etComment.setText(item.ADD_TEXT);
					etComment.requestFocus();
					// Placing the cursor after the last character lets the user append to the
					// existing comment.
					etComment.setSelection(etComment.getText().length());
				}
			}
	  	  	});
	
	  	// Click event Add
	  	((ImageButton)getView().findViewById(R.id.ibNew)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// call can insert
				((CommentController)mDataController).displayMsg = true;
				
				// On refusal displayMsg stays true, matching the edit path.
				if(!((CommentController)mDataController).canInsert(null))
					return;
				
				((CommentController)mDataController).displayMsg = false;
				
					// code for disabling edit and enabling save, reset
					// enable disable save and reset
					enableDisableSaveReset(true);
									
					// disable Edit button
					enableDisableEdit(false);
					
					// is add = true
					((CommentController)mDataController).mAddMode = true;
				
				// Ask before discarding unsaved changes
				if(Utility.getSession().isRecordChanged == true)
					showRecordChangeAlertDialog();
				else
				{
					// Hide no record view if visible
					mNoRecordsView.setVisibility(View.GONE);
					
					// set blank text
					setVisibilityCommentText(true);
					((EditText) getView().findViewById(R.id.etComment)).setText("");
					
					// disable delete
					enableDisableDelete(false);
				}
				
			}
	  	  	});

	  	// Click event Reset
	  	((ImageButton)getView().findViewById(R.id.ibReset)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// code for disabling save, reset and edit, enabling add
				
				// clear edit text 
				((EditText) getView().findViewById(R.id.etComment)).setText("");
				
				// disable save and reset
				enableDisableSaveReset(false);
				
				// disable edit
				enableDisableEdit(false);
				
				//enable add
				enableDisableAdd(true);
				
				// get comments list again
				getComment();
			}
	  	  	});

	  	// Click event Save
	  	((ImageButton)getView().findViewById(R.id.ibSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// call can update
				//Returning if canUpdate is false
				if(!((CommentController)mDataController).canUpdate(null))
					return;
			
				// get the text string
				String s = null;
				
				 // When getText returns null, s stays null and the next statements fail before the
				 // null checks further down are reached.
				 if(etComment.getText() != null)
					 s = etComment.getText().toString();
				
					// String.replace returns a new string, so this call leaves s unchanged and
					// newlines stay in the saved text. If the text is null, s is still null here
					// and the calls on s throw.
					s.replace("\n","");
					
					// Only the trimmed copy is tested for blank, so a comment made only of spaces
					// or newlines is refused while the untrimmed s is what gets saved.
					if(GenericUtility.isStringBlank(s.trim()))
					{
						Utility.currentActivity.showAlertBox(GenericUtility.getString("Please enter a comment."));
						return;
					}
					
					// disable save and reset
					enableDisableSaveReset(false);
					
					// disable edit
					enableDisableEdit(false);
					
					//enable add
					enableDisableAdd(true);
						
					// Call add / update
					if(((CommentController)mDataController).mAddMode && s!= null)
					{
						// Call add comments
						((CommentController)mDataController).addComment(Utility.getSession().getR5Events().EVT_CODE,s);
							
					}
					else if(!((CommentController)mDataController).mAddMode && s!= null)
					{
						// call update comments
						R5ADDETAILS item = Utility.getSession().getR5AddDetails();
						
						((CommentController)mDataController).updateComment(item,s);
							
					}					
					
					// Reset Record Changed Flag
					Utility.getSession().setisRecordChanged(false);
					
					// set visibility of edit text
					setVisibilityCommentText(false);
					
				
				
			}
	  	  	});
	  	
	  	// Click event Delete
	  	
	  	((ImageButton)getView().findViewById(R.id.ibDelete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deleting is only done in disconnected mode
				if(Flags.CONNECTIONMODE != ConnectionMode.DisconnectedMode)
					return;
				// proceed
				if(((CommentController)mDataController).mbJTAuthIsDelete)
				{
					// get the selected item
					R5ADDETAILS item = Utility.getSession().getR5AddDetails();
					
					// delete the comment
					((CommentController)mDataController).deleteComment(item);
					
				}
				else
				{
					
					// message user has no rights
					String msg =GenericUtility.getString("You don't have permission to perform this function");
					Utility.currentActivity.showAlertBox(msg);
					
					
				}
			}
	  	  	});
	  	
	}

	//ShowRecordsets
	public void ShowList(NotificationData val) {
		
		//Handle List response
		@SuppressWarnings("unchecked")
		List<Object> data = (List<Object>) val.userInfo.get("CommentList");
		
		// empty recordsets
		Utility.getSession().setisRecordChanged(false);
		
		
		// Despite its name, isMobile only holds the result of the canInsert check and controls the
		// Add button.
		Boolean isMobile = false;
		//Check security and update isMobile flag 
		if(((CommentController)mDataController).canInsert(null))
			isMobile = true;
		
		// disable Save and reset
		enableDisableSaveReset(false);
		
		//Enable Add Button
		enableDisableAdd((isMobile));
		
		//Disable Edit Button
		enableDisableEdit(false);
				
		//Disable Delete Button
		enableDisableDelete(false);
		
		// show list view
		ShowCommentList(data);
			
	}
	
	//Assign Security
	public void AssignSecurity(NotificationData val) {
		
				// If canUpdate check true then enable listview else disable list view fro editing
				Boolean canUpdate = (Boolean) val.userInfo.get("canUpdate");
				Utility.getSession().setisRecordChanged(false);
				
			 	// get the list view custom 
				listview_custom lstView = (listview_custom)getView().findViewById(R.id.lvCommentList);
				// Unboxing a missing "canUpdate" entry throws. A disabled list also blocks row
				// selection, so Edit and Delete cannot be turned on.
				lstView.setEnabled(canUpdate);
			
		 }
	
	//Delete Successful
	public void DeleteCommentsSuccessful(NotificationData val){
		
				// The progress indicator is hidden before the message so it does not stay on
				// screen over the notification.
				Utility.currentActivity.showHideProgress(false);

				String msg =GenericUtility.getString("Record was successfully deleted.");
					
				((ImageButton)getView().findViewById(R.id.ibDelete)).setEnabled(false);
									
				// The Delete button stays off until another row is clicked, since the reload
				// clears the selection.
				this.showNotification(msg);			
				
				//Refresh rv after deleting
				getComment();
				
		}

	
	//Show Message Dialog
	public void ShowMsg(NotificationData val)
	{
	
				String msg = (String) val.userInfo.get("MSG");
				Utility.currentActivity.showAlertBox(msg);
		
	}
	
	//on Failure
	public void Failure(NotificationData val)
	{
				// Hiding progress first means a failed request does not leave the busy indicator
				// running.
				Utility.currentActivity.showHideProgress(false);

				// If Failures come show Error Code and inform user 
				String fault = (String) val.userInfo.get("fault");
				Utility.currentActivity.showAlertBox(fault);
	}
	
	/**
	 * The dirty flag is cleared before the Add button is clicked again, so the repeated click
	 * takes the branch that opens a blank editor instead of asking again.
	 */
	public void onDialogYESClick() {
		 Utility.getSession().setisRecordChanged(false);
		 ((CommentController)mDataController).mAddMode = true;
		 ((ImageButton)getView().findViewById(R.id.ibNew)).performClick();
		 
	}


	/**
	 * Choosing No leaves the editor and the record-changed flag as they are, so the unsaved text
	 * is kept.
	 */
	public void onDialogNOClick() {
		((CommentController)mDataController).mAddMode = false;

	}

}
