package com.branerix.android.eam.activity;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.EAMPhoneUtility;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.fragments.DocumentsFragment;

/** Attach a picture to the work order chosen in the list (the session's work order). */
public class UploadPictureActivity extends SingleFragmentActivity {

	@Override
	public String getActivityTitle() {
		return GenericUtility.getString(R.string.str_upload_picture);
	}

	@Override
	public Fragment onCreateFragment() {
		DocumentsFragment fragment = new DocumentsFragment();
		fragment.mWONum = EAMPhoneUtility.getSession().getR5Events().EVT_CODE;
		return fragment;
	}
}
