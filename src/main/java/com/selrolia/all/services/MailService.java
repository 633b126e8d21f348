/*
 * IntentService whose handler runs on a worker thread for each start intent and only logs the
 * call; the service stops itself once its queue is empty.
 */
package com.selrolia.all.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class MailService extends IntentService
{
	public MailService() {
		super(MailService.class.getSimpleName());
	}// ctor

	public MailService(String name) {
		super(name);
	}// ctor

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.d("selrolia", "MailService: onHandleIntent");
	}// handle
}// MailService
