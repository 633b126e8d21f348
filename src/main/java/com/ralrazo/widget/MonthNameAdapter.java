/*
 * Provides twelve rows, one per zero-based month, each labelled with the stored year and the month
 * name in the default locale. setYear only stores the year; rows redraw once notifyDataSetChanged
 * is called, as MonthListTab.refresh does.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.rus.R;

import java.text.DateFormatSymbols;

public class MonthNameAdapter extends BaseAdapter {
	private CalendarView parent;
	private int      year;

	public MonthNameAdapter(CalendarView parent, int year) {
		this.parent = parent;
		this.year   = year;
	}

	public final Context getContext() {
		return parent.getContext();
	}

	public final void setYear(int year) {
		this.year = year;
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		// The item is the zero-based month index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item;
		
		// The parent parameter hides the field, so this.parent supplies the context.
		item = (convertView == null)
				? LayoutInflater.from(this.parent.getContext() ).inflate(R.layout.calendar_day_layout, null)
				: convertView;
		TextView txt = (TextView) item.findViewById( R.id.text );
		// getMonths() index 0 is January, so in an English locale position 2 shows the year
		// followed by March.
		txt.setText(year + ", " + DateFormatSymbols.getInstance().getMonths()[position]);
		return item;
	}

}
