/*
 * Handles any broadcast it is registered for by cancelling the app's alarms and scheduling them
 * again, whatever the intent holds.
 */
package com.selrolia.all.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrolia.all.alarm.AlarmScheduler;

/**
 * Receives broadcasts and reschedules the app's alarms.
 */
public class AlarmInitReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AlarmScheduler.cancelAlarms(context);
		AlarmScheduler.scheduleAlarms(context);
	}
}
