/*
 * Selects the clicked month of the tab's year and returns to the month page through
 * setSelectedMonth; nothing happens while the tab has no parent.
 */
package com.ralrazo.widget;

import android.view.View;
import android.widget.AdapterView;

final class MonthTabClickListener
implements AdapterView.OnItemClickListener {
	private MonthListTab tab;

	MonthTabClickListener(MonthListTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (tab.getParent() != null) {
			// Position 2 with index N gives month 2, March, of year N.
			tab.getParent().setSelectedMonth( new YearMonth( tab.getIndex(), position) );
		}
	}

}
