/*
 * Drives the password reminder flow under Robolectric and checks the mail it produces. Each test
 * calls remind, which seeds a user, clicks from the login screen to the reminder screen and
 * presses send. await then pumps the main looper until the sending thread's last toast or log line
 * appears, and the test reads what the MailServer received. setUp creates a new server and calls
 * UserContract.loadAll before each test, and tearDown stops that server, so no test counts another
 * test's mail.
 */
package com.selrolia.all.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.rus.R;
import com.selrolia.run.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import javax.mail.internet.MimeMessage;

/**
 * The password reminder screen mails the password over SMTP to the user's recovery address.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordReminderMailTest {
    /**
     * A new instance is created in setUp for every test, so the messages a test counts come only
     * from its own send.
     */
    private MailServer smtp;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        smtp = new MailServer();
        UserContract.loadAll();
    }

    @After
    public void tearDown() throws Exception {
        smtp.stop();
    }

    /** Seeds one user, opens the reminder screen for it from the login screen and presses send. */
    private void remind(String recovery) {
        UserProfile user = new UserProfile().setName("Anna").putValue("pw", "s3cret");
        if (recovery != null) user.setRecoveryEmail(recovery);
        user.save();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnLoginRemindPassword).performClick();
        // Idling after the first click lets the screen change it posts finish, so the reminder
        // screen's send button exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // There is no idle after this click: the send runs on its own thread, and callers wait for
        // it with await.
        activity.findViewById(R.id.btnRemPassNext).performClick();
    }

    /** Runs the main looper until the "sendmail" thread has shown its last toast or logged its end. */
    private static void await(String toastOrLog) throws InterruptedException {
        // There are at most 100 rounds with a 100 ms sleep, roughly ten seconds. On timeout the
        // loop simply returns, and the caller's assertions report the failure.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (toastOrLog.equals(ShadowToast.getTextOfLatestToast())) return;
            // A matching log message also ends the wait, which the no-recipient case needs because
            // it shows no toast.
            for (ShadowLog.LogItem item : ShadowLog.getLogs())
                if (toastOrLog.equals(item.msg)) return;
            Thread.sleep(100);
        }
    }

    @Test
    public void reminderArrivesWithThePassword() throws Exception {
        remind("anna@test.example");
        await("sent");
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("mail is sending..."));
        MimeMessage[] mails = smtp.received();
        assertEquals(1, mails.length);
        MimeMessage mail = mails[0];
        assertEquals("anna@test.example", mail.getAllRecipients()[0].toString());
        assertEquals("robot@mailer.example", mail.getFrom()[0].toString());
        assertEquals(activity.getString(R.string.email_remind_password_subject), mail.getSubject());
        // writeTo emits the whole encoded MIME message, so the password is searched for in the raw
        // text rather than in a parsed body part.
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        mail.writeTo(body);
        assertTrue(body.toString("UTF-8").contains("s3cret"));
    }

    @Test
    public void noRecoveryAddressSendsNothing() throws Exception {
        remind(null);
        await("no recipients to send the mail");
        // The extra pause gives a late send time to reach the server before the test asserts that
        // nothing arrived.
        Thread.sleep(300);
        assertEquals(0, smtp.received().length);
        // Not even the "mail is sending..." toast may appear when there is no recipient.
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
