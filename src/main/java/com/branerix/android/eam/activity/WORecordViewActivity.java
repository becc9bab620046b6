/*
 * Shows a single work-order fragment under the work-order title: the hospitality fragment when
 * Flags.IS_HOSPITALITY_EDITION is set, otherwise the standard one.
 */
package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.EAMPhoneWOFragment;
import com.branerix.android.eam.fragments.WorkOrderHospitalityFragment;

public class WORecordViewActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(R.string.str_work_order);
	}

	@Override
	public Fragment onCreateFragment() {
		return Flags.IS_HOSPITALITY_EDITION ? new WorkOrderHospitalityFragment() : new EAMPhoneWOFragment();
	}
}
