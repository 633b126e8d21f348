/*
 * Extends the library calendar with a month page and a year page, both starting from today's date.
 * The month page is a MonthView whose HighlightDateAdapter marks the given days and the selected
 * date. A day click stores the date here and in the adapter before the library handles it. A month
 * change is reported to the listener as a Calendar.
 */
package com.selrolia.all.ui.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.widget.CalendarDate;
import com.ralrazo.widget.DayGridPage;
import com.ralrazo.widget.PagerTab;
import com.ralrazo.widget.YearMonth;
import com.selrolia.all.db.store.RecordLoader;

import java.util.Calendar;

public final class CalendarView extends com.ralrazo.widget.CalendarView {

  private HighlightDateAdapter adapter;
  private MonthChangeListener listener;
  private CalendarDate selectedDate;

  public CalendarView(Context context, int[] highlightedDays, RecordLoader loader) {
    super(context);
    selectedDate = CalendarDate.today();
    DayGridPage monthView = new MonthView(context, YearMonth.fromDate(selectedDate), loader);
    adapter = new HighlightDateAdapter(context, YearMonth.fromDate(selectedDate), getMinDate(), getMaxDate(),
                                       selectedDate, highlightedDays);
    monthView.setAdapter(adapter);
    PagerTab yearView = new YearView(this, selectedDate.getYear());
    setViews(monthView, yearView);
  }

  @Override
  public final void onDayClick(View v, ViewGroup container, int year, int month, int day, int position) {
    selectedDate = new CalendarDate(year, month, day);
    adapter.setSelectedDate(selectedDate);
    super.onDayClick(v, container, year, month, day, position);
  }

  public final void setListener(MonthChangeListener listener) {
    this.listener = listener;
  }

  public final void setHighlightedDays(int[] highlightedDays) {
    // The adapter is null only before the constructor assigns it.
    if (adapter != null) {
      adapter.setHighlightedDays(highlightedDays);
    }
  }

  @Override
  protected final void updateMonth(YearMonth yearMonth) {
    super.updateMonth(yearMonth);
    if (listener != null) {
      // The Calendar is set to day 1 of the new month and keeps the current time of day, because
      // set(year, month, date) leaves the other fields as getInstance filled them.
      Calendar calendar = Calendar.getInstance();
      calendar.set(yearMonth.getYear(), yearMonth.getMonth(), 1);
      listener.onMonthChanged(calendar);
    }
  }
}
