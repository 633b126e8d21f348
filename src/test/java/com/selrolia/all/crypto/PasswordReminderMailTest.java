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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * The password reminder screen mails the password over SMTP to the user's recovery address.
 * GreenMail runs in a class loader of its own: it parses each mail with Session.getDefaultInstance
 * and no authenticator, which javax.mail refuses in a process whose default session the app made
 * with its MailAuthenticator.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordReminderMailTest {
    private Object smtp;
    private ClassLoader smtpLoader;
    private MainActivity activity;

    private static URL jarOf(String resource) throws Exception {
        String url = ClassLoader.getSystemClassLoader().getResource(resource).toString();
        return new URL(url.substring(4, url.indexOf("!/"))); // jar:file:...jar!/resource
    }

    private static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    @Before
    public void setUp() throws Exception {
        smtpLoader = new URLClassLoader(new URL[]{jarOf("com/icegreen/greenmail/util/GreenMail.class"),
                jarOf("javax/mail/Session.class"), jarOf("javax/activation/DataHandler.class"),
                jarOf("org/slf4j/LoggerFactory.class")}, ClassLoader.getPlatformClassLoader());
        Class<?> setup = smtpLoader.loadClass("com.icegreen.greenmail.util.ServerSetup");
        smtp = smtpLoader.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup)
                .newInstance(setup.getConstructor(int.class, String.class, String.class).newInstance(0, "127.0.0.1", "smtp"));
        call(smtp, "start");
        smtp.getClass().getMethod("setUser", String.class, String.class, String.class)
                .invoke(smtp, "robot@mailer.example", "robot@mailer.example", "MAIL_PASSWORD_PLACEHOLDER");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(call(call(smtp, "getSmtp"), "getPort")));
        UserContract.loadAll();
    }

    @After
    public void tearDown() throws Exception {
        call(smtp, "stop");
    }

    /** The mails GreenMail received, read back through this loader's javax.mail. */
    private MimeMessage[] received() throws Exception {
        Object[] mails = (Object[]) call(smtp, "getReceivedMessages");
        MimeMessage[] result = new MimeMessage[mails.length];
        Class<?> util = smtpLoader.loadClass("com.icegreen.greenmail.util.GreenMailUtil");
        Class<?> part = smtpLoader.loadClass("javax.mail.Part");
        for (int i = 0; i < mails.length; i++) {
            String raw = (String) util.getMethod("getWholeMessage", part).invoke(null, mails[i]);
            result[i] = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8)));
        }
        return result;
    }

    /** Seeds one user, opens the reminder screen for it from the login screen and presses send. */
    private void remind(String recovery) {
        UserProfile user = new UserProfile().setName("Anna").putValue("pw", "s3cret");
        if (recovery != null) user.setPassword(recovery);
        user.save();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnLoginRemindPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnRemPassNext).performClick();
    }

    /** Runs the main looper until the "sendmail" thread has shown its last toast or logged its end. */
    private static void await(String toastOrLog) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (toastOrLog.equals(ShadowToast.getTextOfLatestToast())) return;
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
        MimeMessage[] mails = received();
        assertEquals(1, mails.length);
        MimeMessage mail = mails[0];
        assertEquals("anna@test.example", mail.getAllRecipients()[0].toString());
        assertEquals("robot@mailer.example", mail.getFrom()[0].toString());
        assertEquals(activity.getString(R.string.email_remind_password_subject), mail.getSubject());
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        mail.writeTo(body);
        assertTrue(body.toString("UTF-8").contains("s3cret"));
    }

    @Test
    public void noRecoveryAddressSendsNothing() throws Exception {
        remind(null);
        await("no recipients to send the mail");
        Thread.sleep(300);
        assertEquals(0, received().length);
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
