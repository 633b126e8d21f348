/*
 * Mails a report for a user from a background thread. A constructor picks the content source: a
 * measurement comparison, one measurement, a chart snapshot, a password reminder, or by default
 * the user's latest measurement. send starts a thread that executes run once per instance; run
 * builds the matching MailContent, collects recipients, renders the HTML body and sends it as a
 * multipart message with any file attachments, posting toasts to the main thread for progress,
 * failure and success.
 */
package com.selrolia.all.crypto;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.element.ViewSnapshot;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.UserProfile;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds a report for a user and mails it from a background thread.
 */
public final class MailSender implements Runnable {
    /**
     * Set once by send and never cleared, so each instance starts at most one thread; later send
     * calls return true without sending again.
     */
    private boolean sending = false;
    private Measurement measurement;
    private UserProfile user;
    private ViewSnapshot chartData;
    private boolean passwordRecovery = false;
    private Collection collection;

    /**
     * All recipients.
     */
    private Set recipients;
    /**
     * Extra recipients, reset on each run.
     */
    private Set extraRecipients;
    private SelroliaApp app = SelroliaApp.getInstance();

    /**
     * <p>Validates email address.
     * @see android.util.Patterns#EMAIL_ADDRESS
     * @param text the string to check
     * @return String instance or null if not validated.
     */
    public static String validateEmail(final String text) {
        // null gives null; otherwise surrounding spaces are removed and the text is returned only
        // if it is longer than 3 characters and matches EMAIL_ADDRESS.
        String email = null;
        if (text != null) {
            email = text.trim();
            if (email.length() > 3
                    && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return email;
            }
            return null;
        }
        return email;
    }

    /**
     * <p>Mail for the active user. */
    public MailSender() {
        this.user = app.getActiveUser();
    }

    /**
     * <p>Mail for the active user.
     * @param measurement measurement to send
     */
    public MailSender(final Measurement measurement) {
        this();
        this.measurement = measurement;
    }

    /**
     * <p>Mail for the active user.
     * @param measurements measurements to compare
     */
    public MailSender(final Collection measurements) {
        this();
        this.collection = measurements;
    }

    /**
     * For chart results. */
    public MailSender(final ViewSnapshot snapshot) {
        this();
        this.chartData = snapshot;
    }

    /**
     *
     * @param forgetful the user who asks password recovery
     */
    public MailSender(final UserProfile forgetful) {
        // Does not chain to this(), so the given profile, not the active user, is the one whose
        // recovery address and password are used.
        this.user = forgetful;
        this.passwordRecovery = true;
    }

    private void sendMessage(final String subject, final String text,
            final File[] attachments) throws MessagingException {
        final InternetAddress robotEmail = new InternetAddress(
                "robot@mailer.example");
        final MailAuthenticator robotAuthenticator = new MailAuthenticator(
                "robot@mailer.example", "MAIL_PASSWORD_PLACEHOLDER");
        // The session is authenticated with a fixed robot account; Session.getDefaultInstance
        // returns the shared default session, so the properties and authenticator from its first
        // creation are kept.
        final Session session = Session.getDefaultInstance
                (MailAuthenticator.mailProperties(), robotAuthenticator);
        final MimeMessage message = new MimeMessage(session);
        message.setFrom(robotEmail);
        message.setSender(robotEmail);
        message.setSubject(subject, "UTF-8");
        Iterator iterator = recipients.iterator();
        while (iterator.hasNext()) {
            message.addRecipient(MimeMessage.RecipientType.TO,
                    new InternetAddress((String) iterator.next()));
        }

        // A related multipart: the HTML body comes first, then each attachment with a Content-ID
        // made from its file name in angle brackets, so the body can refer to it by that name.
        final MimeMultipart multipart = new MimeMultipart("related");
        MimeBodyPart htmlBody = new MimeBodyPart();
        htmlBody.setContent(text, "text/html; charset=\"UTF-8\"");
        multipart.addBodyPart(htmlBody);
        MimeBodyPart attachmentPart;
        if (attachments != null) {
            for (File att: attachments) {
                attachmentPart = new MimeBodyPart();
                attachmentPart.setDataHandler
                        (new DataHandler(new FileDataSource(att)));
                attachmentPart.setHeader("Content-ID", "<" + att.getName() + ">");
                multipart.addBodyPart(attachmentPart);
            }
        }

        message.setContent(multipart);
        Transport.send(message);
    }

    /**
     *
     * @return false if there are no valid recipients
     */
    private boolean collectRecipients(final boolean extra) {
        // Fills recipients and returns whether it holds at least one address: normal mail uses
        // every valid mailing-list address, with duplicates removed by the set, and password
        // recovery uses only the validated recovery email. With no address, recipients ends null.
        boolean ok = false;
        recipients = new HashSet();
        String address;
        if (!passwordRecovery) {
            final String[] emails = user.getMailingLists();
            for (String email: emails) {
                address = validateEmail(email);
                if (address != null) {
                    recipients.add(address);
                }
            }
            if (recipients.isEmpty()) {
                recipients = null;
                extraRecipients = null;
                if (recipients == null || recipients.isEmpty()) {
                    recipients = null;
                    return ok;
                }
            }
            ok = true;
        } else {
            address = validateEmail(user.getRecoveryEmail());
            if (address == null) {
                recipients = null;
            } else {
                recipients.add(address);
                ok = true;
            }
        }
        return ok;
    }

    public final boolean send(final Context progressViewContext) {
        // Without a user no thread starts; a toast is shown only if a context is given.
        if (user == null) {
            if (progressViewContext != null) {
                Toast.makeText(progressViewContext, "Войдите в систему", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (!sending) {
            sending = true;
            new Thread(this, "sendmail").start();
        }
        return true;
    }

    @Override
    public final void run() {
        // Clears leftovers before the recipients are collected again.
        recipients = null;
        extraRecipients = null;
        Log.d("mainapp", "sending mail for " + user.getName());
        MailContent content;
        // When several sources are set, this order decides the content: collection, then
        // measurement, then chart, then recovery, else the user's latest measurement.
        if (collection != null) {
            content = new HtestCompareReport(user, collection);
        } else if (measurement != null) {
            content = new MeasureReport(user, measurement);
        } else if (chartData != null) {
            content = new ChartReport(user, chartData);
        } else if (passwordRecovery) {
            content = new PasswordReminder(user);
        } else {
            content = new MeasureReport(user);
        }
        Log.d("mainapp", "building content for " + user.getName() + ": " +
                        content.getClass().getSimpleName());
        if (!collectRecipients(true)) {
            Log.d("mainapp", "no recipients to send the mail");
            // onFinished runs here and after a successful send, but not when building or sending
            // throws.
            content.onFinished();
            return;
        }
        // Toasts go through the app's main-thread handler because run executes on the sendmail
        // thread.
        SelroliaApp.postToMainThread(new SendingToast(this));
        try {
            // generate body (build content)
            content.buildContent();
            Log.d("mainapp", "content has been built: pdf=" + content.hasPdf);
            sendMessage(content.getSubject(), content.getBody(), content.getAttachments());
            Log.d("mainapp", "mail sent ok");
        } catch (Exception ex) {
            Log.e("mainapp", "Could not send mail", ex);
            SelroliaApp.postToMainThread(new SendFailureToast(this, ex));
            return;
        }
        content.onFinished();
        SelroliaApp.postToMainThread(new SendSuccessToast(this));
    }
}
