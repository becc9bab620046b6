/*
 * Runs the work-order list screen. It inflates a drawer layout and builds an options menu with a
 * search action view and a sort button. Search text, scanner input and sort choices are routed
 * into the list fragment found by id wolistFragment. Search and scanning set the fragment's
 * searchTxt, clear its list and call GetWOList. Sorting saves "<order>:#:<column>" under the
 * WORKORDERSORTBY preference, swaps the sort icon and refreshes the list. setSortIcon and
 * notifyScannerInput read pMenu and searchItem, which are only assigned in onCreateOptionsMenu.
 */
package com.branerix.android.eam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.fragments.WOListFragment;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.WODataController;
import com.branerix.android.eam.tablet.custom.PullToRefreshListView;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.ArrayList;

/**
 * Implementing ScannerInputHandler lets camera scans started from the search bar come back through
 * notifyScannerInput.
 */
public class WOMainActivity extends EAMPhoneBaseActivity implements ScannerInputHandler {

	/**
	 * Kept from onCreateOptionsMenu so setSortIcon can find the wo_sort item later.
	 */
	private Menu pMenu;

	/**
	 * Entry 0 is the header row. Every other entry is "<label>:#:<ASC|DESC>:#:<column>".
	 */
	private ArrayList<String> vOrderByList;
	private PullToRefreshListView wopulltoRefreshList;
	private PopupWindow vOrderByPopupWindow;
	private MenuItem searchItem;
	/**
	 * True while the search view is collapsed, so only the first expand after a collapse focuses
	 * the field and forces the keyboard.
	 */
	public Boolean bSearchItemCollapsed = true;
	/**
	 * Set when search is expanded. onDialogYESClick finishes the activity when this is still set.
	 */
	private Boolean bSearchClicked = false;
	public Boolean bHomeClicked = false;
	public Boolean mBGetWODef;
	public Boolean bSortOrderClicked = false;
	public String mSortByOption = null;

