/*
 * Delivers an already-loaded measurement array to a listener when run, so cached results reach it
 * through a posted runnable.
 */
package com.selrolia.all.db.store;

final class CallbackTask implements Runnable {
    private final LoadListener listener;
    private final Measurement[] records;

    CallbackTask(RecordLoader loader, LoadListener listener, Measurement[] records) {
        this.listener = listener;
        this.records = records;
    }

    @Override
    public final void run() {
        listener.onLoaded(records);
    }
}
