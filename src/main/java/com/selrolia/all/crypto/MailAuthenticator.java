package com.selrolia.all.crypto;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Logs the mail robot in to the SMTP server. The server's host and port are settings: the JVM
 * system properties mail.smtp.host and mail.smtp.port.
 */
public final class MailAuthenticator extends Authenticator {
    private final PasswordAuthentication authentication;

    public MailAuthenticator(final String user, final String password) {
        this.authentication = new PasswordAuthentication(user, password);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return authentication;
    }

    /**
     * SMTP with AUTH. Every other mail.* key, host and port included, falls back to the system
     * properties, read when a connection is made, so a session kept by Session.getDefaultInstance
     * still follows them.
     */
    public static Properties mailProperties() {
        final Properties properties = new Properties(System.getProperties());
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.setProperty("mail.smtp.auth", "true");
        return properties;
    }
}
