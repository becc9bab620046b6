/*
 * An expandable list with a white divider that asks to fill its parent, but measures itself within
 * at most 960 by 600 pixels.
 */
package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.widget.ExpandableListView;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;

public class CustExpListview extends ExpandableListView  {

int intGroupPosition, intChildPosition, intGroupid;

public CustExpListview(Context context) {
super(context);
setDivider(Utility.getResources().getDrawable(R.color.white));
setLayoutParams(new LayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT)));
}

// Caps the list at 960x600 regardless of the parent's measure specs
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
// The parent's specs are ignored, so offering 1200 wide still gives at most 960, and offering 500
// wide still lets the list grow to 960.
int expandSpec = MeasureSpec.makeMeasureSpec(960,
MeasureSpec.AT_MOST);

super.onMeasure(expandSpec,
MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
}

}
