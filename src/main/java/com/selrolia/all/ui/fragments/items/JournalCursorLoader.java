/*
 * Runnable that runs twice. The first run opens a cursor over all measurements and places it on
 * the last row for a negative id, or on the row whose first column equals the id. If there is no
 * such row, it closes the cursor and passes null instead. The second run, on the main thread,
 * closes the fragment's previous cursor, installs the new one and shows it.
 */
package com.selrolia.all.ui.fragments.items;

import android.database.Cursor;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.MeasurementContract;

// загрузчик записи по последней выбраной
final class JournalCursorLoader implements Runnable {
	private JournalFragment fragment;
	private Cursor cursor;
	private boolean queried;
	private long targetId;

	JournalCursorLoader(JournalFragment fragment, long journalItemId) {
		this.fragment = fragment;
		this.queried = false;
		this.targetId = journalItemId;
	}

	@Override
	public final void run() {
		if (this.queried) {
			// перерисовывание выбранной записи

			if (this.fragment.cursor != null) {
				this.fragment.cursor.close();
			}
			this.fragment.cursor = this.cursor;
			this.fragment.showCurrentMeasure();
			return;
		}

		this.queried = true;
		this.cursor = MeasurementContract.queryAll();
		if (this.targetId < 0) {
			if (this.cursor.moveToLast()) {
				SelroliaApp.postToMainThread(this);
				return;
			}
		} else if (this.cursor.moveToFirst()) {
			if (this.targetId < 0) {
				SelroliaApp.postToMainThread(this);
				return;
			}
			// поиск записи с заданным id, начиная с первой
			boolean found = true;
			// Scans forward from the first row, comparing column 0 with the target id; reaching
			// the end without a match clears found.
			while (this.cursor.getLong(0) != this.targetId) {
				if (!this.cursor.moveToNext()) {
					found = false;
					break;
				}
			}
			if (found) {
				SelroliaApp.postToMainThread(this);
				return;
			}
		}

		this.cursor.close();
		this.cursor = null;
		SelroliaApp.postToMainThread(this);
	}
}
