/*
 * Labels each cell of the year grid with the default locale's short month name for its position,
 * so position 0 shows January's. It reuses convertView and inflates the weekday text layout only
 * when none is given.
 */
package com.selrolia.all.ui.view.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrolia.rus.R;

import java.text.DateFormatSymbols;

final class MonthNameAdapter extends com.ralrazo.widget.MonthNameAdapter {

  MonthNameAdapter(com.ralrazo.widget.CalendarView parent, int year) {
    super(parent, year);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_weekday_textview, null);
    }
    TextView textView = (TextView)convertView;
    textView.setText(DateFormatSymbols.getInstance().getShortMonths()[position]);
    return convertView;
  }
}
