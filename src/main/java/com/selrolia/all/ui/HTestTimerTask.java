package com.selrolia.all.ui;

import android.view.View;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

/** Wrapper for the H-test timer {@code Runnable}'s subclass */
final class HTestTimerTask  implements Runnable {

    /** The {@code MainActivity} instance */
    private MainActivity activity;

    /** The timer is shown only while this is {@code false} */
    boolean suppressed;

    /** The timer is shown only while this is {@code true} */
    boolean enabled;

    /** {@code true} if the timer has to be displayed in the UI; {@code false} otherwise */
    private boolean visible;

    /** The active user profile */
    private UserProfile user; // @see updateVisibility()

    /** Time of the next H-test activation */
    private long nextTime;

    /** {@code true} once the countdown has run out */
    boolean expired;

    /** Counter for scheduled tasks */
    private int pendingTicks;

    /**
     * Constructs the {@code Runnable}.
     *
     * @param activity the {@code MainActivity} instance
     */
    HTestTimerTask(MainActivity activity) {
        super();

        this.activity = activity;

        this.suppressed = true;
        this.enabled = false;
        this.visible = false;

        this.expired = false;
        this.pendingTicks = 0;
    }

    /** Updates the timer text and schedules the next UI update */
    private void scheduleTick() {
        // Whole seconds left until nextTime. For example, 125000 ms left gives 125.
        final long secondsLeft = (this.nextTime - System.currentTimeMillis()) / 1000;

        // At or past the activation time, this shows the run text and marks the timer expired. No
        // further tick is posted, so the loop ends here.
        if (secondsLeft < 1) {
            this.activity.textHTestTimer.setText(R.string.main_next_time_measure_run);
            this.expired = true;
            activity.updateRunMeasureButton();

        } else {
            String timeText;

            this.expired = false;

            // Under a minute shows plain seconds, such as 45. Otherwise it shows mm:ss, so 125
            // gives "02:05".
            if (secondsLeft < 60) { // less than 1 minute
                timeText = Integer.toString((int) secondsLeft);

            } else {
                int minutes = (int) secondsLeft / 60;
                int seconds = (int) secondsLeft % 60;

                timeText = String.format("%02d:%02d", minutes, seconds);
            }

            this.activity.textHTestTimer.setText(
                    String.format(this.activity.getString(R.string.main_next_time_measure),
                                  timeText));
            activity.updateRunMeasureButton();

            // schedule only one instance of the task
            if (this.activity.resumed) {
                // pendingTicks keeps at most one posted callback. updateVisibility can call
                // scheduleTick while a tick is already queued.
                synchronized (this) {
                    if (this.pendingTicks <= 0) {
                        this.pendingTicks++;
                        this.activity.textHTestTimer.postDelayed(this, 1000);
                    }
                }
            }
        }

    }

    /** Updates the visibility of the UI timer and starts the updater task */
    final void updateVisibility() {
        // Shown only when not suppressed, enabled and a user is active. Hiding also clears expired.
        this.visible = !this.suppressed && this.enabled;

        this.user = SelroliaApp.getInstance().getActiveUser();
        if (this.user == null) {
            this.visible = false;
        }

        if (!this.visible) {
            this.expired = false;
            this.activity.iconHTestTimer.setVisibility(View.INVISIBLE);
            this.activity.textHTestTimer.setVisibility(View.INVISIBLE);
            activity.updateRunMeasureButton();

        } else {
            this.activity.iconHTestTimer.setVisibility(View.VISIBLE);
            this.activity.textHTestTimer.setVisibility(View.VISIBLE);

            // The next activation is 1200000 ms (20 minutes) after the stored per-user time. With
            // no stored value it counts from 0, so it is already expired.
            this.nextTime = CalendarController.getPreferences().getLong(
                    Long.toHexString(this.user.getRowId()) + "_lhthts", 0L)
                    + 1200000L;

            // start the loop
            if (this.activity.resumed) {
                scheduleTick();
            }
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            // Decrement first, so the tick this run triggers may post the next one.
            this.pendingTicks--;
        }

        // Ticks stop while the activity is not resumed. updateVisibility starts them again when it
        // is called while resumed.
        if (this.activity.resumed) {
            scheduleTick();
        }
    }
}
