/*
 * Handles header clicks while the month page is shown: next and previous step one month, and the
 * title opens the tab of months. Views are matched by id.
 */
package com.ralrazo.widget;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

	private CalendarView calendar;

	NavigationClickListener(CalendarView calendar) {
		this.calendar = calendar;
	}

	@Override
	public final void onClick(View view) {
		// Clearing first removes options left by an earlier day click, so they never stay under
		// another month or mode.
		if( calendar.optionsContainer != null )
		{
			calendar.optionsContainer.removeAllViews();
		}

		if ( view.getId() == calendar.nextButton.getId()) {
			calendar.showNextMonth();
		}
		else if ( view.getId() == calendar.prevButton.getId()) {
			calendar.showPreviousMonth();
		}
		else if ( view.getId() == calendar.titleView.getId()) {
			calendar.showTabPage();
		}
	}

}
