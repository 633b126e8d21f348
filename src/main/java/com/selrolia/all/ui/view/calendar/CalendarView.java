package com.selrolia.all.ui.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.e;
import com.a.a.f;
import com.a.a.h;
import com.a.a.k;
import com.selrolia.all.db.store.RecordLoader;

import java.util.Calendar;

public final class CalendarView extends com.a.a.b {

  private HighlightDateAdapter adapter;
  private MonthChangeListener listener;
  private e selectedDate;

  /**
   * The month view, the adapter and the year view all start from the same selectedDate.
   */
  public CalendarView(Context context, int[] highlightedDays, RecordLoader loader) {
    super(context);
    selectedDate = e.d();
    k monthView = new MonthView(context, f.a(selectedDate), loader);
    adapter = new HighlightDateAdapter(context, f.a(selectedDate), b(), a(),
                                       selectedDate, highlightedDays);
    monthView.a(adapter);
    h yearView = new YearView(this, selectedDate.a());
    a(monthView, yearView);
  }

  @Override
  public final void a(View v, ViewGroup gridView, int year, int month, int date, int viewPosition) {
    // The tapped date is stored and passed to the adapter before forwarding, so the selection is
    // marked.
    selectedDate = new e(year, month, date);
    adapter.setSelectedDate(selectedDate);
    super.a(v, gridView, year, month, date, viewPosition);
  }

  public final void setListener(MonthChangeListener listener) {
    this.listener = listener;
  }

  public final void setHighlightedDays(int[] highlightedDays) {
    if (adapter != null) {
      adapter.setHighlightedDays(highlightedDays);
    }
  }

  @Override
  protected final void b(f yearMonth) {
    super.b(yearMonth);
    if (listener != null) {
      // Only year, month and day are set, so the time of day stays at the current time. The month
      // is read as a 0-based Calendar month.
      Calendar calendar = Calendar.getInstance();
      calendar.set(yearMonth.b(), yearMonth.a(), 1);
      listener.onMonthChanged(calendar);
    }
  }
}
