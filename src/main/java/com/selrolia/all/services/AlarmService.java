/*
 * Runs on the IntentService worker thread. For each user id in the intent, it loads the profile
 * and posts a notification naming that user. Ids whose profile fails to load are skipped.
 * Afterwards it cancels and reschedules the alarms, even when the intent is null, so every
 * delivery sets up the next alarm.
 */
package com.selrolia.all.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.selrolia.all.alarm.AlarmScheduler;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

/**
 * Shows a notification for each user id passed in the intent,
 * then reschedules the alarms.
 */
public class AlarmService extends IntentService {

	/**
	 * Fetched again on each pass of the loop and used only within onHandleIntent.
	 */
	private NotificationManager notificationManager;

	public AlarmService() {
		super(AlarmService.class.getSimpleName());
	}

	public AlarmService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.v(AlarmService.class.getSimpleName(), "START");

		if (intent != null)
		{
			long[] humanIds = intent.getLongArrayExtra(AlarmScheduler.EXTRA_HUMAN_ID);
			String[] nameList = intent.getStringArrayExtra(AlarmScheduler.EXTRA_REMINDER_NAME);
			nameList = new String[nameList.length];
			for (int i = 0; i < humanIds.length; ++i) {
				long humanId = humanIds[i];
				UserProfile profile = new UserProfile();
				// A failed load leaves the profile cleared, so that user is skipped and gets no
				// notification.
				if (!profile.load(humanId)) continue;
				nameList[i] = profile.getName();
				String text = String.format(
					getString(R.string.notification_row),
					nameList[i]);
				long notificationId = humanIds[i];
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.icon_launcher)
					.setStyle(new Notification.BigTextStyle().bigText(text))
					.setContentText(text)
					.setContentTitle(getString(R.string.app_name))
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setSound(sound);
				// The user id, cast to int, is the notification id, so a later alarm for the same
				// user replaces the earlier notification instead of adding another. Ids beyond the
				// int range wrap around.
				notificationManager.notify((int) notificationId, builder.build());
			}// for
		}// if
		AlarmScheduler.cancelAlarms(this);
		AlarmScheduler.scheduleAlarms(this);
	}// onHandleIntent
}// AlarmService
