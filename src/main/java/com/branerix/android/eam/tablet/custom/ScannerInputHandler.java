package com.branerix.android.eam.tablet.custom;

/**
 * Receiver of a barcode read by ScannerActivity for the field it was started for.
 */
public interface ScannerInputHandler {

	void notifyScannerInput(String fieldName, String[] values);
}
