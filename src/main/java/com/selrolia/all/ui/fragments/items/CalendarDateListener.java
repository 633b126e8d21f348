/*
 * Takes a date picked in a CompareFragment calendar popup, closes the calendar, puts the
 * measurement into tab slot 6 and redraws the table.
 */
package com.selrolia.all.ui.fragments.items;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.ui.view.calendarpopup.DateCallback;

import java.util.Calendar;

final class CalendarDateListener implements DateCallback {
    private CompareFragment host;

    CalendarDateListener(CompareFragment host) {
        this.host = host;
    }

    @Override
    public final void onDateSelected(Calendar calendar, Measurement measurement) {
        // A null measurement is ignored entirely, so the calendar is not hidden either.
        if (measurement != null) {
            this.host.hideCalendar();
            // If slot 6 is null, the pick is dropped, but the calendar has already closed.
            if (this.host.tabs[6] != null) {
                this.host.tabs[6].item = measurement;
                this.host.updateTable();
            }
        }

    }
}
