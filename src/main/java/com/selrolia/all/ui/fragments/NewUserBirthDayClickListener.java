/*
 * Hands the click and its view to UserNewFragment.onClickBirthDay on the fragment fixed at
 * construction, so each listener serves one fragment.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class NewUserBirthDayClickListener implements View.OnClickListener {
    private final UserNewFragment fragment;

    NewUserBirthDayClickListener(UserNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBirthDay(v);
    }
}
