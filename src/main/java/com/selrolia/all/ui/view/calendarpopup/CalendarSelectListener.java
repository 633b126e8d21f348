/*
 * When the calendar moves to another month, this listener puts the owning popup into day mode and
 * asks its loader for that month's measurements.
 */
package com.selrolia.all.ui.view.calendarpopup;

import com.selrolia.all.ui.view.calendar.MonthChangeListener;

import java.util.Calendar;

final class CalendarSelectListener implements MonthChangeListener {
    private MeasureCalendarPopup owner;

    CalendarSelectListener(MeasureCalendarPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onMonthChanged(Calendar calendar) {
        // The mode is set before the load, so the popup's onLoaded treats the result as month data
        // and updates the highlighted days.
        owner.mode = MeasureCalendarPopup.MODE_MEASURE_DAY;
        owner.dataSource.loadMonth(calendar.getTimeInMillis(), owner);
    }
}
