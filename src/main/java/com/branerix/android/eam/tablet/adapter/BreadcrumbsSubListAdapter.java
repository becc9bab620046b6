/*
 * Renders breadcrumb location records as list rows, presented one of two ways according to the
 * list type fixed at construction. getView inflates a row only when none is recycled and caches
 * its four views in a ViewHolder stored as the row tag. It then reads the record at the same
 * position from the list it shares with the ArrayAdapter superclass. For nearby users a row shows
 * the user and how long ago the record was taken; for a user's log it shows the event or object
 * with a colour-coded icon and the minutes spent there, and both modes fill the time column from
 * the record date.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5LBSDATA;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class BreadcrumbsSubListAdapter extends ArrayAdapter<R5LBSDATA> {

    private EAMBaseActivity mActivity;
    private ListType mListType;
    private ArrayList<R5LBSDATA> mDataSource;
    /**
     * Holds the row's views so that a recycled row skips the findViewById lookups.
     */
    protected static class ViewHolder {
        protected TextView tvHeading;
        protected TextView tvTime;
        protected TextView tvMinutesAtLocation;
        protected ImageView ivIcon;
    }
    public enum ListType
    {
        ListTypeUsersNearUser,	// List of users near user.
        ListTypeUserLog, 		// Log of user's breadcrumb points.
        /**
         * With PlotTypeNone neither branch in getView runs, so only the time column is filled.
         */
        PlotTypeNone,
    }
    public BreadcrumbsSubListAdapter(EAMBaseActivity activity, ArrayList<R5LBSDATA> items, ListType listType)
    {
        super(activity,R.layout.breadcrumbs_sublistview_layout, items);
        this.mActivity =activity;
        // This is the same list the superclass was given, so the count the list view sees and the
        // records read here stay in step.
        this.mDataSource = items;
        this.mListType = listType;

    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        if(null==row)
        {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.breadcrumbs_sublistview_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.tvHeading = (TextView)row.findViewById(R.id.tvHeading);
            holder.tvTime = (TextView) row.findViewById(R.id.tvTime);
            holder.tvMinutesAtLocation = (TextView) row.findViewById(R.id.tvMinutesAtLocation);
            holder.ivIcon = (ImageView)row.findViewById(R.id.ivIcon);
            row.setTag(holder);
        }
        R5LBSDATA lbsdata = mDataSource.get(position);

        ViewHolder holder = (ViewHolder) row.getTag();

        // Elapsed time is counted in whole minutes since LBS_DATE, truncated. Above 60 it switches
        // to whole hours, so 125 minutes shows as 2 hours ago, while exactly 60 still shows as 60
        // minutes. A date in the future gives a negative count and falls to the zero case.
        if(mListType == ListType.ListTypeUsersNearUser)
        {
            holder.ivIcon.setImageResource(R.drawable.icn_location_point_selected_user);
            Date currentDate = new Date();

            long diff = currentDate.getTime() - lbsdata.LBS_DATE.getTime();
            long minutes = diff/1000/60;
            String minuteStr ;
            if (minutes > 60) {
                minuteStr = minutes/60 + " " + GenericUtility.getString("Hours Ago");
                holder.tvMinutesAtLocation.setText(minuteStr);
            }
            else if (minutes > 0) {
                minuteStr = minutes + " " + GenericUtility.getString("Minutes Ago");
                holder.tvMinutesAtLocation.setText(minuteStr);
            }
            else if (minutes <= 0) {
                minuteStr = "0 " + GenericUtility.getString("Minutes Ago");
                holder.tvMinutesAtLocation.setText(minuteStr);
            }

            // The heading is left untouched when the record has no user name.
            if(lbsdata.LBS_USER != null)
                holder.tvHeading.setText(lbsdata.LBS_USER);
        }

        if(mListType == ListType.ListTypeUserLog)
        {
            // A zero or negative stay clears the minutes column rather than showing 0.
            if(lbsdata.LBS_MINUTES_AT_LOCATION.intValue()>0) {
                String minuteStr = lbsdata.LBS_MINUTES_AT_LOCATION.toString() + " " + GenericUtility.getString("Minutes");
                holder.tvMinutesAtLocation.setText(minuteStr);
            }
            else
                holder.tvMinutesAtLocation.setText("");

            // An event takes precedence over an object: an event gets the blue icon and an object
            // alone the green one. With neither, the heading is cleared and the generic
            // breadcrumbs icon is used.
            if(!GenericUtility.isEmptyString(lbsdata.LBS_EVENT))
            {
                holder.tvHeading.setText(lbsdata.LBS_EVENT);
                holder.ivIcon.setImageResource(R.drawable.icn_location_point_blue);
            }
            else if(!GenericUtility.isEmptyString(lbsdata.LBS_OBJECT)) {
                holder.ivIcon.setImageResource(R.drawable.icn_location_point_green);
                holder.tvHeading.setText(lbsdata.LBS_OBJECT);
            }
            else {
                holder.tvHeading.setText("");
                holder.ivIcon.setImageResource(R.drawable.ic_button_breadcrumbs);
            }
        }

        holder.tvTime.setText(GenericUtility.getTimeString(lbsdata.LBS_DATE));

        return row;
    }

}
