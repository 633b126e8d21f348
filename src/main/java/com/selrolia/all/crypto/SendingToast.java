/*
 * Main-thread runnable that shows a short sending toast using the app context; the MailSender
 * argument is not stored.
 */
package com.selrolia.all.crypto;

import android.widget.Toast;

import com.selrolia.all.SelroliaApp;

final class SendingToast implements Runnable {
    SendingToast(final MailSender mailSender) {
    }

    @Override
    public final void run() {
        Toast.makeText(SelroliaApp.getInstance(), "mail is sending...", Toast.LENGTH_SHORT).show();
    }
}
