/*
 * Tab listing the twelve months of the year held in its index, built by createView with the parent
 * CalendarView's context. It starts without a parent, so setParent must run before createView;
 * CalendarView's setTabView does this.
 */
package com.ralrazo.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selrolia.rus.R;

public final class MonthListTab extends PagerTab {
	private MonthNameAdapter adapter;
	private ListView     listView;

	public MonthListTab(int index) {
		super( null, index );
	}

	@Override
	public final View createView() {
		// Each call inflates a new list and adapter, replacing the previous ones.
		listView = (ListView) LayoutInflater.from(getParent().getContext())
				.inflate(R.layout.month_list_view, null);
		listView.setOnItemClickListener(new MonthTabClickListener(this));
		adapter = new MonthNameAdapter( getParent(), getIndex() );
		listView.setAdapter( adapter );
		return listView;
	}

	@Override
	public final void setIndex(int index) {
		// Before createView there is no adapter, so only the stored index changes.
		if (adapter != null) {
			adapter.setYear( index );
		}
		super.setIndex( index );
	}

	@Override
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
