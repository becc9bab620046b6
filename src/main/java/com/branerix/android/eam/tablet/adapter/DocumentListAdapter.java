/*
 * Shows documents in a HorizontalListView, one row per position of three parallel lists:
 * description (values), file type and document code. The code view is filled in but hidden. At
 * construction the adapter installs itself as the list's item-selected listener. A selection
 * change then flows through setSelection into mList_sel_indx and a redraw, and the selected row's
 * description gets the highlighted rounded background. The item count comes from docCode, so
 * values and fileType must be at least as long.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.HorizontalListView;

import java.util.ArrayList;

public class DocumentListAdapter extends ArrayAdapter<String> {
	private final EAMBaseActivity context;
	private final ArrayList<String> values;
	private final ArrayList<String> fileType;
	private final ArrayList<String> docCode;
	/**
	 * -1 means nothing is selected; when compared with a position it is unboxed to an int.
	 */
	private Integer mList_sel_indx = -1;
	private HorizontalListView mListView;
	private ArrayList<View> views;

	public DocumentListAdapter(EAMBaseActivity context,
							   ArrayList<String> values,ArrayList<String> docCode,
							   ArrayList<String> fileType,HorizontalListView mListView) {
		super(context, R.layout.documents_list_row, docCode);
		this.context = context;
		this.values = values;
		this.fileType = fileType;
		this.docCode = docCode;
		this.mListView = mListView;
		// Replaces any item-selected listener already set on mListView.
		addEvent();


	}
	public void setList_sel_indx(Integer list_sel_indx) {
		this.mList_sel_indx = list_sel_indx;
		notifyDataSetChanged();
	}
	/**
	 * Stores the index and redraws first, then moves the list to that position.
	 */
	public void setSelection(Integer i)
	{
		this.setList_sel_indx(i);
		mListView.setSelection(i);

	}

	private void addEvent() {
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				setSelection(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// Clearing the selection stores -1, so no row matches and no description is
				// highlighted.
				setSelection(-1);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		views = new ArrayList<View>();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the highlight is set only on the selected row;
		// other rows keep the layout default.
		View rowView = inflater.inflate(R.layout.documents_list_row, null);

		TextView docdesc = (TextView) rowView.findViewById(R.id.docdesc);
		TextView textviewtitle = (TextView) rowView.findViewById(R.id.Textviewtitle);
		TextView textdoccode = (TextView) rowView.findViewById(R.id.docCode);
		docdesc.setText(values.get(position));
		textviewtitle.setText(fileType.get(position));
		textdoccode.setText(docCode.get(position));
		textdoccode.setVisibility(View.GONE);
		views.add(rowView);


		// Example: an index of 2 highlights only the third row, and -1 highlights none.
		if( position==mList_sel_indx)
		{
			try {
				// If setting the drawable throws, the exception is swallowed and the row keeps its
				// default background.
				docdesc.setBackgroundResource(R.drawable.rounded_corner_all_hilited);
			}
			catch(Exception e)
			{

			}
		}


		return rowView;
	}
}
