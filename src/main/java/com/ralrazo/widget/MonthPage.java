/*
 * Base for the view of one month, which reports day clicks to a DaySelectionListener.
 * dispatchDayClick splits a CalendarDate into year, zero-based month and day and passes a null
 * container.
 */
package com.ralrazo.widget;

import android.view.View;

public abstract class MonthPage {

	private YearMonth  month;
	private DaySelectionListener listener;

	public MonthPage(YearMonth date) {
		month = date;
	}

	public abstract View createView();

	protected final void dispatchDayClick(View view, CalendarDate date, int position)
	{
		int y   = date.getYear();
		int m   = date.getMonth();
		int day = date.getDay();

		if (listener != null) 
		{
			listener.onDayClick(view, null, y, m, day, position);
		}
	}

	public void setMonth(YearMonth date)
	{
		// Subclasses update their adapters before calling this, since it runs refresh at once.
		month = date;
		refresh();
	}

	public final void setListener(DaySelectionListener listener)
	{
		this.listener = listener;
	}

	public abstract void refresh();

	public final String getTitle()
	{
		// Gives YearMonth's "MMMM, yyyy" text in the default locale.
		return month.toString();
	}

	public final YearMonth getMonth()
	{
		return month;
	}

}
