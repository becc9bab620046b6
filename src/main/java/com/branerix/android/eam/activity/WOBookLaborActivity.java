package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.BookLaborFragment;

/** Book Labor on the work order chosen in the list (the session's work order). */
public class WOBookLaborActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(R.string.str_book_labor);
	}

	@Override
	public Fragment onCreateFragment() {
		BookLaborFragment fragment = new BookLaborFragment();
		fragment.mWoNum = EAMPhoneUtility.getSession().getR5Events().EVT_CODE;
		return fragment;
	}
}
