package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.CloseWOFragment;

/** Close the work order chosen in the list; the fragment reads it from the session. */
public class WOCloseActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(R.string.str_close_work_order);
	}

	@Override
	public Fragment onCreateFragment() {
		return new CloseWOFragment();
	}
}
