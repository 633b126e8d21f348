/*
 * Turns a click on a month cell of a year page into the calendar's selected month, built from the
 * page's year index and the clicked position, and ignores the click when the page is detached.
 */
package com.selrolia.all.ui.view.calendar;

import android.view.View;
import android.widget.AdapterView;

import com.ralrazo.widget.YearMonth;

final class YearItemClickListener implements AdapterView.OnItemClickListener {

  private YearView yearView;

  YearItemClickListener(YearView yearView) {
    this.yearView = yearView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int monthIndex, long id) {
    if (yearView.getParent() != null) {
      yearView.getParent().setSelectedMonth(new YearMonth(yearView.getIndex(), monthIndex));
    }
  }
}
