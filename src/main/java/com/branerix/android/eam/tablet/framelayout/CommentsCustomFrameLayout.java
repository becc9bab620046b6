/*
 * Hosts the comment panel for the current event activity: it inflates the comments layout, loads
 * comments through the fragment's comment controller, and switches between a list of comments and
 * an edit box. getComment builds a key from the session's event and activity and asks the
 * controller to fetch, while ShowCommentList and DeleteCommentsSuccessful put results back on
 * screen. The New, Edit, Save, Reset and Delete handlers share state through the session (selected
 * comment, record-changed flag) and through the controller's mAddMode, which Save reads to choose
 * between add and update. setBaseFrgmnt must be given an ActivityFragment before getComment or any
 * handler runs, because they all cast it.
 */
package com.branerix.android.eam.tablet.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5ACTIVITIES;
import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.adapter.CommentListAdapter;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.ActivityFragment;
import com.branerix.android.eam.tablet.fragments.EAMBaseFragment;

import java.util.List;
import java.util.Locale;

public class CommentsCustomFrameLayout extends FrameLayout {

	/**
	 * Owning fragment; every handler casts it to ActivityFragment to reach mCommentController and
	 * the security flags, so it must be set before the user interacts with the panel.
	 */
	private EAMBaseFragment mBaseFrgmnt;
	/**
	 * The empty-state panel; visible at start and after an empty load, hidden when comments arrive
	 * or New is pressed.
	 */
	private View mNoRecordsView;

	public EAMBaseFragment getBaseFrgmnt() {
		return mBaseFrgmnt;
	}

	public void setBaseFrgmnt(EAMBaseFragment mBaseFrgmnt) {
		this.mBaseFrgmnt = mBaseFrgmnt;
	}

	public CommentsCustomFrameLayout(Context context) {
		super(context);
		// call funtion to init the layout
		init();
	}

