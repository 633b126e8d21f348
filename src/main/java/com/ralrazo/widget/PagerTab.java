/*
 * Base for the tab view, holding its CalendarView and an integer index that MonthListTab uses as
 * the year. setIndex refreshes only when the value changes, so setting the same index twice
 * redraws nothing; getTitle and toString give the index as decimal text.
 */
package com.ralrazo.widget;

import android.view.View;

public abstract class PagerTab {

	private CalendarView     parent;
	private int          index;

	public PagerTab(CalendarView parent, int index) {
		this.parent = parent;
		this.index  = index;
	}

	public abstract View createView();

	public void setIndex(int index) {
		if (this.index != index) {
			this.index = index;
			refresh();
		}
	}

	public final void setParent(CalendarView parent) {
		this.parent = parent;
	}

	public abstract void refresh();

	public final int getIndex() {
		return index;
	}

	public final String getTitle() {
		return index + "";
	}

	public final CalendarView getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return index +"";
	}

}
