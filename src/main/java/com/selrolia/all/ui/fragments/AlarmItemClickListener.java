/*
 * Handles clicks on a reminder row's info area by passing the adapter's fragment, and the Reminder
 * that was built when the row was bound, to AlarmsFragment.editAlarm.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import com.selrolia.all.db.store.Reminder;

final class AlarmItemClickListener implements View.OnClickListener {
	private final Reminder reminder;
    private AlarmsCursorAdapter adapter;

    AlarmItemClickListener(AlarmsCursorAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public final void onClick(View v) {
		// Opens this row's reminder snapshot through the fragment's static editAlarm.
		AlarmsFragment.editAlarm(adapter.fragment, reminder);
	}
}
