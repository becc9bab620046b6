package com.branerix.android.eam.tablet.activity;

import android.os.Bundle;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;

/**
 * Physical Inventory Activity: the stock-take transactions (PhysicalInvListFragment) beside the
 * lines of the chosen one (PhysicalInvFragment), both placed by its layout.
 */
public class PhysicalInventoryActivity extends EAMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setupDrawer, which looks up views in it.
		setContentView(R.layout.drawer_physicalinv_main);
		super.setupDrawer();
		setTitle(GenericUtility.getString("Physical Inventory"));
		UIUtility.setActionBarProp(this, true);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}
}
