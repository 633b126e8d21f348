/*
 * The mail server the app sends to on this machine (launcher and tests): GreenMail's SMTP server on a loopback port,
 * with the app's account, pointed at by the settings mail.smtp.host and mail.smtp.port.
 * GreenMail runs in a class loader of its own: it parses each mail with Session.getDefaultInstance and no
 * authenticator, which javax.mail refuses in a process whose default session the app made with its MailAuthenticator.
 */
package com.selrolia.run;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class MailServer {

    private final ClassLoader loader;
    private final Object greenMail;

    private static URL jarOf(String resource) throws Exception {
        String url = ClassLoader.getSystemClassLoader().getResource(resource).toString();
        return new URL(url.substring(4, url.indexOf("!/"))); // jar:file:...jar!/resource
    }

    private static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    /** Starts the server and points the app's mail settings at it. */
    public MailServer() throws Exception {
        loader = new URLClassLoader(new URL[]{jarOf("com/icegreen/greenmail/util/GreenMail.class"),
                jarOf("javax/mail/Session.class"), jarOf("javax/activation/DataHandler.class"),
                jarOf("org/slf4j/LoggerFactory.class")}, ClassLoader.getPlatformClassLoader());
        Class<?> setup = loader.loadClass("com.icegreen.greenmail.util.ServerSetup");
        greenMail = loader.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup).newInstance(
                setup.getConstructor(int.class, String.class, String.class).newInstance(0, "127.0.0.1", "smtp"));
        call(greenMail, "start");
        greenMail.getClass().getMethod("setUser", String.class, String.class, String.class)
                .invoke(greenMail, "robot@mailer.example", "robot@mailer.example", "MAIL_PASSWORD_PLACEHOLDER");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(call(call(greenMail, "getSmtp"), "getPort")));
    }

    public void stop() throws Exception {
        call(greenMail, "stop");
    }

    /** The mails received so far, read back through the app's javax.mail. */
    public MimeMessage[] received() throws Exception {
        Object[] mails = (Object[]) call(greenMail, "getReceivedMessages");
        MimeMessage[] result = new MimeMessage[mails.length];
        Class<?> util = loader.loadClass("com.icegreen.greenmail.util.GreenMailUtil");
        Class<?> part = loader.loadClass("javax.mail.Part");
        for (int i = 0; i < mails.length; i++) {
            String raw = (String) util.getMethod("getWholeMessage", part).invoke(null, mails[i]);
            result[i] = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8)));
        }
        return result;
    }
}
