package com.branerix.android.eam.tablet.custom;

/**
 * Receiver of a value chosen for a field, from RecordView or from a LovPopup / PickerDialog.
 */
public interface RecordViewInputHandler {

	void notifyValueChange(String fieldName, String[] values);
}
