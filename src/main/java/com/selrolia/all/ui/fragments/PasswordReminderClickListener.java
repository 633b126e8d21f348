/*
 * Stores only the fragment fixed at construction and calls its shared handler, onClickBtn, with
 * the clicked view on every click.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Forwards the click and its view to UserPassRemainderFragment.onClickBtn.
 */
final class PasswordReminderClickListener implements View.OnClickListener {
    private final UserPassRemainderFragment fragment;

    PasswordReminderClickListener(UserPassRemainderFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBtn(v);
    }
}
