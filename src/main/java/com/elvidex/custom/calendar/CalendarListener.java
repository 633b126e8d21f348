package com.elvidex.custom.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * Taps on CustomCalendar: a day cell (with its date), the calendar cell, or the selected cell again.
 */
public interface CalendarListener {
    void onDayClicked(View view, Calendar day);

    void onOptionClicked(View view);

    void onDayCleared();
}
