/*
 * Adapter that shows a list of strings as breadcrumb rows. Each getView inflates a new row without
 * reusing convertView, puts the crumb string in text1 and hides text2. getItemId returns 0 for
 * every position, and getCount and getItem read straight from the list passed to the constructor,
 * so later changes to that list show on the next refresh.
 */
package com.branerix.android.eam.tablet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.tablet.R;

import java.util.ArrayList;

/**
 * Custom adapter for BreadCrumb
 * 
 */
class BreadCrumbsCustomAdapter extends BaseAdapter {
	EAMBaseActivity mAct;
	ArrayList<String> items;

	public BreadCrumbsCustomAdapter(EAMBaseActivity act, ArrayList<String> list) {
		items = list;
		mAct = act;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mAct.getSystemService("layout_inflater");
    View view = mInflater.inflate(R.layout.breadcrumbs_listview_layout, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.llBreadCrumbs);
		final String crumbName = items.get(position);
		TextView nameView = (TextView) layout.findViewById(R.id.text1);
		TextView desView = (TextView) layout.findViewById(R.id.text2);
		nameView.setText(crumbName);
		desView.setVisibility(View.GONE);
		return view;
	}
}
