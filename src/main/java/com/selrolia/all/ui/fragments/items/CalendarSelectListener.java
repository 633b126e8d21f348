package com.selrolia.all.ui.fragments.items;

import android.view.View;

import com.elvidex.custom.calendar.CalendarListener;

import java.util.Calendar;

/**
 * Week strip of the journal: a day shows that day's measurement times, the calendar cell opens the
 * month calendar, and tapping the selected cell again closes either.
 */
final class CalendarSelectListener implements CalendarListener {
    private JournalFragment fragment;

    CalendarSelectListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDayClicked(View view, Calendar day) {
        this.fragment.showDatePopup(view, day);
    }

    @Override
    public final void onOptionClicked(View view) {
        this.fragment.showCalendar(view);
    }

    @Override
    public final void onDayCleared() {
        this.fragment.dismissPopupAndClear();
    }
}
