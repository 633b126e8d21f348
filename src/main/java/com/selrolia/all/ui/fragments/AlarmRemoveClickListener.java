/*
 * Deletes the row's reminder from storage by its row id, then asks the adapter's fragment to
 * refresh its alarms so the list no longer holds that row.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;

final class AlarmRemoveClickListener implements View.OnClickListener {
	private final Reminder reminder;
    private AlarmsCursorAdapter adapter;

    AlarmRemoveClickListener(AlarmsCursorAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public final void onClick(View v) {
		ReminderContract.deleteById(adapter.context, reminder.getRowId());
		adapter.fragment.refreshAlarms();
	}
}
