package com.selrolia.all.ui.view.calendar;

import java.util.Calendar;

/**
 * Told by CalendarView when another month is shown; the calendar is set to the 1st of that month.
 */
public interface MonthChangeListener {
  void onMonthChanged(Calendar calendar);
}
