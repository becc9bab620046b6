/*
 * Binds R5ADDETAILS comment records into rows and reuses row views through a ViewHolder stored in
 * the view tag. Comment text that is blank or contains "html" in any case is loaded into a
 * WebView; otherwise it goes to a plain TextView, and the unused view is hidden. Each row also
 * shows a "Created: user [date time]" line. The row whose position matches the parent
 * listview_custom's selected index is painted with the highlight colour. Both the parent and the
 * list items are cast without checks, so the parent must be a listview_custom and every item an
 * R5ADDETAILS.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5ADDETAILS;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;
import java.util.Locale;

/** The Class CommentListAdapter. */
public class CommentListAdapter extends ArrayAdapter<Object> {

	/** The items list. */
	private List<Object> mList;

	/** The activity. */
	private final EAMBaseActivity mActivity;

	/**
	 * Instantiates a new comment list adapter.
	 *
	 * @param context the context
	 * @param items the items
	 */
	public CommentListAdapter(EAMBaseActivity context, List<Object> items) {
		super(context, R.layout.lov_list_row, items);
		this.mList = items;
		this.mActivity = context;
	}

	/**
	 * View Holder.
	 */
	protected static class ViewHolder {

		/** The tv comment desc. */
		protected TextView tvCommentDesc;

		/** The tv created by. */
		protected TextView tvCreatedBy;

		/**
		 * Used only for HTML or blank comment text; hidden otherwise.
		 */
		protected WebView wvCommentDesc;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View rowView = convertView;
		// Lookups run only for a newly inflated row. A recycled row keeps its holder, which is why
		// both branches below set the visibility of both text views.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.comments_list_row, null);
			ViewHolder addComentsDataViewHolder = new ViewHolder();
			addComentsDataViewHolder.tvCommentDesc = (TextView) rowView.findViewById(R.id.tvCommentDesc);

			addComentsDataViewHolder.tvCreatedBy = (TextView) rowView.findViewById(R.id.tvCreatedBy);

			addComentsDataViewHolder.wvCommentDesc = (WebView) rowView.findViewById(R.id.wvCommentDesc);

			rowView.setTag(addComentsDataViewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		R5ADDETAILS commentsData = (R5ADDETAILS) mList.get(position);

		// Example: "<HTML><body>Hi</body></HTML>" goes to the WebView, while "Replaced pump" goes
		// to the TextView. toLowerCase is reached only when the text is not blank.
		if(GenericUtility.isStringBlank(commentsData.ADD_TEXT) || commentsData.ADD_TEXT.toLowerCase(Locale.US).contains("html"))
		{
			holder.wvCommentDesc.loadDataWithBaseURL("", commentsData.ADD_TEXT, "text/html", "utf-8", null);
			holder.wvCommentDesc.setVisibility(View.VISIBLE);

			// The WebView receives the touches, so this listener turns a tap (down then up with no
			// move in between) into an item click on the parent list. Returning false still lets
			// the WebView handle the event itself.
			holder.wvCommentDesc.setOnTouchListener(new View.OnTouchListener() {
				// A new listener is attached on every bind, so this flag belongs to the current
				// binding of the row only.
				Boolean shouldClick = false;

				@Override
				public boolean onTouch(View webviewView, MotionEvent eventMotion) {
					switch (eventMotion.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							Logger.log("CLICK", "DOWN");
							shouldClick = true;
							break;
						case MotionEvent.ACTION_MOVE:
							shouldClick = false;
							break;
						case MotionEvent.ACTION_UP:
							Logger.log("CLICK", "UP, should click:" + (shouldClick ? "YES" : "NO"));
							if (shouldClick) {
								((listview_custom) parent).performItemClick(((listview_custom) parent).getAdapter().getView(position, null, (listview_custom) parent), position, ((listview_custom) parent).getItemIdAtPosition(position));
								webviewView.performClick();
							}
							break;
					}
					return false;
				}
			});

			holder.tvCommentDesc.setVisibility(View.GONE);

		}
		else {

			holder.tvCommentDesc.setText(commentsData.ADD_TEXT);

			holder.wvCommentDesc.setVisibility(View.GONE);
			holder.tvCommentDesc.setVisibility(View.VISIBLE);
		}
		// The label comes from GenericUtility.getString and the timestamp from getDtTime_Str.
		String createdBy = GenericUtility.getString("Created") + ": " + commentsData.ADD_USER + " [" + GenericUtility.getDtTime_Str(commentsData.ADD_CREATED) + "]";

		holder.tvCreatedBy.setText(createdBy);

		if (rowView != null) {
			// Compares against the selection index kept by the parent list, so the highlight
			// follows the list itself rather than this adapter.
			if (position == ((listview_custom) parent).getList_sel_indx()) {
				rowView.setSelected(true);
				rowView.setPressed(true);
				rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));

				if(commentsData.ADD_TEXT != null && commentsData.ADD_TEXT.toLowerCase(Locale.US).contains("html"))
				{
					// The WebView draws its own background over the row, so it is recoloured to
					// match whenever the text contains "html".
					holder.wvCommentDesc.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));
				}
			} else {
				rowView.setBackgroundColor(Color.WHITE);

				if(commentsData.ADD_TEXT != null && commentsData.ADD_TEXT.toLowerCase(Locale.US).contains("html"))
				{
					holder.wvCommentDesc.setBackgroundColor(Color.WHITE);
				}
			}
		}

		return rowView;
	}
}
