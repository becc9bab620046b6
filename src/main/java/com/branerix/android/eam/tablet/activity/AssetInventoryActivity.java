/*
 * Hosts the asset inventory fragment and adds a search action view to the options menu. Typing and
 * pressing Enter, scanning with the camera through notifyScannerInput, and collapsing the search
 * item all end in the same reset. That reset updates the static searchText, clears the fragment's
 * session result list, sets Variables.REC_POS_WO_EQUIP back to 1 and has the fragment fetch
 * results again. onResume also records this activity's simple class name under "last_activity" in
 * the default SharedPreferences.
 */
package com.branerix.android.eam.tablet.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.config.Variables;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.custom.ScannerInputHandler;
import com.branerix.android.eam.tablet.fragments.AssetInvFragment;

/**
 * Asset Inventory Activity to launch Asset Inventory Fragment
 * 
 */
public class AssetInventoryActivity extends EAMBaseActivity implements ScannerInputHandler {

	public static Boolean blnNewAsset = false;
	private MenuItem searchItem;
	/**
	 * Last submitted search text; new input equal to it does not trigger another fetch, and it is
	 * reset to null whenever the search is cleared.
	 */
	public static String searchText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// First Set the Content View and then that its drawer
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drawer_assetinv_main);
		super.setupDrawer();
		setTitle(GenericUtility.getString("Asset Inventory"));
		UIUtility.setActionBarProp(this, true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.assetinv_options, menu);

		// Getting the forms options menu option to disable or enable based on
		// what was configured in flags
		MenuItem aMenuItem = menu.findItem(R.id.menu_search);
		aMenuItem.setTitle(GenericUtility.getString("Search"));
		// The search item stays visible but is enabled only when Flags.ASSET_INV_ENAB_MENU allows
		// it.
		aMenuItem.setEnabled(Flags.ASSET_INV_ENAB_MENU);

		// Kept in a field because hideKeyboard and notifyScannerInput read its action view, so
		// they depend on the menu having been created.
		searchItem = menu.findItem(R.id.menu_search);
		// We will take care of search
		setSearchtext(searchItem);
		return true;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString("last_activity", getClass().getSimpleName());
		// commit writes synchronously, so the stored name is in place before the fragment is asked
		// to show its new asset.
		editor.commit();

		super.onResume();
		// Assumes the fragment is present in the layout set in onCreate; Frgmnt is dereferenced
		// without a check.
		AssetInvFragment Frgmnt = (AssetInvFragment) getSupportFragmentManager().findFragmentById(R.id.woAssetInvFragment);
		Frgmnt.showNewAsset();
	}

	@Override
	protected void onPause() {
		super.onPause();
		new AssetInventoryDataController().mRecordValue = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * this function initilize searchview and provide searchview
	 * functionalities
	 *
	 * @param item
	 */
	private void setSearchtext(MenuItem item) {
		// The fragment and edit text are captured once here and shared by all the listeners wired
		// below.
		final AssetInvFragment Frgmnt = (AssetInvFragment) getSupportFragmentManager().findFragmentById(R.id.woAssetInvFragment);
		LinearLayout searchLayout = (LinearLayout) item.getActionView();
		final EditText editText = (EditText) searchLayout.findViewById(R.id.etSearch);
		editText.setHint(GenericUtility.getString("Search Asset"));
		ImageButton button = (ImageButton) searchLayout.findViewById(R.id.ibScan);

		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only an Enter key-down is handled. New non-blank text searches, and blank text
				// clears the search and refetches. Repeated text such as "PUMP" entered twice
				// fetches nothing the second time, yet focus and keyboard are still cleared and
				// the key counts as handled.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					String searchString = null;
					if (editText.getText() != null) {
						searchString = editText.getText().toString();
					}

					if (!GenericUtility.isStringBlank(searchString) && !searchString.equals(searchText)) {
						searchText = searchString;
						Frgmnt.clearSessionResultList();
						Variables.REC_POS_WO_EQUIP = 1;
						Frgmnt.getSessionResults();
					} else if(GenericUtility.isStringBlank(searchString)){
						searchText = null;
						Frgmnt.clearSessionResultList();
						Variables.REC_POS_WO_EQUIP = 1;
						Frgmnt.getSessionResults();
						editText.setText("");
					}
					editText.clearFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			public boolean onMenuItemActionExpand(MenuItem item) {
				final LinearLayout searchLayout = (LinearLayout) item.getActionView();
				EditText editText = (EditText) searchLayout.findViewById(R.id.etSearch);
				editText.requestFocus();

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open so the user can type as soon as the search view
				// expands.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

				return true;
			}

			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing drops the search and refetches the unfiltered result list, then
				// empties the field.
				searchText = null;
				Frgmnt.clearSessionResultList();
				Variables.REC_POS_WO_EQUIP = 1;
				Frgmnt.getSessionResults();
				editText.clearFocus();
				editText.setText("");
				hideKeyboard();
				return true;
			}
		});

		// Without a camera the scan button is hidden. Otherwise the camera opens only when the
		// permission check returns true, and the permission request result is handled in
		// onRequestPermissionsResult.
		if (Flags.ISCAMERAEXISTS) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					if(Utility.hasCameraPermission(AssetInventoryActivity.this)){
						Utility.showCamera(AssetInventoryActivity.this, AssetInventoryActivity.this);
					}
				}
			});
		} else {
			button.setVisibility(View.GONE);
		}

	}

	/**
	 * Handle result of runtime permission request.
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the grant results to Utility, which decides whether to show the camera or a
		// permission message.
		Utility.showCameraPermissionMessage(grantResults, AssetInventoryActivity.this, AssetInventoryActivity.this);
	}

	/**
	 * this function hide keyboard
	 */
	public void hideKeyboard() {
		LinearLayout searchLayout = (LinearLayout) searchItem.getActionView();
		EditText editText = (EditText) searchLayout.findViewById(R.id.etSearch);
		editText.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void notifyScannerInput(String text, String[] scannerParms) {
		// Only the first scanner parameter is used and text is ignored. Unlike Enter, a blank or
		// repeated scan leaves the results untouched, although the field still shows the scanned
		// value.
		if (scannerParms.length > 0) {
			String searchString = scannerParms[0];
			LinearLayout searchLayout = (LinearLayout) searchItem.getActionView();
			final EditText editText = (EditText) searchLayout.findViewById(R.id.etSearch);
			editText.setText(searchString);
			final AssetInvFragment Frgmnt = (AssetInvFragment) getSupportFragmentManager().findFragmentById(R.id.woAssetInvFragment);
			if (!GenericUtility.isStringBlank(searchString) && !searchString.equals(searchText)) {
				searchText = searchString;
				Frgmnt.clearSessionResultList();
				Variables.REC_POS_WO_EQUIP = 1;
				Frgmnt.getSessionResults();
			}
		}
	}
}
