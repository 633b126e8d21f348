/*
 * Forwards each click to the given UserEditFragment's onClickEmailsAdd, passing the clicked view;
 * it holds no other state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;


final class EmailAddClickListener implements View.OnClickListener {
    private final UserEditFragment fragment;

    EmailAddClickListener(UserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickEmailsAdd(v);
    }
}
