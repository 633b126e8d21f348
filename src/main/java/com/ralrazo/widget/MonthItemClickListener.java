/*
 * Turns a click on list row p into day p + 1 of the page's month and forwards it, passing p as the
 * position.
 */
package com.ralrazo.widget;

import android.view.View;
import android.widget.AdapterView;

final class MonthItemClickListener
implements AdapterView.OnItemClickListener {
	private MonthListPage page;

	MonthItemClickListener(MonthListPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CalendarDate  date = page.getMonth().getDateOf(position + 1);
		// With both bounds null this check always passes.
		boolean selectable = date.isBetween(null, null);

		if (selectable) {
			page.dispatchDayClick(view, date, position);
		}
	}

}
