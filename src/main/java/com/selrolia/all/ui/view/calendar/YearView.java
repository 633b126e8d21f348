package com.selrolia.all.ui.view.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.a.a.b;
import com.a.a.h;
import com.a.a.q;
import com.selrolia.rus.R;

public final class YearView extends h {

  private GridView gridView;
  private q adapter;

  public YearView(b calendarView, int yearIndex) {
    super(calendarView, yearIndex);
    adapter = new MonthNameAdapter(calendarView, yearIndex);
  }

  @Override
  public final View a() {
    // The grid is inflated once and reused on later calls. Only the adapter is refreshed
    // afterwards.
    if (gridView == null) {
      gridView = (GridView) LayoutInflater.from(e().getContext()).inflate(R.layout.calendar_grid_view, null);
      gridView.setNumColumns(3);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new YearItemClickListener(this));
    }
    return gridView;
  }

  @Override
  public final void b() {
    // This refreshes the month names only; the grid is not rebuilt.
    adapter.notifyDataSetChanged();
  }

}
