package com.selrolia.all.ui.fragments;

import android.content.DialogInterface;

import com.selrolia.all.crypto.MailSender;

/** Dialog button listener of the {@code MainFragment} that passes its data to {@link MailSender} */
final class ConfirmMailListener implements DialogInterface.OnClickListener {

    /** The {@code MainFragment} instance */
    private MainFragment fragment;

    /**
     * Constructs the {@code ConfirmMailListener}.
     *
     * @param fragment the {@code MainFragment} instance
     */
    ConfirmMailListener(MainFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // measureNote is read at click time, so the send uses the note as it is then.
        new MailSender(this.fragment.measureNote).send(this.fragment.activity);
    }
}
