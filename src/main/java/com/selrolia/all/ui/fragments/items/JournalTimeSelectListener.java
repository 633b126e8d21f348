package com.selrolia.all.ui.fragments.items;

import com.selrolia.all.ui.view.calendarpopup.TimestampCallback;

final class JournalTimeSelectListener implements TimestampCallback {
    private JournalFragment fragment;

    JournalTimeSelectListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the measurement whose row id matches the chosen timestamp entry.
     */
    @Override
    public final void onTimestampSelected(long id) {
        this.fragment.loadMeasure(id);
    }
}
