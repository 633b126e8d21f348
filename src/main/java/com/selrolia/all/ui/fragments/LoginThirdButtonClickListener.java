package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Forwards the click and its view to UserLoginFragment.onClickBtn.
 */
final class LoginThirdButtonClickListener implements View.OnClickListener {
    private final UserLoginFragment fragment;

    LoginThirdButtonClickListener(UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBtn(v);
    }
}
