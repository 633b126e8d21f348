package com.selrolia.all.db.store;

import com.selrolia.all.SelroliaApp;

/**
 * Loads the measurements between two moments in a background thread,
 * or only the latest one if the range is empty, and delivers them in UI thread.
 */
public abstract class RangeLoadTask implements Runnable {
    public final long fromTime, toTime;
    private Measurement[] records;

    /**
     * A 0..0 range means the latest measurement only.
     */
    public RangeLoadTask() {
        records = null;
        fromTime = toTime = 0;
    }

    public RangeLoadTask(long fromTime, long toTime) {
        records = null;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public abstract void onLoaded(Measurement[] records);

    public RangeLoadTask start() {
        new Thread(this, "ht_loader").start();
        return this;
    }

    /**
     * The first run queries off the main thread. The reposted second run calls onLoaded on the
     * main thread.
     */
    @Override
    public void run() {
        if (records == null) {
            // If toTime is not after fromTime, only the latest measurement is loaded, as an array
            // of zero or one.
            if (toTime > fromTime) {
                records = Measurement.findBetween(fromTime, toTime);
            } else {
                Measurement latest = Measurement.findLatest();
                if (latest == null)
                    records = new Measurement[0];
                else
                    records = new Measurement[]{latest};
            }

            SelroliaApp.postToMainThread(this);
        } else {
            onLoaded(records);
        }
    }
}
