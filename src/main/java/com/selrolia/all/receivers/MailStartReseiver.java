/*
 * Starts an hourly repeating alarm that runs MailService, reacting only to the custom RUN action
 * or to boot completion. Before scheduling, it asks for an existing service PendingIntent with
 * request code 777 without creating one, and schedules only when none exists, so repeated
 * broadcasts do not stack alarms.
 */
package com.selrolia.all.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrolia.all.services.MailService;

import java.util.Calendar;

public class MailStartReseiver extends BroadcastReceiver
{
	public static Intent createRunIntent() {
		return new Intent("com.selrolia.all.RUN");
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("selrolia", "actions = " + intent.getAction());
		if (!intent.getAction().equals("com.selrolia.all.RUN") &&
			!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
				return;
		Intent serviceIntent = new Intent(context, MailService.class);
		// The request code and intent must match those used below for this check to find the
		// scheduled alarm.
		boolean isAlarmActive =
			PendingIntent.getService(context, 777, serviceIntent, PendingIntent.FLAG_NO_CREATE)
			!= null;
		Log.d("selrolia", isAlarmActive ? "Alarm is already active" : "Alarm is NOT already active");
		if (!isAlarmActive)
		{
			Calendar cal = Calendar.getInstance();
			int secsPeriod = 3600;
			// The first run is 1800 seconds from now and later runs follow every 3600 seconds;
			// setRepeating takes milliseconds, hence the factor of 1000.
			int secsDelay = 3600/2;
			cal.add(Calendar.SECOND, secsDelay);
			PendingIntent pintent = PendingIntent.getService(context, 777, new Intent(context, MailService.class), 0);
			AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), secsPeriod*1000, pintent);
		}
	}
}
