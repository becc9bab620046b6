package com.branerix.android.eam.tablet.custom;

/**
 * One entry of the navigation drawer: icon resource, label (localized when drawn), an optional
 * tag line and whether the entry can be opened.
 */
public class NavDrawerItem {

	public int icon;
	public String text;
	public String tag;
	public boolean enabled;

	public NavDrawerItem(int icon, String text, boolean enabled) {
		this.icon = icon;
		this.text = text;
		this.enabled = enabled;
	}
}
