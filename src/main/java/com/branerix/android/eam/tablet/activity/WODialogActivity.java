package com.branerix.android.eam.tablet.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.fragments.WOFragment;

/**
 * A new work order (from equipment, the equipment map or the structure tree, with the equipment
 * filled in) or a work request (Flags.WR, from the home screen and the drawer), in a screen of its
 * own. After a work request is saved it can show the documents screen for a picture.
 */
public class WODialogActivity extends EAMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wr);
		setTitle(GenericUtility.getString(Flags.WR ? "Work Request" : "Work Order"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (savedInstanceState == null) {
			showFragment(new WOFragment());
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getApp().touch();
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.llRecordView, fragment).commitAllowingStateLoss();
	}
}