	/**
	 * Matched in onActivityResult to refresh the list after the record screen closes.
	 */
	protected static final int REQUEST_CODE_NEW_WORK_ORDER = 23;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_wo_main);
		this.setupDrawer();
		this.setTitle(GenericUtility.getString(R.string.str_work_order));
		UIUtility.setActionBarProp(this, true);
		mBGetWODef = false;
		// The keyboard starts hidden; expanding search shows it explicitly.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}



	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch(); // record this as user interaction
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			// Back finishes the activity directly and consumes the event, so the base class never
			// handles it.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These flags are static and outlive this activity, so they are reset here together with
		// the session's event list.
		Flags.WO_ENAB_MENU = Flags.WO_EDIT = false;
		EAMPhoneUtility.getSession().setR5Events(null);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The hospitality edition uses its own menu, and setSortIcon is skipped for it below.
		int menuResID = R.menu.wo_options;
		if (Flags.IS_HOSPITALITY_EDITION) {
			menuResID = R.menu.wo_hospitality_options;
		}
		this.getMenuInflater().inflate(menuResID, menu);
		this.searchItem = menu.findItem(R.id.menu_search);
		this.searchItem.setTitle(GenericUtility.getString(R.string.str_search));
		setSearchtext(this.searchItem);
		// Must be assigned before setSortIcon, which looks up wo_sort through pMenu.
		pMenu = menu;
		if (!Flags.IS_HOSPITALITY_EDITION) {
			setSortIcon();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		getApp().touch();
		final int id = item.getItemId();
		switch (id) {
			case R.id.add_wo:
				showWorkOrder();
				break;
			case R.id.wo_sort:
				bSortOrderClicked = true;
				vOrderByList = new ArrayList<String>();
				// Header row: the adapter draws it as a title and the click listener ignores it.
				vOrderByList.add("Sort By");
				// Example: "Work Order:#:ASC:#:EVT_CODE", with the label translated. The adapter
				// turns it into "ASC:#:EVT_CODE", the value that is stored and compared.
				vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Work Order"), "ASC", "EVT_CODE"));
				vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Work Order"), "DESC", "EVT_CODE"));
				vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Equipment"), "ASC", "EVT_OBJECT"));
				vOrderByList.add(String.format("%s:#:%s:#:%s", GenericUtility.getString("Equipment"), "DESC", "EVT_OBJECT"));
				this.vOrderByPopupWindow = OrderByPopupWindow(vOrderByList);
				// Anchored under the sort button's view and shifted 5 px to the left.
				this.vOrderByPopupWindow.showAsDropDown(findViewById(R.id.wo_sort), -5, 0);
				// Rebuilding the menu runs onCreateOptionsMenu again, which re-reads the stored
				// sort for the icon.
				invalidateOptionsMenu();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showWorkOrder() {
		// The WR, close and edit flags are cleared before the record screen opens, so it does not
		// start in those modes.
		Flags.WR = Flags.WO_CLOSE = Flags.WO_EDIT = false;
		if (hasAddPermission()) {
			final Intent intent = new Intent(WOMainActivity.this, WORecordViewActivity.class);
			startActivityForResult(intent, REQUEST_CODE_NEW_WORK_ORDER);
		} else {
			Utility.currentActivity.showAlertBox(GenericUtility.getString(R.string.str_you_dont_have_permission_to_perform_this_function));
		}
	}

	private Boolean hasAddPermission() {
		// Replaces the inherited mDataController with a fresh WODataController and asks it whether
		// insertion is allowed.
		mDataController = new WODataController();
		return ((WODataController) mDataController).canInsert(null);
	}

	/**
	 * Refresh the Work Order List
	 * @param wonum
	 */
	public void refreshWOlist(final String wonum) {
		// Looks up the list view inside the fragment and resolves the row for wonum. The index is
		// -1 when wonum is null or no row matches. The index is stored before refreshList, and the
		// list scrolls to it only when a row was found.
		final WOListFragment fragment = ((WOListFragment) this.getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
		this.wopulltoRefreshList = (PullToRefreshListView) fragment.getView().findViewById(R.id.lvWOList);
		final listview_custom list = (listview_custom) this.wopulltoRefreshList.getRefreshableView();
		Integer lnSelIndx = -1;
		if (wonum != null) {
			lnSelIndx = getWOListIndxwNum(wonum);
		}
		list.setList_sel_indx(lnSelIndx);
		list.refreshList();
		if (lnSelIndx != -1) {
			list.setSelection(lnSelIndx);
		}
	}

	/**
	 * Leaves reloading to the fragment and sets no selection.
	 */
	public void refreshWOlist() {
		final WOListFragment fragment = ((WOListFragment) this.getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
		fragment.refreshList();
	}

	/**
	 * Returns the selection index stored on the list view, as set by refreshWOlist(String).
	 */
	public Integer getWOListIndx() {
		final WOListFragment fragment = ((WOListFragment) this.getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
		this.wopulltoRefreshList = (PullToRefreshListView) fragment.getView().findViewById(R.id.lvWOList);
		final listview_custom list = (listview_custom) this.wopulltoRefreshList.getRefreshableView();
		return list.getList_sel_indx();
	}

	/**
	 * Get the selected Workorder position in the list
	 * @param wonum
	 * @return Integer (Index)
	 */
	public Integer getWOListIndxwNum(final String wonum) {
		final WOListFragment fragment = ((WOListFragment) this.getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
		this.wopulltoRefreshList = (PullToRefreshListView) fragment.getView().findViewById(R.id.lvWOList);
		final listview_custom list = (listview_custom) this.wopulltoRefreshList.getRefreshableView();
		// Linear scan over the loaded rows, comparing each EVT_CODE with wonum.
		Integer iChkIndx = 0;
		Boolean bFoundRec = false;
		while (iChkIndx < list.gridData.fieldValues.size()) {
			if (list.gridData.getFieldAsString("EVT_CODE", iChkIndx).equals(wonum)) {
				bFoundRec = true;
				break;
			} else {
				iChkIndx += 1;
			}
		}
		// Returns -1 both when no row matches and when the match is row 0. Example: a match at row
		// 3 returns 3, and a match at row 0 returns -1.
		return bFoundRec && iChkIndx != 0 ? iChkIndx : -1;
	}

	/**
	 * Wires three things on the search action view: the Enter key, expand and collapse handling,
	 * and the scan button.
	 */
	private void setSearchtext(final MenuItem item) {
		final WOListFragment Frgmnt = ((WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
		final LinearLayout searchView = (LinearLayout) item.getActionView();
		final EditText editText = (EditText) searchView.findViewById(R.id.etSearch);
		editText.setHint(EAMPhoneUtility.getString(R.string.str_search_work_orders));
		final ImageButton btnScan = (ImageButton) searchView.findViewById(R.id.ibScan);
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// While the session reports unsaved record changes, every key-down is
					// consumed, so neither typing nor Enter has any effect.
					if (EAMPhoneUtility.getSession().isRecordChanged) {
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (EAMPhoneUtility.getSession().isRecordChanged) {
							return true;
						}
						final String strNewtxt = editText.getText() != null ? editText.getText().toString() : null;
						// Non-blank text that differs from the current filter reloads the list
						// with it. Repeating the same text changes nothing. Blank text removes the
						// filter and reloads the full list.
						if (!GenericUtility.isStringBlank(strNewtxt) &&
								!strNewtxt.equals(Frgmnt.searchTxt)) {
							Frgmnt.searchTxt = strNewtxt;
							Frgmnt.clearWOList(); // clear the list
							Frgmnt.GetWOList(); // refresh the cached list
						} else if (GenericUtility.isStringBlank(strNewtxt)) {
							Frgmnt.searchTxt = null;
							Frgmnt.clearWOList(); // clear the list
							Frgmnt.GetWOList(); // refresh the cached list
							editText.setText("");
						}
						// After Enter, focus is cleared and the keyboard hidden in every branch.
						editText.clearFocus();
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						return true;
					}
				}
				// Other keys and non-down events return false, so the EditText still receives
				// normal typing.
				return false;
			}
		});

		item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(final MenuItem item) {
				final LinearLayout searchView = (LinearLayout) item.getActionView();
				final EditText editText = (EditText) searchView.findViewById(R.id.etSearch);
				if (bSearchItemCollapsed) {
					bSearchItemCollapsed = false;
					bSearchClicked = true;
					editText.requestFocus();
					final InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(final MenuItem item) {
				// Collapsing always drops the filter and resets Variables.REC_POS_WO_EQUIP to 1.
				// It then reloads the list, empties the field and hides the keyboard.
				// bSearchClicked stays set while the record has unsaved changes.
				Frgmnt.searchTxt = null;
				Frgmnt.clearWOList();
				if (!EAMPhoneUtility.getSession().isRecordChanged) {
					bSearchClicked = false;
				}
				bSearchItemCollapsed = true;
				Variables.REC_POS_WO_EQUIP = 1;
				Frgmnt.GetWOList();
				editText.clearFocus();
				editText.setText("");
				hideKeyboard();
				return true;
			}
		});
		// The scan button is wired only when a camera exists; otherwise it is removed from the
		// layout.
		if (Flags.ISCAMERAEXISTS) {
			btnScan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (EAMPhoneUtility.getSession().isRecordChanged) {
						return;
					}
					hideKeyboard();
					// Without camera permission the camera is not opened here.
					// onRequestPermissionsResult then passes the grant results to
					// Utility.showCameraPermissionMessage.
					if (Utility.hasCameraPermission(WOMainActivity.this)) {
						Utility.showCamera(WOMainActivity.this, WOMainActivity.this);
					}
				}
			});
		} else {
			btnScan.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			@NonNull final String[] permissions,
			@NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Utility.showCameraPermissionMessage(grantResults, WOMainActivity.this, WOMainActivity.this);
	}


	/**
	 * Does nothing until onCreateOptionsMenu has assigned searchItem.
	 */
	public void hideKeyboard() {
		if (searchItem != null) {
			final LinearLayout searchView = (LinearLayout) searchItem.getActionView();
			final EditText editText = (EditText) searchView.findViewById(R.id.etSearch);
			editText.clearFocus();
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void notifyScannerInput(String text, String[] data) {
		// Only the first scanned value is used and it replaces text; an empty array is ignored.
		// The value is shown in the field. The list reloads only for non-blank text that differs
		// from the current filter, and unlike Enter, unsaved changes are not checked.
		if (data.length > 0) {
			text = data[0];
			final LinearLayout searchView = (LinearLayout) searchItem.getActionView();
			final EditText editText = (EditText) searchView.findViewById(R.id.etSearch);
			editText.setText(text);
			final WOListFragment Frgmnt = ((WOListFragment) getSupportFragmentManager().findFragmentById(R.id.wolistFragment));
			if (!GenericUtility.isStringBlank(text) &&
					!text.equals(Frgmnt.searchTxt)) {
				Frgmnt.searchTxt = text;
				Frgmnt.clearWOList(); // clear the list
				Frgmnt.GetWOList(); // refresh the cached list
			}
		}
	}

	/**
	 * Confirming drops the unsaved-change flag. It then finishes the activity if search had been
	 * clicked, or otherwise opens the drawer if home had been clicked.
	 */
	public void onDialogYESClick() {
		EAMPhoneUtility.getSession().setisRecordChanged(false);
		if (bSearchClicked) {
			finish();
		} else if (bHomeClicked) {
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	public void onDialogNOClick() {
		// Declining clears both pending actions, so neither is carried out later.
		bSearchClicked = bHomeClicked = false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_NEW_WORK_ORDER:
				// The flag is cleared before refreshing, so one flag set causes exactly one
				// reload.
				if (Flags.IS_REFRESH_LIST) {
					Flags.IS_REFRESH_LIST = false;
					refreshWOlist();
				}
				break;
		}
	}

	public PopupWindow OrderByPopupWindow(final ArrayList<String> list) {
		final PopupWindow popupWindow = new PopupWindow(this);
		final ListView listview = new ListView(this);
		final ArrayAdapter<String> adapter = SortOrderAdapter(list, WOMainActivity.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OrderByOnItemClickListener());
		popupWindow.setFocusable(true);
		// The 250 dp width is converted to pixels; for example, a density of 2.0 gives 500 px.
		popupWindow.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getApplicationContext().getResources().getDisplayMetrics()));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listview);
		return popupWindow;
	}

	/**
	 * Reads the stored sort. Any value containing "DESC" shows the descending icon, while the
	 * default "0" and any other value show ascending.
	 */
	public void setSortIcon() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String curOrderByValue = prefs.getString("WORKORDERSORTBY", "0");
		final MenuItem item = pMenu.findItem(R.id.wo_sort);
		if (curOrderByValue.contains("DESC")) {
			item.setIcon(R.drawable.ic_sort_desc);
		} else {
			item.setIcon(R.drawable.ic_sort_asc);
		}
	}

	/**
	 * Builds the popup rows. Each row is inflated fresh rather than reusing the recycled view. Row
	 * 0 is drawn as the "Sort By" header, and the other rows are split on ":#:".
	 */
	private ArrayAdapter<String> SortOrderAdapter(final ArrayList<String> list, final Activity context) {
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list) {

			@Override
			public View getView(final int position, View view, final ViewGroup parent) {
				String strSort;
				final LayoutInflater inflater = context.getLayoutInflater();
				view = inflater.inflate(R.layout.order_by_list_item, null, true);

				final ImageView ivSelect = (ImageView) view.findViewById(R.id.imgSortSelectedIcon);
				final TextView txtTitle = (TextView) view.findViewById(R.id.txtSortBy);
				final ImageView imgSortIcon = (ImageView) view.findViewById(R.id.imgSortIcon);
				final TextView tvTitle = (TextView) view.findViewById(R.id.tvPageTitle);
				final LinearLayout llListItem = (LinearLayout) view.findViewById(R.id.llOrderByListItem);
				if (position == 0) {
					llListItem.setBackgroundColor(getResources().getColor(R.color.eamheader_background));
					tvTitle.setText(GenericUtility.getString("Sort By"));
					tvTitle.setTextSize(18);
					tvTitle.setPadding(10, 10, 10, 10);
					tvTitle.setVisibility(View.VISIBLE);
					txtTitle.setVisibility(View.GONE);
					imgSortIcon.setVisibility(View.GONE);
					ivSelect.setVisibility(View.GONE);
				} else {
					llListItem.setBackgroundColor(getResources().getColor(R.color.white));
					tvTitle.setVisibility(View.GONE);
					// stored sort value is "<order>:#:<column>"
					strSort = String.format("%s:#:%s", getItem(position).split(":#:")[1], getItem(position).split(":#:")[2]);
					view.setBackgroundColor(Color.WHITE);
					// The visible text is the label part; the order and column are kept in the tag
					// for the click listener.
					txtTitle.setText(getItem(position).split(":#:")[0]);
					txtTitle.setTextSize(18);
					txtTitle.setPadding(10, 10, 10, 10);
					txtTitle.setTag(strSort);
					txtTitle.setTextColor(Color.BLACK);
					if (GenericUtility.isStringEqual("ASC", getItem(position).split(":#:")[1])) {
						imgSortIcon.setImageResource(R.drawable.ic_sort_asc);
					} else {
						imgSortIcon.setImageResource(R.drawable.ic_sort_desc);
					}

					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					final String OrderbyPref = prefs.getString("WORKORDERSORTBY", "0");
					// A check mark appears only on the row whose "<order>:#:<column>" equals the
					// stored preference.
					if (OrderbyPref.equals(strSort)) {
						ivSelect.setVisibility(View.VISIBLE);
					} else {
						ivSelect.setVisibility(View.GONE);
					}
				}
				return view;
			}
		};
	}

	public class OrderByOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
			// Taps on the header row are ignored; it is recognized by its visible title view.
			if (((TextView) v.findViewById(R.id.tvPageTitle)).getVisibility() == View.VISIBLE) {
				return;
			}
			final TextView txt = (TextView) v.findViewById(R.id.txtSortBy);
			// The tag holds a value such as "DESC:#:EVT_OBJECT", built by the adapter.
			mSortByOption = txt.getTag().toString();
			orderBySortColumn(mSortByOption);
		}

		private void orderBySortColumn(final String selectedSort) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			final SharedPreferences.Editor prefEdit = prefs.edit();

			prefEdit.putString("WORKORDERSORTBY", selectedSort);
			// commit writes synchronously. Then setSortIcon reads the new value back, the popup
			// closes and the list reloads.
			prefEdit.commit();
			setSortIcon();
			vOrderByPopupWindow.dismiss();
			refreshWOlist();
		}
	}
}
