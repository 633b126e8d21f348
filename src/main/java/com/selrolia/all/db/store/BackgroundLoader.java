/*
 * Runs twice for one load. The first pass runs on a worker thread: it queries measurements for the
 * range and then posts this same object with SelroliaApp.postToMainThread. The second pass stores
 * the result in the owning RecordLoader's cache fields and hands it to the listener.
 */
package com.selrolia.all.db.store;

import com.selrolia.all.SelroliaApp;

final class BackgroundLoader implements Runnable {
    private final long from, to;
    private final LoadListener listener;
    private RecordLoader owner;
    private Measurement[] records;

    BackgroundLoader (RecordLoader owner, long from, long to, LoadListener listener) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.listener = listener;
        records = null;
    }

    @Override
    public final void run() {
        // A null records field marks the first, querying pass. A null query result becomes an
        // empty array so that the second pass is still taken.
        if (records == null) {
            records = Measurement.findBetween(from, to);
            if (records == null)
                records = new Measurement[0];
            // call again in UI thread
            SelroliaApp.postToMainThread(this);
        } else {
            owner.cachedFrom = from;
            owner.cachedTo = to;
            owner.cachedRecords = records;
            listener.onLoaded(records);
        }
    }
}
