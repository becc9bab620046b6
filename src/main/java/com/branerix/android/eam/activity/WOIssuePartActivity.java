package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.IssueReturnFragment;

/** Issue or return parts on the work order chosen in the list (the session's work order). */
public class WOIssuePartActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(R.string.str_issue_part);
	}

	@Override
	public Fragment onCreateFragment() {
		R5EVENTS workOrder = EAMPhoneUtility.getSession().getR5Events();
		IssueReturnFragment fragment = new IssueReturnFragment();
		fragment.woNum = workOrder.EVT_CODE;
		fragment.woEquipment = workOrder.EVT_OBJECT;
		fragment.woEquipmentOrg = workOrder.EVT_OBJECT_ORG;
		return fragment;
	}
}
