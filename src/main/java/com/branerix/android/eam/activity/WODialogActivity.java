package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.EAMPhoneWOFragment;
import com.branerix.android.eam.fragments.WorkOrderHospitalityFragment;

/**
 * Phone screen for a new work request (Flags.WR, from the home tile and the drawer); after the
 * save it can show the documents screen for a picture (showFragment).
 */
public class WODialogActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(Flags.WR ? R.string.str_work_request : R.string.str_work_order);
	}

	@Override
	public Fragment onCreateFragment() {
		return Flags.IS_HOSPITALITY_EDITION ? new WorkOrderHospitalityFragment() : new EAMPhoneWOFragment();
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}
}
