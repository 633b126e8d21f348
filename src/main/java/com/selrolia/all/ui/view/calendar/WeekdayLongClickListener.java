package com.selrolia.all.ui.view.calendar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long clicks on the weekday header of a MonthView; they are not consumed, so the header behaves
 * as if no listener were set.
 */
final class WeekdayLongClickListener implements AdapterView.OnItemLongClickListener {

  private final MonthView monthView;

  WeekdayLongClickListener(MonthView monthView) {
    this.monthView = monthView;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    return false;
  }
}
