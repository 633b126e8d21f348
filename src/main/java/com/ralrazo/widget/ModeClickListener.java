/*
 * Handles header clicks while the tab of months is shown: next and previous move the displayed
 * year by one and keep the month, and the title returns to the month page. Views are matched by
 * id.
 */
package com.ralrazo.widget;

import android.view.View;

final class ModeClickListener
implements View.OnClickListener {
	private CalendarView calendar;

	ModeClickListener(CalendarView calendar) {
		this.calendar = calendar;
	}

	@Override
	public final void onClick(View view) {
		if ( view.getId() == calendar.nextButton.getId()) {
			calendar.setDisplayedYear( calendar.controller.getYear() + 1 );
		}
		else if ( view.getId() == calendar.prevButton.getId()) {
			calendar.setDisplayedYear( calendar.controller.getYear() - 1 );
		}
		else if ( view.getId() == calendar.titleView.getId() ) {
			calendar.showMonthPage();
		}
	}

}
