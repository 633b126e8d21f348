/*
 * Runs AlarmService and MailService by calling onHandleIntent on a created service. The first test
 * schedules a real reminder alarm, keeps the intent it would deliver, cancels all alarms, and
 * handles that intent. It expects a notification keyed by the user's row id and a new alarm at the
 * same trigger time. The second test passes a hand-built intent for an id with no saved user and
 * expects no notification but still one alarm. The third checks MailService's log line.
 */
package com.selrolia.all.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selrolia.all.alarm.AlarmScheduler;
import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void firedAlarmNotifiesItsUserAndSchedulesTheNextOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The row id is also the notification id looked up below, cast to int.
        long uid = new UserProfile().setName("Ann").setSex(1).save().getRowId();
        ReminderContract.insert(ctx, new Reminder(uid, "pill", 127, "08:15", true));
        AlarmScheduler.scheduleAlarms(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // The earliest alarm's saved intent carries the extras AlarmService reads.
        ShadowAlarmManager.ScheduledAlarm fired = alarms.getNextScheduledAlarm();
        Intent intent = shadowOf(fired.operation).getSavedIntent();
        // With every alarm cancelled, any alarm found afterwards was set by the service itself.
        AlarmScheduler.cancelAlarms(ctx);

        // Calling onHandleIntent directly runs the work synchronously on the test thread.
        Robolectric.buildService(AlarmService.class, intent).create().get().onHandleIntent(intent);

        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) uid);
        assertEquals(ctx.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ctx.getString(R.string.notification_row, "Ann"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The rescheduled alarm has the same trigger time as the one captured before cancelling.
        assertEquals(fired.getTriggerAtMs(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void alarmOfADeletedUserStillReschedules() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The reminder row exists, but no UserProfile is saved in this test, so id 42 has no user.
        ReminderContract.insert(ctx, new Reminder(42, "left", 127, "08:15", true));
        // The extras hold parallel arrays, one id and one name.
        Intent intent = new Intent(ctx, AlarmService.class)
                .putExtra(AlarmScheduler.EXTRA_HUMAN_ID, new long[]{42})
                .putExtra(AlarmScheduler.EXTRA_REMINDER_NAME, new String[]{"gone"});

        Robolectric.buildService(AlarmService.class, intent).create().get().onHandleIntent(intent);

        assertTrue(shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // The reminder is rescheduled even though no notification was posted.
        assertEquals(1, shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());
    }

    @Test
    public void mailServiceLogsEachRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailService.class);
        Robolectric.buildService(MailService.class, intent).create().get().onHandleIntent(intent);
        // The check is for this exact message under the "selrolia" tag.
        assertTrue(ShadowLog.getLogsForTag("selrolia").stream()
                .anyMatch(l -> l.msg.equals("MailService: onHandleIntent")));
    }
}
