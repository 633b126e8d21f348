/*
 * Handles a range load result: stores the first measurement in measureNote, or null when the array
 * is null or empty, then asks MainFragment to show it.
 */
package com.selrolia.all.ui.fragments;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RangeLoadTask;

final class MainDataCallback extends RangeLoadTask {
	private MainFragment fragment;

	MainDataCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoaded(Measurement[] measurements) {

		this.fragment.measureNote = (measurements == null || measurements.length <= 0) ? null : measurements[0];
		MainFragment.showMeasure(this.fragment);
	}
}
