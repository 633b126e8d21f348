/*
 * Runnable showing a short "sent" toast, using the app instance as its context.
 */
package com.selrolia.all.crypto;

import android.widget.Toast;

import com.selrolia.all.SelroliaApp;

final class SendSuccessToast implements Runnable {
	SendSuccessToast(MailSender owner) {}

	public final void run() {
		Toast.makeText(SelroliaApp.getInstance(), "sent", Toast.LENGTH_SHORT).show();
	}
}
