/*
 * Month value with a zero-based month, as Calendar.MONTH gives; the constructor neither checks nor
 * normalizes the range. It builds CalendarDate values for its days, compares months strictly and
 * formats itself as month name and year.
 */
package com.ralrazo.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class YearMonth
{
	private int month;
	private int year;

	public YearMonth(int year, int month)
	{
		this.month = month;
		this.year  = year;
	}

	public static YearMonth fromDate(CalendarDate date)
	{
		return new YearMonth(date.getYear(), date.getMonth());
	}

	public static YearMonth now()
	{
		GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		return new YearMonth( calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) );
	}

	public final int getMonth()
	{
		return month;
	}

	public final CalendarDate getDateOf(int day)
	{
		return new CalendarDate(year, month, day);
	}

	public final boolean isSameMonth(YearMonth date)
	{
		// Returns false for null instead of throwing.
		return (date != null) && (date.year == year) && (date.month == month);
	}

	public final int getYear()
	{
		return year;
	}

	public final boolean isAfterMonth(YearMonth date)
	{
		// Strict: a month is neither after nor before itself. A null argument throws
		// NullPointerException.
		return year > date.year || (year == date.year && month > date.month);
	}

	public final boolean isBeforeMonth(YearMonth date)
	{
		return year < date.year || (year == date.year && month < date.month);
	}

	@Override
	public final String toString()
	{
		// Formats the first of the month, so month 0 gives the full name of January, a comma and
		// the year in the default locale.
		GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
		SimpleDateFormat  formatter = new SimpleDateFormat( "MMMM, yyyy", Locale.getDefault());

		return formatter.format( calendar.getTime() );
	}

}
