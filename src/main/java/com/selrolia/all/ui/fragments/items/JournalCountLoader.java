/*
 * Runnable that runs twice. The first run counts the stored measurements for each given day with
 * one range query per day, then posts itself to the main thread. The second run passes the counts,
 * as strings in day order, to the journal calendar.
 */
package com.selrolia.all.ui.fragments.items;

import android.database.Cursor;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.MeasurementContract;

import java.util.Calendar;

final class JournalCountLoader implements Runnable {
	private String[] counts;
	private JournalFragment fragment;
	private boolean started;
	private Calendar[] days;

	JournalCountLoader(JournalFragment fragment, Calendar[] days) {
		this.fragment = fragment;
		this.started = false;
		this.days = days;
		this.counts = new String[days.length];
	}

	@Override
	public final void run() {
		int i = 0;

		if (this.started) {
			// перерисовывание вида календаря
			this.fragment.customCalendarJournal.setCounts(this.counts);
			return;
		}

		// Добавить задачу по расчету количества измерений
		this.started = true;
		for (Calendar day : this.days) {
			Cursor cursor;
			long begin = day.getTimeInMillis();
			// The end is one millisecond before the next day starts; for example, begin 0 gives
			// end 86399999.
			long end = (begin + 86400000L) - 1;
			int count = 0;
			cursor = MeasurementContract.queryRange(begin, end);
			// A null cursor counts as zero measurements.
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
			this.counts[i] = count + "";
			i++;
		}
		SelroliaApp.postToMainThread(this);
	}
}
