package com.branerix.android.eam.tablet.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 
 * This class is used for implementing the pager adapter for ViewPager and helps in add/remove the views within the ViewPager view.
 *
 */

public class ViewPagerAdapter extends PagerAdapter
{
	private ArrayList<View> views = new ArrayList<View>();

	/**
	 * Views no longer in the list report POSITION_NONE, so ViewPager removes them on
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		int index = views.indexOf(object);
		if (index == -1)
		{
			return POSITION_NONE;
		}
		else
		{
			return index;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	public int addView(View v)
	{
		return addView(v, views.size());
	}

	/**
	 * Inserting here shifts later views; the pager sees this only after notifyDataSetChanged.
	 */
	public int addView(View v, int position)
	{
		views.add(position, v);
		return position;
	}

	public int removeView(ViewPager pager, View v)
	{
		// A view that is not in the list gives index -1, which makes the removal throw.
		return removeView(pager, views.indexOf(v));
	}

	public int removeView(ViewPager pager, int position)
	{
		// ViewPager doesn't have a delete method; the closest is to set the adapter again.
		// When doing so, it deletes all its views.
		// Then we remove the view at the position and put back the remaining views.
		pager.setAdapter(null);
		views.remove(position);
		pager.setAdapter(this);

		return position;
	}

	public View getView(int position)
	{
		return views.get(position);
	}
}
