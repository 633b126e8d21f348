/*
 * Year page of the calendar: a three-column grid of month names whose clicks select that month in
 * the parent calendar.
 */
package com.selrolia.all.ui.view.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ralrazo.widget.PagerTab;
import com.selrolia.rus.R;

public final class YearView extends PagerTab {

  private GridView gridView;
  private com.ralrazo.widget.MonthNameAdapter adapter;

  public YearView(com.ralrazo.widget.CalendarView calendarView, int yearIndex) {
    super(calendarView, yearIndex);
    adapter = new MonthNameAdapter(calendarView, yearIndex);
  }

  @Override
  public final View createView() {
    // The grid is inflated once and returned again on later calls, keeping its adapter and click
    // listener.
    if (gridView == null) {
      gridView = (GridView) LayoutInflater.from(getParent().getContext()).inflate(R.layout.calendar_grid_view, null);
      gridView.setNumColumns(3);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new YearItemClickListener(this));
    }
    return gridView;
  }

  @Override
  public final void refresh() {
    // Redraws the month labels through the adapter.
    adapter.notifyDataSetChanged();
  }

}
