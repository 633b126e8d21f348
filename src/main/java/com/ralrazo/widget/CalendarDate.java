/*
 * Day value with a zero-based month, as Calendar.MONTH gives, ordered field by field: year first,
 * then month, then day. diff drives isSameDay, isBetween and compareTo, and only its sign is
 * meaningful.
 */
package com.ralrazo.widget;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarDate implements Comparable {

	public static final CalendarDate MIN_DATE = new CalendarDate(0, 0, -1);
	public static final CalendarDate MAX_DATE = new CalendarDate(Integer.MAX_VALUE, 11, 31);

	private int year;
	private int month;
	private int day;

	public CalendarDate(int year, int month, int day) {
		this.day   = day;
		this.month = month;
		this.year  = year;
	}

	/**
	 * Compares the most significant field that differs: for (Y, 2, 5) against (Y, 3, 1) the months
	 * differ, giving -1 whatever the days are.
	 */
	private int diff(CalendarDate other) {
		if (year == other.year) {
			if (month == other.month) {
				return day - other.day;
			}
			else {
				return month - other.month;
			}
		}
		return year - other.year;
	}

	public static CalendarDate today() {
		GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();

		return new CalendarDate(
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ),
				calendar.get( Calendar.DAY_OF_MONTH )
				);
	}

	public final int getYear() {
		return year;
	}

	public final boolean isSameDay(CalendarDate date) {
		return diff(date) == 0;
	}

	// A null bound is treated as open
	public final boolean isBetween(CalendarDate min, CalendarDate max) {

		// Both bounds are inclusive; a date equal to max gives diff 0, which passes.
		boolean max_ok = (max == null) || (diff(max) <= 0);
		boolean min_ok = (min == null) || (diff(min) >= 0);

		return (max_ok && min_ok);
	}

	public final int getMonth() {
		return month;
	}

	public final int getDay() {
		return day;
	}

	/**
	 * Casts the argument, so anything other than a CalendarDate throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object another) {
		return diff( (CalendarDate) another );
	}

}
