package com.selrolia.all.ui.view.calendarpopup;

/**
 * Called with getRowId() of the measurement whose button was clicked.
 */
public interface TimestampCallback {
    void onTimestampSelected(long timestamp);
}
