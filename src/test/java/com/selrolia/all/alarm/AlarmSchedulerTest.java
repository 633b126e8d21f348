/*
 * Checks that AlarmScheduler.scheduleAlarms, given reminders stored through ReminderContract, sets
 * one RTC_WAKEUP alarm for AlarmService at the soonest next occurrence among active reminders. The
 * alarm's intent carries the ids and names of every reminder due at that same moment, and
 * cancelAlarms removes it. The helpers derive weekday bits and expected trigger times from the
 * live clock the same way the scheduler is expected to.
 */
package com.selrolia.all.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.services.AlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    /** Weekday index (0 = Monday) of today + days. */
    static int weekday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7. Adding 5 modulo 7 maps Monday (2) to 0 and
        // Sunday (1) to 6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** First moment after the current minute at hour:minute on a day in mask. */
    static long expected(int mask, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // now - now % 60000 is the start of the current minute, so a time in the current minute or
        // earlier is pushed to a later day. For example, at 10:15:30 a 10:15 reminder moves on.
        // Days without their bit in mask are skipped too, so mask needs at least one bit set.
        while (c.getTimeInMillis() <= now - now % 60000
                || (mask & 1 << (c.get(Calendar.DAY_OF_WEEK) + 5) % 7) == 0)
            c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    /**
     * The user argument is the id later expected in EXTRA_HUMAN_ID.
     */
    static long add(Context ctx, long user, String name, int mask, String time, boolean active) {
        return ReminderContract.insert(ctx, new Reminder(user, name, mask, time, active));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void earliestActiveReminderOfTheWeekIsScheduledWithItsTwins() {
        // Reminder 1 falls in two days. Reminders 2 and 3 share tomorrow at 06:30. Reminder 4
        // covers all seven days (127) but is inactive.
        add(ctx, 1, "later", 1 << weekday(2), "06:30", true);
        add(ctx, 2, "soon", 1 << weekday(1) | 1 << weekday(3), "06:30", true);
        add(ctx, 3, "twin", 1 << weekday(1), "06:30", true);
        add(ctx, 4, "off", 127, "06:30", false);
        // today at a time already past comes back only next week
        add(ctx, 5, "passed", 1 << weekday(0), "00:00", true);

        AlarmScheduler.scheduleAlarms(ctx);

        // Five reminders still produce a single alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(expected(1 << weekday(1), 6, 30), alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
        // Both reminders due tomorrow at 06:30 ride on that one alarm, ids and names in matching
        // order.
        assertArrayEquals(new long[]{2, 3}, intent.getLongArrayExtra(AlarmScheduler.EXTRA_HUMAN_ID));
        assertArrayEquals(new String[]{"soon", "twin"},
                intent.getStringArrayExtra(AlarmScheduler.EXTRA_REMINDER_NAME));

        AlarmScheduler.cancelAlarms(ctx);
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void reminderOnlyTodayAtAPassedMinuteFiresNextWeek() {
        Calendar c = Calendar.getInstance();
        // The current minute counts as passed, so a reminder set only for today at this minute is
        // due on the same weekday next week.
        String time = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        add(ctx, 7, "now", 1 << weekday(0), time, true);

        AlarmScheduler.scheduleAlarms(ctx);

        long trigger = alarms().getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(expected(1 << weekday(0), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)),
                trigger);
    }

    @Test
    public void dayClearedFromTheMaskGetsNoAlarm() {
        // Setting and then clearing tomorrow's bit leaves only the day after, so the alarm lands
        // there.
        WeekdayMask mask = new WeekdayMask(0);
        mask.setDay(weekday(1), true);
        mask.setDay(weekday(2), true);
        mask.setDay(weekday(1), false);
        add(ctx, 8, "later", mask.getDays(), "06:30", true);

        AlarmScheduler.scheduleAlarms(ctx);

        assertEquals(expected(1 << weekday(2), 6, 30), alarms().getNextScheduledAlarm().getTriggerAtMs());
    }
}
