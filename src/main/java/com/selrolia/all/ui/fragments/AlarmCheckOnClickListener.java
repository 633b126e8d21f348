/*
 * Deactivates the reminder bound to this row, saves it with ReminderContract.update using the
 * adapter's context, and then has the adapter's fragment refresh its alarm list so the row shows
 * the new state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;

final class AlarmCheckOnClickListener implements View.OnClickListener {
	private final Reminder reminder;
    private AlarmsCursorAdapter adapter;

    AlarmCheckOnClickListener(AlarmsCursorAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public final void onClick(View v) {
		reminder.setActive(false);
		ReminderContract.update(adapter.context, reminder);
		adapter.fragment.refreshAlarms();
	}
}
