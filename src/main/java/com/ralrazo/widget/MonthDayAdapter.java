/*
 * Lists every day of one month as a row showing weekday, month, day and year, greying days outside
 * the optional min/max bounds. One GregorianCalendar holds the month set by setMonth and is moved
 * to each row's day in getView, so both the day count and the text come from it.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.rus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

final class MonthDayAdapter extends BaseAdapter {
	private int        dayCount;
	private Context    context;
	private YearMonth  month;
	private CalendarDate minDate;
	private CalendarDate maxDate;
	/**
	 * Field initializers run before the constructor body, so the calendar exists when the
	 * constructor calls setMonth.
	 */
	private GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();

	public MonthDayAdapter(Context context, YearMonth date, CalendarDate minDate, CalendarDate maxDate) {
		setMonth(date);
		this.context = context;
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public final void setMonth(YearMonth date) {
		month = date;
		calendar.set( month.getYear(), month.getMonth(), 1 );
		// getActualMaximum gives the real length of the month, such as 29 for February in a leap
		// year.
		dayCount = calendar.getActualMaximum( Calendar.DAY_OF_MONTH );
	}

	@Override
	public final int getCount() {
		return dayCount;
	}

	@Override
	public final Object getItem(int position) {
		// Items are one-based day numbers: position 0 is day 1.
		return position + 1;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View day;

		// A new row is inflated on every call; convertView is not reused.
		day = LayoutInflater.from(context).inflate(R.layout.calendar_day_layout, null);

		TextView  dayText = (TextView) day.findViewById(R.id.text);
		// Only the day changes; year and month stay as setMonth left them.
		calendar.set( Calendar.DAY_OF_MONTH, position + 1 );

		SimpleDateFormat sdf = new SimpleDateFormat( "EEE, MMM, d, yyyy", Locale.getDefault());
		dayText.setText( sdf.format( calendar.getTime() ) );

		boolean selection = (month.getDateOf(position + 1)).isBetween(minDate, maxDate);

		// With null bounds every day passes isBetween, so the rows stay black.
		if( !selection )
		{
			dayText.setTextColor( Color.LTGRAY );
		
		}
		else
		{
			dayText.setTextColor( Color.BLACK );
		
		}
		
		return day;
	}

}
