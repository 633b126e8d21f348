/*
 * Mail content for password recovery: a single text block with the user's password formatted into
 * a resource string, plus a fixed subject. It adds no signature, so activeUser is never set here.
 */
package com.selrolia.all.crypto;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.writer.HtmlWriter;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import java.io.IOException;

final class PasswordReminder extends MailContent {
    private final UserProfile user;

    PasswordReminder(final UserProfile user) {
        this.hasPdf = false;
        this.resources = SelroliaApp.getInstance().getResources();
        this.user = user;
    }

    @Override
    final MailContent buildContent() {
        addTextBlock().setFormatted(resources, R.string.email_remind_password_body,
                user.getPassword());
        return this;
    }

    @Override
    final String getSubject() {
        return resources.getString(R.string.email_remind_password_subject);
    }

    /**
     * Renders the same way as the base getBody.
     */
    @Override
    final String getBody() throws IOException {
        return new HtmlWriter().write(this).getAppendable().toString();
    }
}