	public CommentsCustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public CommentsCustomFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reports user activity to the application before normal touch handling, so touches on
		// this panel count as activity.
		Utility.currentActivity.getApp().touch();
		return super.onTouchEvent(ev);

	}

	// init the layout by inflating comments.xml and setting up all the events.
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated views are attached directly to this layout, so the findViewById calls below
		// and in setEvents resolve against them; setEvents must therefore run after the inflate.
		inflater.inflate(R.layout.comments, this, true);

		this.setEvents();
		listview_custom lvCommentList = (listview_custom) this
				.findViewById(R.id.lvCommentList);
		lvCommentList.setBtnVisibility(false);
		mNoRecordsView = this.findViewById(R.id.rlNoRecords);
		// Starts in the empty state until ShowCommentList receives a non-empty result.
		mNoRecordsView.setVisibility(View.VISIBLE);
		TextView tvNoRecords = (TextView) this.findViewById(R.id.tvNoRecords);
		tvNoRecords.setText(GenericUtility.getString("No Comments"));
	}

	// get comments from the server for its code.
	public void getComment() {

		SessionData session = Utility.getSession();

		R5EVENTS seesionEvent = session.getR5Events();
		R5ACTIVITIES sessionActivity = session.getR5Activities();

		// Both the event and the activity must be in session; otherwise nothing is fetched and the
		// view is left as it is.
		if (sessionActivity != null && seesionEvent != null) {
			// Key is the event code and activity code joined by '#', e.g. event 1001 and activity
			// 10 give 1001#10; Save builds the same key for new comments.
			String code = seesionEvent.EVT_CODE + "#"
					+ sessionActivity.ACT_ACT;
			ActivityFragment actFrg = (ActivityFragment) this.mBaseFrgmnt;
			actFrg.mCommentController.mCode = code;
			// Passes '*' to the controller's fetch, then returns the panel to list mode so any
			// half-typed text is cleared.
			actFrg.mCommentController.getComments("*");
			this.setVisibilityCommentText(false);
		}

	}

	// toggle show comment list and comment text box depending on the boolean
	// value.
	public void setVisibilityCommentText(Boolean visible) {

		View viewList = this.findViewById(R.id.lvCommentList);
		TextView tvCommentTitle = (TextView) this
				.findViewById(R.id.tvCommentTitle);
		EditText etComment = (EditText) this.findViewById(R.id.etComment);

		// True switches to editing: list hidden, text box shown and focused, keyboard raised and
		// the session marked as changed; false restores the list, empties the box and hides the
		// keyboard.
		if (visible) {
			tvCommentTitle.setText(GenericUtility.getString("Comments"));
			viewList.setVisibility(View.GONE);
			etComment.setVisibility(View.VISIBLE);
			etComment.requestFocus();

			// show keyboard
			InputMethodManager imm = (InputMethodManager) this.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED raises the keyboard even though focus was requested from code rather
			// than by a tap.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY
							| InputMethodManager.HIDE_NOT_ALWAYS);

			Utility.getSession().setisRecordChanged(true);
		} else {
			tvCommentTitle.setText(GenericUtility.getString("Comments"));
			viewList.setVisibility(View.VISIBLE);
			// Clearing the text here drops any unsaved edit whenever the list is brought back,
			// e.g. by Reset or after Save.
			etComment.setText("");
			etComment.clearFocus();
			etComment.setVisibility(View.GONE);

			// hide keyboard
			InputMethodManager imm = (InputMethodManager) this.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		}

	}

	// populate comments list to list view.
	public void ShowCommentList(List<Object> list) {
		ImageButton ibNew = (ImageButton) this.findViewById(R.id.ibNew);
		listview_custom lvCommentList = (listview_custom) this
				.findViewById(R.id.lvCommentList);
		lvCommentList.setBtnVisibility(false);
		// For a non-empty result, Save, Reset and New are turned off, and Edit and Delete stay off
		// until a row is clicked.
		if (list.size() > 0) {
			mNoRecordsView.setVisibility(View.GONE);
			// disable save and reset since we are showing list
			this.enableDisableSaveReset(false);
			// disable add, comment list is their
			this.enableDisableAdd(false);
			// disable edit, disable delete till we select comment
			this.enableDisableEdit(false);
			this.enableDisableDelete(false);

			R5ADDETAILS comment = (R5ADDETAILS) list.get(0);

			// If the first row has a blank ADD_CODE the result is treated as holding no real
			// comments: the list is emptied and New is enabled.
			if (!GenericUtility.isStringBlank(comment.ADD_CODE)) {
				CommentListAdapter adapter = new CommentListAdapter(
						(EAMBaseActivity) this.getContext(), list);
				lvCommentList.setAdapter(adapter);
			} else {
				lvCommentList.setAdapter(null);
				ibNew.setEnabled(true);
			}

		} else if (list.size() == 0) {
			// Empty result: clear the list, show the empty panel and leave New as the only enabled
			// action.
			lvCommentList.setAdapter(null);
			mNoRecordsView.setVisibility(View.VISIBLE);
			/* Enable New, disable Save, Reset, Edit and Delete */
			this.enableDisableSaveReset(false);
			(this.findViewById(R.id.ibNew)).setEnabled(true);
			this.enableDisableEdit(false);
			this.enableDisableDelete(false);
		}

	}

	// display message and refresh new list after comments are deleted
	// successfully.
	public void DeleteCommentsSuccessful(NotificationData notification) {
		String msg = GenericUtility.getString("Record was successfully deleted.");
		// Delete is turned off because the deleted row is no longer selected; getComment then
		// reloads the list and leaves edit mode.
		ImageButton ibDelete = (ImageButton) this.findViewById(R.id.ibDelete);
		ibDelete.setEnabled(false);
		ActivityFragment actFrg = (ActivityFragment) this.mBaseFrgmnt;
		actFrg.showNotification(msg);
		this.getComment();
	}

	// enable or disable save and reset button
	private void enableDisableSaveReset(Boolean enabled) {
		ImageButton ibSave = ((ImageButton) this.findViewById(R.id.ibSave));
		ibSave.setEnabled(enabled);

		ImageButton ibReset = ((ImageButton) this.findViewById(R.id.ibReset));
		ibReset.setEnabled(enabled);

	}

	// enable or disable add button
	private void enableDisableAdd(Boolean enabled) {
		((ImageButton) this.findViewById(R.id.ibNew)).setEnabled(enabled);

	}

	// enable or disable edit button
	private void enableDisableEdit(Boolean enabled) {
		((ImageButton) this.findViewById(R.id.ibEdit)).setEnabled(enabled);
	}

	// enable or disable delete button
	private void enableDisableDelete(Boolean enabled) {
		/**
		 * In connected mode the delete button always stays disabled.
		 * */
		if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
			// Delete can only be switched on in disconnected mode; in connected mode it is forced
			// off, and in any other mode it is left untouched.
			ImageButton ibDelete = ((ImageButton) this
					.findViewById(R.id.ibDelete));
			ibDelete.setEnabled(enabled);
		} else if (Flags.CONNECTIONMODE == ConnectionMode.ConnectedMode) {
			// Disable delete button
			ImageButton ibDelete = ((ImageButton) this
					.findViewById(R.id.ibDelete));
			ibDelete.setEnabled(false);
		}
	}

	/**
	 * * setup buttion new(add), edit, reset, save, delete, on item comment list
	 * click
	 * 
	 */
	private void setEvents() {
		listview_custom lvCommentList = (listview_custom) this
				.findViewById(R.id.lvCommentList);
		// on item click in list
		lvCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// we are in edit mode so check for update
				if (!enforceSecurityInUpdateMode()) {
					// Refused by the controller's canUpdate check, which may report the refusal
					// because displayMsg is set; the selection is left unchanged.
					return;
				}
				// Security passed, so the clicked row is marked as selected in the custom list and
				// the list is redrawn to show it.
				listview_custom listCust = (listview_custom) parent;
				listCust.setList_sel_indx(position);
				listCust.refreshList();

				R5ADDETAILS comment = (R5ADDETAILS) parent
						.getItemAtPosition(position);
				// The chosen comment goes into the session; Edit, the update path of Save, and
				// Delete all read it from there.
				Utility.getSession().setR5AddDetails(comment);

				// Text containing 'html' in any letter case, e.g. '<HTML>', keeps Edit off, and
				// Delete then keeps whatever state it had.
				if (comment.ADD_TEXT.toLowerCase(Locale.US).contains("html")) {
					enableDisableEdit(false);
				} else {
					enableDisableEdit(true);
					enableDisableDelete(true);
				}

			}

		});

		// on comment focus
		EditText etComment = (EditText) this.findViewById(R.id.etComment);
		etComment.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus switches to edit mode; losing focus does nothing, so leaving
				// edit mode goes through Save or Reset.
				if (hasFocus) {
					setVisibilityCommentText(hasFocus);
				}
			}
		});

		// on edit button
		ImageButton ibEdit = (ImageButton) this.findViewById(R.id.ibEdit);
		ibEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				listview_custom lvCommentList = (listview_custom) findViewById(R.id.lvCommentList);
				/* this is edit mode so make add comment to false */
				ActivityFragment actFrag = (ActivityFragment) CommentsCustomFrameLayout.this.mBaseFrgmnt;
				// Clearing add mode makes the next Save call updateComment with the session
				// comment instead of addComment.
				actFrag.mCommentController.mAddMode = false;
				Utility.getSession().setisRecordChanged(true);
				// Needs both a highlighted row and a session comment; the index is then reset to
				// -1, so pressing Edit again without reselecting shows the alert.
				if (lvCommentList.getList_sel_indx() != -1
						&& Utility.getSession().getR5AddDetails() != null) {
					lvCommentList.setList_sel_indx(-1);
					R5ADDETAILS comment = Utility.getSession()
							.getR5AddDetails();

					setVisibilityCommentText(true);
					EditText etComment = (EditText) findViewById(R.id.etComment);
					etComment.setText(comment.ADD_TEXT);
					etComment.requestFocus();
					// Places the cursor at the end of the loaded text.
					etComment.setSelection(etComment.getText().length());

				} else {
					EAMBaseActivity currentActivity = (EAMBaseActivity) mBaseFrgmnt
							.getActivity();
					currentActivity
							.showAlertBox("Please select a comment.");
				}

				// Save and Reset are enabled and New disabled in both branches.
				enableDisableSaveReset(true);
				enableDisableAdd(false);

			}

		});

		// button add
		ImageButton ibNew = (ImageButton) this.findViewById(R.id.ibNew);
		ibNew.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				final Boolean bCanInsert = true;

				/**
				 * Put the comment controller into add mode.
				 * */

				((ActivityFragment) mBaseFrgmnt).mCommentController.mAddMode = bCanInsert;
				if (!enforceSecurityInAddMode()) {
					return;
				}

				// hide no records found label
				mNoRecordsView.setVisibility(View.GONE);

				// show the comment text box
				setVisibilityCommentText(true);

				EditText etComment = (EditText) CommentsCustomFrameLayout.this
						.findViewById(R.id.etComment);
				// Cleared again after setVisibilityCommentText, giving an empty box for the new
				// comment.
				etComment.setText("");

				// update session record change
				Utility.getSession().setisRecordChanged(true);

				// enable save and reset button
				enableDisableSaveReset(true);
				// disable edit
				enableDisableEdit(false);
				// disable delete
				enableDisableDelete(false);

			}
		});

		// on reset button
		ImageButton ibReset = (ImageButton) this.findViewById(R.id.ibReset);
		ibReset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				listview_custom lvCommentList = (listview_custom) findViewById(R.id.lvCommentList);
				// Reset discards the edit: the changed flag is cleared, and New is allowed only
				// when the list currently has no rows.
				Utility.getSession().setisRecordChanged(false);
				enableDisableSaveReset(false);
				enableDisableEdit(false);
				if (lvCommentList.getCount() > 0) {
					enableDisableAdd(false);
				} else {
					enableDisableAdd(true);
				}

				// repopulate comment list
				getComment();

			}
		});

		// on save button
		ImageButton ibSave = (ImageButton) this.findViewById(R.id.ibSave);
		ibSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				final ActivityFragment actFrg = ((ActivityFragment) mBaseFrgmnt);
				Utility.getSession().setisRecordChanged(false);
				listview_custom lvCommentList = (listview_custom) findViewById(R.id.lvCommentList);
				// etComment is the box captured from setEvents; blank text makes Save do nothing
				// beyond clearing the changed flag above.
				if (!GenericUtility.isStringBlank(etComment.getText())) {

					R5ADDETAILS r5AddDetails;
					String value = etComment.getText().toString();

					if (value.toLowerCase(Locale.US).contains("html")) {
						enableDisableEdit(false);
					} else {
						enableDisableEdit(true);
					}

					// mAddMode, set by New and cleared by Edit, picks add versus update.
					if (actFrg.mCommentController.mAddMode) {
						if (value != null) {
							R5ACTIVITIES activity = Utility.getSession()
									.getR5Activities();
							// In add mode with no session activity nothing is sent, but the panel
							// still returns to list mode below.
							if (activity != null) {
								String code = Utility.getSession()
										.getR5Events().EVT_CODE
										+ "#" + activity.ACT_ACT;
								actFrg.mCommentController.addComment(code,value);

							}

						}
					} else {
						if (value != null) {

							r5AddDetails = Utility.getSession()
									.getR5AddDetails();
							// The update targets the comment that the item click stored in the
							// session.
							actFrg.mCommentController
									.updateComment(r5AddDetails,value);
						}

					}

					// disable save and reset button
					enableDisableSaveReset(false);
					// getCount is read before any reply to this save arrives, so it reflects the
					// list as currently shown.
					if (lvCommentList.getCount() > 0) {
						enableDisableAdd(false);
					} else {
						enableDisableAdd(true);
					}
					// Returns to list mode, which also clears the box and hides the keyboard.
					setVisibilityCommentText(false);

				}
			}
		});

		// on delete comment button
		ImageButton ibDelete = (ImageButton) this.findViewById(R.id.ibDelete);
		ibDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * Deleting is only handled here in disconnected mode
				 * */
				if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
					// Outside disconnected mode the click does nothing; inside it,
					// mbJTAuthIsDelete decides between deleting and showing a permission alert.
					ActivityFragment actFrgmt = (ActivityFragment) CommentsCustomFrameLayout.this.mBaseFrgmnt;
					if (actFrgmt.mCommentController.mbJTAuthIsDelete) {
						R5ADDETAILS comment = Utility.getSession()
								.getR5AddDetails();
						// Deletes the comment last stored in the session by a row click.
						actFrgmt.mCommentController.deleteComment(comment);
					} else {
						Utility.currentActivity
								.showAlertBox(GenericUtility
										.getString("You don't have permission to perform this function"));
					}
				}
			}

		});

	}

	/**
	 * Copies the fragment's mbIsWorkRequest, mbDepartmentSecurityReadOnly, mbJTAuthReadOnly and
	 * mbIsCompleted into the controller and sets displayMsg, then returns canUpdate's answer; the
	 * copy is redone on each call so the controller judges with the fragment's current values.
	 */
	private Boolean enforceSecurityInUpdateMode() {

		ActivityFragment actFrg = (ActivityFragment) this.mBaseFrgmnt;
		actFrg.mCommentController.mbisWorkRequest = actFrg.mbIsWorkRequest;
		actFrg.mCommentController.mbDepartmentSecurityReadOnly = actFrg.mbDepartmentSecurityReadOnly;
		actFrg.mCommentController.mbJTAuthReadOnly = actFrg.mbJTAuthReadOnly;
		// For completed activity comments, we check this boolean
		actFrg.mCommentController.mbActComment = actFrg.mbIsCompleted;
		actFrg.mCommentController.displayMsg = true;
		return actFrg.mCommentController.canUpdate(null);
	}

	/**
	 * Same flag copy as enforceSecurityInUpdateMode, but the decision comes from canInsert, used
	 * by the New button.
	 */
	private Boolean enforceSecurityInAddMode() {

		ActivityFragment actFrg = (ActivityFragment) this.mBaseFrgmnt;
		actFrg.mCommentController.mbisWorkRequest = actFrg.mbIsWorkRequest;
		actFrg.mCommentController.mbDepartmentSecurityReadOnly = actFrg.mbDepartmentSecurityReadOnly;
		actFrg.mCommentController.mbJTAuthReadOnly = actFrg.mbJTAuthReadOnly;
		// For completed activity comments, we check this boolean
		actFrg.mCommentController.mbActComment = actFrg.mbIsCompleted;
		actFrg.mCommentController.displayMsg = true;
		return actFrg.mCommentController.canInsert(null);
	}
}
