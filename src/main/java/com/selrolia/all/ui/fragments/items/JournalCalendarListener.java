/*
 * Handles a date chosen in the journal calendar: it loads that date's measures, opens the chosen
 * measurement by row id, then empties the calendar container. The item must not be null.
 */
package com.selrolia.all.ui.fragments.items;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.ui.view.calendarpopup.DateCallback;

import java.util.Calendar;

final class JournalCalendarListener implements DateCallback {
    private JournalFragment fragment;

    JournalCalendarListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected(Calendar date, Measurement item) {
        this.fragment.loadMeasuresForDates(date);
        this.fragment.loadMeasure(item.getRowId());
        this.fragment.customBtCalendar.removeAllViews();
    }
}
