package com.ralrazo.widget;

import android.view.View;
import android.view.ViewGroup;

public interface DaySelectionListener 
{
	/**
	 * The month is zero-based. vg is the options container when the click comes through
	 * CalendarView, and position is the row of the clicked item.
	 */
	public void onDayClick(View view, ViewGroup vg, int year, int month, int day, int position);
}
