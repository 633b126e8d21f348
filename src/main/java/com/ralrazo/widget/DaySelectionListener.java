package com.ralrazo.widget;

import android.view.View;
import android.view.ViewGroup;

public interface DaySelectionListener 
{
	/**
	 * The month is zero-based. container is the options container when the click comes through
	 * CalendarView, and position is the row of the clicked item.
	 */
	public void onDayClick(View view, ViewGroup container, int year, int month, int day, int position);
}
