/*
 * Forwards the click and its view to UserLoginFragment.onClickBtn, the same handler that
 * LoginNextClickListener calls.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class LoginNewUserClickListener implements View.OnClickListener {
    private final UserLoginFragment fragment;

    LoginNewUserClickListener(UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBtn(v);
    }
}
