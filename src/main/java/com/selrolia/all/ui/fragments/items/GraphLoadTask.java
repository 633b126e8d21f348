package com.selrolia.all.ui.fragments.items;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RangeLoadTask;

/**
 * Loads the measurements of the graph period and hands them to the graph tab on the main thread.
 */
final class GraphLoadTask extends RangeLoadTask {
	private GraphFragment fragment;

	GraphLoadTask(GraphFragment fragment, long from, long to) {
		super(from, to);
		this.fragment = fragment;
	}

	@Override
	public final void onLoaded(Measurement[] measurements) {
		GraphFragment.onDataLoaded(this.fragment, this.fromTime, this.toTime, measurements);
	}
}
