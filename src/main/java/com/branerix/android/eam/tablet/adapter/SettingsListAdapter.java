/*
 * Shows a two-level settings menu in an ExpandableListView. Each group is a String[] whose element
 * 0 is the setting name and element 1 is its shown value, and a group's children are looked up in
 * a map keyed by that name. Tapping a group header runs an action on the popup when the group has
 * no children, and otherwise expands or collapses it. Child rows carry a "group-child" tag that
 * onChildClick parses back into positions before dispatching. At most one group is open at a time,
 * tracked in lastExpandedGroupPosition, and both setListView and the popup field must be set
 * before the first click.
 */
package com.branerix.android.eam.tablet.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.custom.SettingsPopup2;

import java.util.List;
import java.util.Map;

public class SettingsListAdapter extends BaseExpandableListAdapter implements android.view.View.OnClickListener, OnChildClickListener{

	private Context context;
	/**
	 * Element 0 of each entry is both the key into settingsCollection and the text compared
	 * against localized labels in handleEvent and getGroupView.
	 */
	private List<String[]> settings;
	private Map<String, List<String[]>> settingsCollection;
	/**
	 * Every action in handleEvent goes through this field, and nothing in this class assigns it,
	 * so the caller must set it before any click arrives.
	 */
	public SettingsPopup2 popup; 
	/**
	 * -1 means no group is expanded; getGroupView reads it to pick the up or down arrow, and
	 * onClick reads it to decide between collapsing and expanding.
	 */
	int lastExpandedGroupPosition = -1;	
	private ExpandableListView listView;
		
	/**
	 * onClick and onGroupExpanded call expandGroup and collapseGroup on this view, so it must be
	 * set before the first click; it also routes child clicks to onChildClick.
	 */
	public void setListView(ExpandableListView lv)
	{
		this.listView = lv;
		listView.setOnChildClickListener(this);
	}

