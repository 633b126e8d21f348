/*
 * Provides the month page of the calendar. createView inflates a layout holding a weekday header
 * grid and the day grid, and wires the day grid to the page's adapter and click listener. Each
 * setMonth asks the RecordLoader for that month's records, with this page as the callback.
 * onLoaded turns the returned measurements into day-of-month numbers and hands them to the adapter
 * as highlighted days. The adapter must be a HighlightDateAdapter, as CalendarView sets it.
 */
package com.selrolia.all.ui.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ralrazo.widget.DayGridPage;
import com.ralrazo.widget.YearMonth;
import com.selrolia.all.db.store.LoadListener;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.rus.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MonthView extends DayGridPage implements LoadListener {

  private final RecordLoader loader;

  public MonthView(Context context, YearMonth month, RecordLoader loader) {
    super(context, month);
    this.loader = loader;
  }

  /**
   * Builds seven two-letter labels from indices 1 to 7 of getShortWeekdays, which run Sunday to
   * Saturday, capitalizing the first letter of each.
   */
  private static List getShortWeekdayNames() {
    List result = new ArrayList();
    String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
    char[] shortWeekdayName;
    for (int i = 0; i < 7; ++i) {
      String weekday = weekdays[1 + i % 7].substring(0, 2);
      shortWeekdayName = new char[]{Character.toUpperCase(weekday.charAt(0)), weekday.charAt(1)};
      result.add(String.valueOf(shortWeekdayName));
    }
    return result;
  }

  @Override
  public final View createView() {
    View view = LayoutInflater.from(super.getContext()).inflate(R.layout.calendar_custom_month_view, null);
    GridView weekdayGrid = (GridView)view.findViewById(R.id.weekdays_container1);
    weekdayGrid.setAdapter(new ArrayAdapter(getContext(), R.layout.calendar_weekday_textview,
                                            getShortWeekdayNames()));
    weekdayGrid.setOnItemLongClickListener(new WeekdayLongClickListener(this));
    setGridView((GridView) view.findViewById(R.id.month_container1));
    getGridView().setAdapter(getAdapter());
    getGridView().setOnItemClickListener(getItemClickListener());
    return view;
  }

  @Override
  public final void setMonth(YearMonth yearMonth) {
    super.setMonth(yearMonth);
    int year = getMonth().getYear();
    int month = getMonth().getMonth();
    Calendar calendar = Calendar.getInstance();
    // day 1 of the month shown
    calendar.set(year, month, 1, 0, 0, 0);
    loader.loadMonth(calendar.getTimeInMillis(), this);
  }

  @Override
  public final void onLoaded(Measurement[] measurements) {
    // There is one entry per measurement, so several records on the same day give repeated
    // numbers, which the adapter's match loop tolerates.
    int[] days = new int[measurements.length];
    for (int i = 0; i < days.length; ++i) {
      days[i] = measurements[i].getDayOfMonth();
    }
    ((HighlightDateAdapter)getAdapter()).setHighlightedDays(days);
  }
}
