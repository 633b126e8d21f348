package com.ralrazo.widget;

import android.view.View;
import android.widget.AdapterView;

final class DayItemClickListener
implements AdapterView.OnItemClickListener {
	private DayGridPage page;

	DayItemClickListener(DayGridPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

		// Grid cells of the first day of the month and just past its last day
		int firstCell = page.helper.getRowOf( 1 ) * 7 + page.helper.getColumnOf( 1 );
		// If day 1 is at row 0, column 3, then firstCell is 3, and a 30-day month gives endCell 33, so
		// positions 3 to 32 are days 1 to 30.
		int endCell = firstCell + page.helper.getNumberOfDaysInMonth();

		// The grid row of the click (position / 7) for positions 0 to 41; anything else counts as
		// row 0.
		int row = 0;
		if( position >= 7 && position < 14 )
			row = 1;
		else if( position >= 14 && position < 21 )
			row = 2;
		else if( position >= 21 && position < 28 )
			row = 3;
		else if( position >= 28 && position < 35 )
			row = 4;
		else if( position >= 35 && position < 42 )
			row = 5;
		else
			row = 0;

		if ( (position >= firstCell) && (position < endCell )) 
		{
			// Position firstCell is day 1.
			int    day = position + 1 - firstCell;
			CalendarDate  date = page.getMonth().getDateOf(day);
			// Null bounds make this always true.
			boolean selectable = date.isBetween(null, null);

			if (selectable) 
			{
				page.dispatchDayClick(view, date, row);
			}
		}
	}

}
