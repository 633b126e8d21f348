/*
 * Bridges the calendar popup's measurement callback to JournalFragment, passing the chosen row id
 * to loadMeasure with no checking or conversion.
 */
package com.selrolia.all.ui.fragments.items;

import com.selrolia.all.ui.view.calendarpopup.MeasurementCallback;

final class JournalTimeSelectListener implements MeasurementCallback {
    private JournalFragment fragment;

    JournalTimeSelectListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the measurement whose time button was chosen.
     */
    @Override
    public final void onMeasurementSelected(long rowId) {
        this.fragment.loadMeasure(rowId);
    }
}
