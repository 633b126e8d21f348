package com.selrolia.all.crypto;

import android.content.res.Resources;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.writer.HtmlWriter;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import java.io.IOException;

final class PasswordReminder extends MailContent {
    private final UserProfile user;
    private final Resources resources2;

    PasswordReminder(final UserProfile user) {
        this.hasPdf = false;
        this.resources2 = SelroliaApp.getInstance().getResources();
        this.user = user;
    }

    @Override
    final MailContent buildContent() {
        addTextBlock().setFormatted(resources2, R.string.email_remind_password_body,
                user.getPassword());
        return this;
    }

    @Override
    final String getSubject() {
        return resources2.getString(R.string.email_remind_password_subject);
    }

    @Override
    final String getBody() throws IOException {
        return new HtmlWriter().write(this).getAppendable().toString();
    }
}
