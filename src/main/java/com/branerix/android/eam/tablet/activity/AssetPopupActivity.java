package com.branerix.android.eam.tablet.activity;

import android.os.Bundle;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.UIUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.fragments.AssetPopupFragment;

/**
 * Screen that creates a new asset during an asset inventory session (AssetPopupFragment). It
 * finishes once the asset is added; AssetInventoryActivity then lists the asset on resuming.
 */
public class AssetPopupActivity extends EAMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetpopup);
		setTitle(GenericUtility.getString("Asset Inventory"));
		UIUtility.setActionBarProp(this, false);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.llRecordView, new AssetPopupFragment()).commit();
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}
}
