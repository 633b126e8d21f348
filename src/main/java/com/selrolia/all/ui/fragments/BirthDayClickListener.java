/*
 * Click listener that forwards each click to the given UserEditFragment's onClickBirthDay, passing
 * the clicked view unchanged.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;


final class BirthDayClickListener implements android.view.View.OnClickListener {
    private final UserEditFragment fragment;

    BirthDayClickListener(UserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onClickBirthDay(v);
    }
}
