/*
 * Month page that shows days in a 7-column GridView backed by a DayGridAdapter with no date
 * bounds. The package-visible helper mirrors the adapter's month layout so DayItemClickListener
 * can turn a grid position into a day number; setMonth rebuilds both before the base class
 * refreshes. The grid is inflated on the first createView call and returned unchanged after that.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrolia.rus.R;

public class DayGridPage extends MonthPage {

	MonthDisplayHelper helper;

	private Context    context;
	private GridView   gridView;
	private DayGridAdapter   adapter;
	private AdapterView.OnItemClickListener itemListener;

	public DayGridPage(Context context, YearMonth month) {
		super(month);
		this.context = context;
		Log.d("", "Criando DayGridAdapter");
		adapter = new DayGridAdapter(context, month, null, null);
		helper  = new MonthDisplayHelper( month.getYear(), month.getMonth() );
		itemListener = new DayItemClickListener(this);
	}

	@Override
	public View createView() {
		// Later calls return the same grid, so the adapter and click listener are attached only
		// once.
		if (gridView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			gridView = (GridView) inflater.inflate(R.layout.grid_view, null);
			gridView.setNumColumns(7);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(itemListener);
		}
		return gridView;
	}

	/**
	 * Only triggers a refresh; the supplied grid gets no adapter or listener here.
	 */
	public final void setGridView(GridView view) {
		gridView = view;
		refresh();
	}

	@Override
	public void setMonth(YearMonth date) {
		// Helper and adapter are updated before super.setMonth, because that call runs refresh,
		// which tells the grid the adapter's contents changed.
		helper = new MonthDisplayHelper( date.getYear(), date.getMonth() );
		adapter.setMonth( date );
		super.setMonth(date);
	}

	public final void setAdapter(DayGridAdapter adapter) {
		this.adapter = adapter;
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final Context getContext() {
		return context;
	}

	public final GridView getGridView() {
		return gridView;
	}

	public final AdapterView.OnItemClickListener getItemClickListener() {
		return itemListener;
	}

	public final DayGridAdapter getAdapter() {
		return adapter;
	}
}
