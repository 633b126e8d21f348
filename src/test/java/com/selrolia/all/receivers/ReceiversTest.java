/*
 * Checks the app's broadcast receivers by the alarms they leave in the shadow AlarmManager. send
 * broadcasts an intent, idles the main looper so receivers run, and returns every alarm scheduled
 * so far. target names the component class of the intent behind an alarm's PendingIntent. One test
 * boots with one stored reminder and expects exactly one AlarmService alarm and one MailService
 * alarm. The other sends the run intent twice and expects a single repeating MailService alarm.
 */
package com.selrolia.all.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.services.AlarmService;
import com.selrolia.all.services.MailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static List<ShadowAlarmManager.ScheduledAlarm> send(Context ctx, Intent intent) {
        ctx.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The list covers the whole test, so a second call also sees alarms set by the first.
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String target(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void bootReschedulesRemindersAndStartsTheMailTimer() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A single stored reminder is enough for boot to schedule its alarm.
        ReminderContract.insert(ctx, new Reminder(1, "pill", 127, "08:15", true));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = send(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Sorting removes any dependence on scheduling order; the AlarmService name sorts before
        // the MailService name.
        assertEquals(Arrays.asList(AlarmService.class.getName(), MailService.class.getName()),
                alarms.stream().map(ReceiversTest::target).sorted().collect(Collectors.toList()));
    }

    @Test
    public void runSetsTheHourlyMailAlarmOnlyOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        // The first result is ignored; after the second run the list must still hold only one
        // alarm.
        send(ctx, MailStartReseiver.createRunIntent());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = send(ctx, MailStartReseiver.createRunIntent());

        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(MailService.class.getName(), target(alarm));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 3600000 ms is one hour between repeats.
        assertEquals(3600000L, alarm.getIntervalMs());
        // The first trigger is 1800000 ms, half an hour, after the run. With before = T and the
        // call ending at T+5, it must fall between T+1800000 and T+1800005.
        assertTrue(alarm.getTriggerAtMs() >= before + 1800000L
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1800000L);
    }
}
