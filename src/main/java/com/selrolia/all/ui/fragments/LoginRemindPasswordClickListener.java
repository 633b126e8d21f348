/*
 * Holds the login fragment fixed at construction and hands it every click. Telling which button
 * was pressed is left to onClickBtn, through the view.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Forwards the click and its view to UserLoginFragment.onClickBtn.
 */
final class LoginRemindPasswordClickListener implements View.OnClickListener {
    private final UserLoginFragment fragment;

    LoginRemindPasswordClickListener(UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBtn(v);
    }
}
