/*
 * Runnable showing a long toast that sending mail failed, with the stored exception's message,
 * using the app instance as context.
 */
package com.selrolia.all.crypto;

import android.widget.Toast;

import com.selrolia.all.SelroliaApp;

final class SendFailureToast implements Runnable {
	private final Exception x;

	SendFailureToast(MailSender owner, Exception x) {
		this.x = x;
	}

	public final void run() {
		Toast.makeText(SelroliaApp.getInstance(), "sending mail failed: " + x.getMessage(), Toast.LENGTH_LONG).show();
	}
}
