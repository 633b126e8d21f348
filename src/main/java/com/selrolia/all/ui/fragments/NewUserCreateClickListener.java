/*
 * Forwards the click and its view to UserNewFragment.createNewUser on the fragment given when the
 * listener was made.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class NewUserCreateClickListener implements View.OnClickListener {
    private final UserNewFragment fragment;

    NewUserCreateClickListener(UserNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.createNewUser(v);
    }
}