	public SettingsListAdapter(Context context, List<String[]> settings,Map<String, List<String[]>> settingsCollection) {
		this.context = context;
		this.settings = settings;
		this.settingsCollection = settingsCollection;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {	
		return childPosition;
	}
	@Override
	public String[] getChild(int groupPosition, int childPosition) {
			// -1 is the position handleEvent receives for a click on a group header, and the null
			// it gets back means "act on the group name".
			if(childPosition == -1)
				return null;
			return settingsCollection.get(settings.get(groupPosition)[0]).get(childPosition);	
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
	{
		String[] child = getChild(groupPosition, childPosition);		
		// The cast requires the context to be an Activity; getGroupView gets its inflater through
		// getSystemService instead.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		
		if (convertView == null) 	
		{
			convertView = inflater.inflate(R.layout.settings_child_item, null);
		}		
		
		TextView tv = (TextView)convertView.findViewById(R.id.childsettingname);
		tv.setText(child[0]);
		TextView tv1 = (TextView)convertView.findViewById(R.id.childsettingvalue);
		tv1.setText(child[1]);
	
		// For group 2, child 0 the tag is "2-0", which onChildClick splits back into the two
		// positions.
		convertView.setTag(Integer.toString(groupPosition) + '-' + Integer.toString(childPosition));
		
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null map, or a group name missing from it, makes the group a leaf: it has no arrow and
		// its click runs an action instead of expanding.
		if(settingsCollection != null && settingsCollection.containsKey(settings.get(groupPosition)[0]))
			return settingsCollection.get(settings.get(groupPosition)[0]).size();
		else
			return 0;
	}
	@Override
	public String getGroup(int groupPosition) {
		
		return settings.get(groupPosition)[0];
	}
	
	public String getGroupValue(int groupPosition) {
		
		return settings.get(groupPosition)[1];
	}
	@Override
	public int getGroupCount() {
		return settings.size();
	}
	@Override
	public long getGroupId(int groupPosition) {		
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		String settingName = getGroup(groupPosition);
		String settingValue = getGroupValue(groupPosition);
		
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.settings_item, null);
			// The listener is attached only to newly inflated headers; recycled views already have
			// it.
			convertView.setOnClickListener(this);
		}
		TextView tvSettingName = (TextView)convertView.findViewById(R.id.settingname);
		TextView tvSettingValue = (TextView)convertView.findViewById(R.id.settingvalue);
		TextView tvSignOut = (TextView)convertView.findViewById(R.id.logoutbtn);
		// Every header gets the Sign Out label, but it is only made visible on the row whose name
		// matches it.
		tvSignOut.setText(GenericUtility.getString("Sign Out"));
		ImageButton ibuExpand = (ImageButton)convertView.findViewById(R.id.expandbtn);
		if(getChildrenCount(groupPosition) == 0)
			ibuExpand.setVisibility(View.GONE);
		else
		{
			ibuExpand.setVisibility(View.VISIBLE);
			if(groupPosition == lastExpandedGroupPosition)		
				ibuExpand.setImageResource(R.drawable.up);
			else
				ibuExpand.setImageResource(R.drawable.down);
			
		}
		if(GenericUtility.isStringEqual(settingName, GenericUtility.getString("Sign Out")))
		{
			tvSignOut.setVisibility(View.VISIBLE);
			tvSettingName.setVisibility(View.GONE);
			tvSettingValue.setVisibility(View.GONE);
		}
		else
		{
			tvSignOut.setVisibility(View.GONE);
			tvSettingName.setVisibility(View.VISIBLE);
			tvSettingValue.setVisibility(View.VISIBLE);
		}
		tvSettingName.setTypeface(null, Typeface.BOLD);
		tvSettingName.setText(settingName);
		tvSettingValue.setTypeface(null, Typeface.BOLD);
		tvSettingValue.setText(settingValue);
		convertView.setTag(Integer.toString(groupPosition));
		return convertView;
	}
	@Override
	public boolean hasStableIds() {		
		return true;
	}
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	/**
	 * Dispatches on the child name when a child was clicked. Full Sync, Upload Only and
	 * Transaction Log match in any group, and any other child of the Organization group passes its
	 * name to changeOrganization. For a header click (child -1) it matches the group name instead.
	 * All comparisons use the localized strings from GenericUtility.getString, and a name that
	 * matches nothing does nothing.
	 */
	private void handleEvent(int groupPosition, int ChildPosition)
	{
		String sGroupName = getGroup(groupPosition);
		String sChildName = null;
		if(getChild(groupPosition, ChildPosition) != null)
			sChildName = (getChild(groupPosition, ChildPosition))[0];
		if(sChildName != null)
		{
			if(sChildName.equals(GenericUtility.getString("Full Sync")))
			{				
				popup.syncData();	
			}
			else if(sChildName.equals(GenericUtility.getString("Upload Only")))
			{				
				popup.uploadData();
			}
			else if(sChildName.equals(GenericUtility.getString("Transaction Log")))
			{				
				popup.openTransactionLog();	
			}
			else if(sGroupName.equals(GenericUtility.getString("Organization")))
			{
				popup.changeOrganization(sChildName);
			}
		}
		else
		{
			if(sGroupName != null)
			{
				if(sGroupName.equals(GenericUtility.getString("Sync Data")))
				{		
					popup.syncData();
				}
				else if(sGroupName.equals(GenericUtility.getString("Sync Config")))
				{		
					popup.openSyncConfig();
				}
				else if(sGroupName.equals(GenericUtility.getString("Screen Designer")))
				{	
					popup.openScreenDesigner();
				}
				else if(sGroupName.equals(GenericUtility.getString("Flex Business Rules")))
				{	
					popup.openFlex();
				}
				else if(sGroupName.equals(GenericUtility.getString("Upload Log")))
				{	
					popup.uploadLog();
				}
				else if(sGroupName.equals(GenericUtility.getString("Sign Out")))
				{
					popup.logOut();
				}
				else if(sGroupName.equals(GenericUtility.getString("Change Background Image")))
				{	
					popup.changeBackgroundImage();
				}
				else if(sGroupName.equals(GenericUtility.getString("Decrypt Database")))
				{	
					popup.decryptDatabase();
				}
			}
		}
		
	}	
public void onClick(View v) {
		
		// The tag is the group position string set in getGroupView.
		int groupPosition = Integer.parseInt((String)v.getTag());
		if(getChildrenCount(groupPosition) == 0)
			handleEvent(groupPosition, -1);
		else
		{
			// Tapping the open group collapses it. Tapping another group expands it, and the list
			// reports that back through onGroupExpanded, which closes the previously open group.
			if (groupPosition == lastExpandedGroupPosition) 
			{
				listView.collapseGroup(lastExpandedGroupPosition);
				lastExpandedGroupPosition = -1;
			}
			else
			{
				listView.expandGroup(groupPosition);
			}
		}
		
	}
	public void onGroupExpanded(int groupPosition) { 
		if (groupPosition != lastExpandedGroupPosition) {
			listView.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		// Recorded after the collapse above, so the next header click on this group is treated as
		// a collapse.
		lastExpandedGroupPosition = groupPosition;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Positions come from the tag set in getChildView. Returning false leaves the list's own
		// child-click handling in place.
		String strTag = (String)v.getTag();
		String[] data = strTag.split("-");
		handleEvent(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
		return false;
	}
}
