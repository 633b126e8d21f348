/*
 * Schedules one wake-up alarm for the soonest upcoming reminder and can cancel it again.
 * scheduleAlarms reads every active reminder's "HH:mm" time and weekday mask, works out its next
 * occurrence, and keeps the earliest one that falls strictly within the coming week, collecting
 * every reminder that ties it. Their user ids and names go to AlarmService as parallel arrays in
 * one PendingIntent. cancelAlarms builds a matching PendingIntent so the alarm manager drops it.
 */
package com.selrolia.all.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.services.AlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AlarmScheduler {

    /**
     * Action set on every alarm intent; scheduleAlarms and cancelAlarms must use the same action
     * so that their PendingIntents match.
     */
    private static String ACTION_ALARM = "ALARM_ACTION";
    /**
     * Key for a long[] of user ids, index-aligned with the names stored under EXTRA_REMINDER_NAME.
     */
    public static String EXTRA_HUMAN_ID = "human_id";
    public static String EXTRA_REMINDER_NAME = "reminder_name";

    public static void scheduleAlarms(Context context) {
        Cursor reminders = ReminderContract.queryActive(context);
        // Determine when next alarms should be triggered
        if (reminders.getCount() > 0) {
            // Only triggers strictly earlier than a week from now are kept.
            long nextTrigger = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
            List<Long> humanIds = new ArrayList<Long>(); // vs the next alarm timestamp
            // Parallel to humanIds: entry k is the name of the reminder that belongs to user
            // humanIds[k].
            List<String> remindersName = new ArrayList<String>();
            reminders.move(-1);
            while (reminders.moveToNext()) {
                Reminder reminder = new Reminder(reminders);

                // The time is read as "HH:mm"; a value without a colon makes time[1] throw, and
                // non-numeric parts make parseInt throw.
                String[] time = reminder.getTime().split(":");
                int hour = Integer.parseInt(time[0]);
                int minute = Integer.parseInt(time[1]);

                WeekdayMask weekdays = new WeekdayMask(reminder.getDays());
                Calendar triggerTime = Calendar.getInstance();
                triggerTime.setTimeInMillis(System.currentTimeMillis());
                // set trigger time. If now is already after trigger start date from tomorrow
                int currentHour = triggerTime.get(Calendar.HOUR_OF_DAY);
                int currentMinute = triggerTime.get(Calendar.MINUTE);

                // A reminder for the current minute counts as passed and moves to tomorrow.
                if (hour < currentHour || (hour == currentHour && minute <= currentMinute)) {
                    // Example: at 14:30 a 09:00 reminder moves to tomorrow at 09:00, while a 15:00
                    // reminder stays today.
                    triggerTime.add(Calendar.DAY_OF_YEAR, 1);
                }
                triggerTime.set(Calendar.HOUR_OF_DAY, hour);
                triggerTime.set(Calendar.MINUTE, minute);
                triggerTime.set(Calendar.SECOND, 0);
                triggerTime.set(Calendar.MILLISECOND, 0);

                // align trigger date to next selected weekday
                int offset = weekdays.nextDayOffset(triggerTime);
                if (offset > 0) {
                    triggerTime.add(Calendar.DAY_OF_WEEK, offset);
                }
                // reset hour if previous calculation has overflown
                triggerTime.set(Calendar.HOUR_OF_DAY, hour);
                triggerTime.set(Calendar.MINUTE, minute);

                long triggerMillis = triggerTime.getTimeInMillis();
                // set trigger if it's earlier than the one given already
                if (triggerMillis < nextTrigger) {
                    humanIds.clear();
                    remindersName.clear();
                    humanIds.add(reminder.getUserId());
                    remindersName.add(reminder.getName());
                    nextTrigger = triggerMillis;
                } else if (triggerMillis == nextTrigger) {
                    humanIds.add(reminder.getUserId());
                    remindersName.add(reminder.getName());
                }
            }

            // Schedule next alarm if we have one
            if (remindersName.size() > 0) {

                Intent intent = new Intent(context, AlarmService.class);
                intent.setAction(ACTION_ALARM);
                String[] reminderNames = new String[remindersName.size()];

                for(int i=0;i<remindersName.size();i++) {
                    reminderNames[i] = remindersName.get(i);
                }
                long[] humanIdsToNotify = new long[humanIds.size()];

                for(int i=0;i<humanIds.size();i++) {
                    humanIdsToNotify[i] = humanIds.get(i);
                }
                intent.putExtra(EXTRA_HUMAN_ID, humanIdsToNotify);
                intent.putExtra(EXTRA_REMINDER_NAME, reminderNames);

                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
                // PendingIntent before creating this one, so at most one such alarm is pending and
                // it carries the latest extras.
                PendingIntent pending = PendingIntent.getService(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm
                // fires.
                manager.set(AlarmManager.RTC_WAKEUP, nextTrigger, pending);
            }
        }
        reminders.close();
    }

    /**
     * Matches the scheduled intent on component and action; PendingIntent matching ignores extras,
     * so the placeholder extras need not equal the real ones.
     */
    public static void cancelAlarms(Context context) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(ACTION_ALARM);
        intent.putExtra(EXTRA_HUMAN_ID, -1);
        intent.putExtra(EXTRA_REMINDER_NAME, new String[]{});
        PendingIntent pending = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        manager.cancel(pending);
    }
}
