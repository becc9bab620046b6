/*
 * Builds each navigation drawer row from a NavDrawerItem: icon, localized text, optional tag, and
 * enabled state. Disabled items are shown in grey. They get a click listener that only logs the
 * click, so the click stops at the row.
 */
package com.branerix.android.eam.tablet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.custom.NavDrawerItem;

import java.util.ArrayList;

/**
 * Custom adapter for loading the navigation drawer panel.
 */
public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem> {

    /**
     * Must be an Activity, because getView casts it to obtain the layout inflater.
     */
    Context mContext;
    int layoutResourceId;
    ArrayList<NavDrawerItem> data = null;

    public NavDrawerListAdapter(Context mContext, int layoutResourceId,
            ArrayList<NavDrawerItem> data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem = convertView;

        // A new row is inflated on every call, with the parent passed for layout parameters and
        // attachToRoot false so the adapter's caller adds it.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        listItem = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.ivIcon);
        TextView textViewName = (TextView) listItem.findViewById(R.id.tvName);
        TextView textViewTag = (TextView) listItem.findViewById(R.id.tvTag);

        NavDrawerItem folder = data.get(position);
        // The item's text is passed through GenericUtility.getString before display. The resulting
        // string is also used as the log label for disabled clicks.
        final String textName = GenericUtility.getString(folder.text);

        imageViewIcon.setImageResource(folder.icon);
        textViewName.setText(textName);
        imageViewIcon.setEnabled(folder.enabled);
        textViewName.setEnabled(folder.enabled);
        
        if( folder.enabled ) {
            textViewName.setTextColor(Utility.getResources().getColor(R.color.white));
        } else {
            textViewName.setTextColor(Utility.getResources().getColor(R.color.inforGray3));
        }

        // A blank tag hides the tag view entirely instead of showing empty text.
        if (GenericUtility.isStringBlank(folder.tag)) {
            textViewTag.setVisibility(View.GONE);
        } else {
            textViewTag.setVisibility(View.VISIBLE);
            textViewTag.setText(folder.tag);
        }

        // a disabled item consumes its clicks and only logs them
        if( !folder.enabled ) {
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(textName, "Clicked but disabled");
                }
            });
        }

        return listItem;
    }
}
