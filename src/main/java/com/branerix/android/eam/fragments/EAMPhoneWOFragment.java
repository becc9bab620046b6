package com.branerix.android.eam.fragments;

import com.branerix.android.eam.activity.WODialogActivity;
import com.branerix.android.eam.tablet.fragments.WOFragment;

/**
 * The phone work-order record (non-hospitality edition), shown by WORecordViewActivity for an
 * existing or new work order and by WODialogActivity for a work request. It is the tablet record
 * on the phone screens; a saved work request opens the phone documents screen for its picture.
 */
public class EAMPhoneWOFragment extends WOFragment {

	@Override
	protected void showDocuments(String woNum) {
		DocumentsFragment documents = new DocumentsFragment();
		documents.mWONum = woNum;
		((WODialogActivity) getActivity()).showFragment(documents);
	}
}
