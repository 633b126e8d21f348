package com.selrolia.all.ui.view.calendarpopup;

/**
 * Called with getRowId() of the measurement whose button was clicked.
 */
public interface MeasurementCallback {
    void onMeasurementSelected(long rowId);
}
