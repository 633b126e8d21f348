/*
 * Supplies a 7-column grid of day cells for one month, laid out by MonthDisplayHelper, which fills
 * the first and last rows with days of the neighbouring months. setMonth rebuilds the helper and
 * the cell count, so it must run whenever the month changes. getView then maps each position to a
 * row and column and disables cells outside the month or outside the optional min/max bounds.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.rus.R;

public class DayGridAdapter extends BaseAdapter {
	private YearMonth  month;
	private Context    context;
	private CalendarDate minDate;
	private CalendarDate maxDate;
	private int        normalColor;
	private int        disabledColor;
	private int        itemCount;

	private MonthDisplayHelper helper;

	public DayGridAdapter(Context context, YearMonth monthDate, CalendarDate minDate, CalendarDate maxDate) {
		this.context = context;
		this.minDate = minDate;
		this.maxDate = maxDate;
		setMonth(monthDate);

		// Colors are read once here and stay fixed for the adapter's life.
		normalColor   = context.getResources().getColor(R.color.item_tv_calendar_normal);
		disabledColor = context.getResources().getColor(R.color.item_tv_calendar_disable);
	}

	public final YearMonth getMonth() {
		return month;
	}

	public final void setMonth(YearMonth date) {
		Log.d("", date+""   );
		month  = date;
		// For a 31-day month whose day 1 sits in column 3, day 31 lands in row 4, so itemCount is
		// 7 * 5 = 35 cells.
		helper = new MonthDisplayHelper(month.getYear(), month.getMonth());
		// Whole weeks up to the row holding the last day of the month
		itemCount = (7 * (1 + helper.getRowOf( helper.getNumberOfDaysInMonth())));
	}

	public final MonthDisplayHelper getHelper() {
		return helper;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int     column = position % 7;
		int     row    = position / 7;
		View    day    = view;
		boolean selectable;

		if (day == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			day = inflater.inflate(R.layout.calendar_day_layout, null);
		}

		TextView  dayText = (TextView) day.findViewById(R.id.text);
		// Outside the current month the helper returns days of the previous or next month, so a
		// number such as 30 can appear in the first row.
		int         number  = helper.getDayAt(row, column);

		dayText.setText(number + "");

		// The && short-circuits, so getDateOf is called only for in-month cells; null bounds leave
		// every in-month day enabled.
		selectable = (helper.isWithinCurrentMonth(row, column)) &&
				(month.getDateOf(number)).isBetween(minDate, maxDate);

		int color = selectable ? normalColor : disabledColor;

		day.setEnabled( selectable );
		dayText.setTextColor(color);

		return day;
	}

}
