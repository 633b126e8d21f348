/*
 * Reactivates the reminder bound to this row, writes the change with ReminderContract.update using
 * the adapter's context, then refreshes the fragment's alarm list so the row is shown with its new
 * state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;

final class AlarmUncheckOnClickListener implements View.OnClickListener {
	private final Reminder reminder;
    private AlarmsCursorAdapter adapter;

    AlarmUncheckOnClickListener(AlarmsCursorAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public final void onClick(View v) {
		reminder.setActive(true);
		ReminderContract.update(adapter.context, reminder);
		adapter.fragment.refreshAlarms();
	}
}
