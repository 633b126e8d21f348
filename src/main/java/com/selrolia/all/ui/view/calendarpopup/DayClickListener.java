/*
 * Handles a tap on a calendar day. Tapping the day that is already selected clears its option
 * area. Tapping any other day switches the popup to options mode, loads that day's measurements
 * into its option container and stores that day as the popup's calendar.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.widget.DaySelectionListener;

import java.util.Calendar;

final class DayClickListener implements DaySelectionListener {
    private MeasureCalendarPopup owner;

    DayClickListener(MeasureCalendarPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDayClick(View view, ViewGroup optionContainer, int year, int month, int day, int index) {
        owner.optionContainer = optionContainer;

        if (view.equals(owner.selectedView)) {
            owner.optionContainer.removeAllViews();
            owner.selectedView = null;
        } else {
            owner.selectedView = view;
            owner.mode = MeasureCalendarPopup.MODE_MEASURE_OPTIONS;
            Calendar calendar = Calendar.getInstance();
            // The time of day is zeroed to hour, minute and second, but milliseconds keep the
            // current value.
            calendar.set(year, month, day, 0, 0, 0);
            owner.dataSource.loadDay(calendar.getTimeInMillis(), owner);
            owner.calendar = Calendar.getInstance();
            owner.calendar.set(year, month, day, 0, 0, 0);
        }

    }
}
