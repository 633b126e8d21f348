package com.selrolia.all.db.store;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;

import java.util.Calendar;

/**
 * Background loading of measurements for a month or a day,
 * Callback execute result in UI thread.
 * The last loaded range is cached.
 */
public final class RecordLoader {
    /**
     * Range and result of the last completed load. BackgroundLoader writes them on the main
     * thread.
     */
    long cachedFrom, cachedTo;
    Measurement[] cachedRecords = null;

    private void loadRange(long from, long till, LoadListener listener) {
        // A cache hit is still posted, so the listener is always called later on the main thread.
        if (from == cachedFrom && till == cachedTo) {
            SelroliaApp.postToMainThread(new CallbackTask(this, listener, cachedRecords));
        } else {
            new Thread(new BackgroundLoader(this, from, till, listener), "ht_loader_C").start();
        }
    }

    /**
     * Loads range of meausements, if not loaded yet.
     *
     * @param date    any moment within the month
     * @param listener callback object with onLoaded(Measurement[])
     */
    public final void loadMonth(long date, LoadListener listener) {
        // Local-time month from the 1st at day start to one millisecond before the next 1st. The
        // query bounds are inclusive.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        CalendarController.clearTime(calendar);

        long monthFrom = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);

        // start of the first day of next month, minus one millisecond
        long monthTill = calendar.getTimeInMillis() - 1;

        loadRange(monthFrom, monthTill, listener);
    }

    public final void loadDay(long date, LoadListener listener) {
        // Same for one day: dayTill ends one millisecond before the next day starts.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        CalendarController.clearTime(calendar);

        long dayFrom = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);

        long dayTill = calendar.getTimeInMillis() - 1;
        loadRange(dayFrom, dayTill, listener);
    }
}
