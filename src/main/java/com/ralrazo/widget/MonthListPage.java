/*
 * Month page that shows one row per day in a ListView fed by a MonthDayAdapter with no date
 * bounds. createView builds the list on its first call, and refresh does nothing until the list
 * exists.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selrolia.rus.R;

public final class MonthListPage extends MonthPage {

	private MonthDayAdapter  adapter;
	private Context  context;
	private ListView listView;

	public MonthListPage(Context context, YearMonth date) {
		super(date);
		this.context = context;
		adapter = new MonthDayAdapter(context, getMonth(), null, null);
	}

	@Override
	public final View createView() {
		if (listView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			listView = (ListView) inflater.inflate(R.layout.month_list_view, null);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MonthItemClickListener(this));
		}
		return listView;
	}

	@Override
	public final void setMonth(YearMonth date) {
		// The adapter takes the new month before super.setMonth calls refresh, so the list redraws
		// with the new days.
		adapter.setMonth(date);
		super.setMonth(date);
	}

	@Override
	public final void refresh() {
		if (listView != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
