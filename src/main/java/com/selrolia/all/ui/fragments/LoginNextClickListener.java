/*
 * Passes the click and its view to the login fragment's onClickBtn, which also receives clicks
 * from LoginNewUserClickListener.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class LoginNextClickListener implements View.OnClickListener {
    private final UserLoginFragment fragment;

    LoginNextClickListener(UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBtn(v);
    }
}
