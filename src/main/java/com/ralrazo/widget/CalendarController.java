/*
 * Holds the selected YearMonth for a calendar view and moves it one month at a time, next to
 * static helpers for unit and array conversion, rounding, time clearing, chart and view setup,
 * toasts and app-wide preferences. Each change of selection goes through setSelection, which
 * stores and returns the new value, so callers such as CalendarView can pass it straight into
 * their update step. nextMonth and previousMonth read the current selection, so it must be set
 * before either is called; both constructors set it.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.selrolia.all.SelroliaApp;
import com.selrolia.rus.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class CalendarController {

	private YearMonth       selection;

	public CalendarController() {
		setSelection( YearMonth.now() );
	}

	public CalendarController(YearMonth selectedMonth) {
		setSelection(selectedMonth);
	}

	/**
	 * Returns the absolute fractional part: for -2.75 the int cast truncates toward zero to -2,
	 * the difference is -0.75, and the result is 0.75.
	 */
	public static double fraction(double value) {
		return Math.abs(value - (int) value);
	}

	// Clamps to the fixed range 0..5; the bounds passed in are not used.
	public static int clamp(int value, int min, int max) {
		if (value < 0) {
			value = 0;
		}
		else if (value > 5) {
			value = 5;
		}
		return value;
	}

	/**
	 * Scales by the display density and rounds to the nearest pixel, so 48 dp at density 2.0 gives
	 * 96 px and 10 dp at 1.5 gives 15 px.
	 */
	public static int dpToPx(Resources res, float dp) {
		return Math.round(res.getDisplayMetrics().density * dp);
	}

	/**
	 * null becomes the empty string, so callers can compare the result without a null check.
	 */
	public static String toTrimmedString(CharSequence str) {
		return (str == null) ? "" : str.toString().trim();
	}

	/**
	 * Changes and returns the same instance, setting it to midnight of its date; the date fields
	 * and time zone are left as they were.
	 */
	public static Calendar clearTime(Calendar c) {
		c.set( Calendar.HOUR_OF_DAY,   0 );
		c.set( Calendar.MINUTE,        0 );
		c.set( Calendar.SECOND,        0 );
		c.set( Calendar.MILLISECOND,   0 );
		return c;
	}

	public static GraphicalView createChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String dateFormat) {
		// A null argument, or a mismatch between dataset.getSeriesCount() and renderer.getSeriesRendererCount(), throws before any
		// chart object is built.
		if (dataset == null || renderer == null || (dataset.getSeriesCount() != renderer.getSeriesRendererCount())) {
			throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
		}
		TimeChart  chart = new TimeChart(dataset, renderer);
		chart.setDateFormat(dateFormat);
		return new GraphicalView(context, chart);
	}

	public static void setVisibility(int visibility, View...views) {
		for (View v : views) {
			v.setVisibility(visibility);
		}
	}

	public static void showToast(Context context, int messageResId) {
		Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Null input gives an empty array; the first element outside -127..127 throws
	 * IllegalArgumentException naming that value, and no partial array is returned.
	 */
	public static byte[] toByteArray(int[] x) {
		int len = (x == null) ? 0 : x.length;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			int a = x[i];
			if (a < -127 || a > 127) {
				throw new IllegalArgumentException("x=" + a);
			}
			result[i] = (byte) a;
		}
		return result;
	}

	/**
	 * Each byte widens with its sign kept, so byte -1 becomes int -1; null gives an empty array.
	 */
	public static int[] toIntArray(byte[] x) {
		int len = (x == null) ? 0 : x.length;
		int[] result = new int[len];
		for (int i = 0; i < len; i++) {
			result[i] = (int) x[i];
		}
		return result;
	}

	/**
	 * Scales by 100, rounds half up to a long and divides back, so 1.236 becomes 123.6, then 124,
	 * then 1.24.
	 */
	public static double roundToTwoDecimals(double d) {
		return (Math.round(d * 100)) / 100.00;

	}
	public final YearMonth getSelection() {
		return selection;
	}

	public final YearMonth selectMonth(int year, int month) {
		return setSelection(new YearMonth(year, month));
	}

	/**
	 * Returns the assigned value so the navigation methods can return the new selection in one
	 * expression.
	 */
	public final YearMonth setSelection(YearMonth date) {
		return (selection = date);
	}

	// December (11) rolls over into January of the next year.
	public final YearMonth nextMonth() {
		// The year grows by getMonth()/11 in integer division, which is 1 only for month 11 and 0
		// for months 0 to 10; the modulo wraps 11 + 1 to 0.
		return setSelection(new YearMonth(selection.getYear() + selection.getMonth() / 11, (selection.getMonth() + 1) % 12));
	}

	/**
	 * Month 0 steps back to month 11 of the previous year; any other month keeps the year and
	 * subtracts one.
	 */
	public final YearMonth previousMonth() {
		return setSelection((selection.getMonth() == 0) ?
				new YearMonth(selection.getYear() - 1, 11) :
				new YearMonth(selection.getYear(), selection.getMonth() - 1));
	}

	public final int getYear() {
		return selection.getYear();
	}

	public static SharedPreferences getPreferences()
	{
		// Private preferences file reached through the application instance, so every caller reads
		// and writes the same store.
		return SelroliaApp.getInstance().getSharedPreferences( "preference_file.out", Context.MODE_PRIVATE );
	}
	
	public static List getNosologyList()
	{
		// Arrays.asList gives a fixed-size list backed by the resource array; adding or removing
		// elements throws UnsupportedOperationException.
		return Arrays.asList( SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray( R.array.nosology_list ) );
	}
}
