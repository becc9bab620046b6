package com.branerix.android.eam.tablet.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Popup with one wheel per column of the grid (for example hours and minutes). Done hands the
 * chosen value of every column to the record view, Clear hands blanks, Cancel closes.
 */
public class PickerDialog extends EAMBasePopup {

	private final List<NumberPicker> mPickers = new ArrayList<NumberPicker>();
	private final List<String[]> mColumns = new ArrayList<String[]>();

	public PickerDialog(Context context, final RecordView recordView, GridData gridData, final String name,
			String title, String[] selectedValues) {
		super(context, R.layout.picker_container);

		LinearLayout container = (LinearLayout) getContentView().findViewById(R.id.llpickerContainer);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int col = 0; col < gridData.fieldName.length; col++) {
			// A column lists its values down to the first empty row
			List<String> values = new ArrayList<String>();
			for (String[] row : gridData.fieldValues) {
				if (row[col] != null) {
					values.add(row[col]);
				}
			}
			String[] columnValues = values.toArray(new String[values.size()]);

			View column = inflater.inflate(R.layout.picker_layout, container, false);
			((TextView) column.findViewById(R.id.txtHeader)).setText(gridData.fieldName[col]);
			NumberPicker picker = (NumberPicker) column.findViewById(R.id.pickercontrol);
			picker.setMinValue(0);
			picker.setMaxValue(Math.max(columnValues.length - 1, 0));
			picker.setDisplayedValues(columnValues.length > 0 ? columnValues : null);
			if (selectedValues != null && col < selectedValues.length) {
				int index = values.indexOf(selectedValues[col]);
				if (index >= 0) {
					picker.setValue(index);
				}
			}
			container.addView(column);
			mPickers.add(picker);
			mColumns.add(columnValues);
		}

		Button btnDone = (Button) getContentView().findViewById(R.id.btnDone);
		btnDone.setText(GenericUtility.getString("Done"));
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] chosen = new String[mPickers.size()];
				for (int i = 0; i < chosen.length; i++) {
					String[] column = mColumns.get(i);
					chosen[i] = column.length > 0 ? column[mPickers.get(i).getValue()] : "";
				}
				recordView.notifyValueChange(name, chosen);
				dismiss();
			}
		});
		Button btnClear = (Button) getContentView().findViewById(R.id.btnClear);
		btnClear.setText(GenericUtility.getString("Clear"));
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] blanks = new String[mPickers.size()];
				Arrays.fill(blanks, "");
				recordView.notifyValueChange(name, blanks);
				dismiss();
			}
		});
		Button btnCancel = (Button) getContentView().findViewById(R.id.btnCancel);
		btnCancel.setText(GenericUtility.getString("Cancel"));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
