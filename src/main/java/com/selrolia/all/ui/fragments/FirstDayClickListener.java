/*
 * Keeps no state besides the fragment given at construction. toggleDay is static, so that fragment
 * goes in as an argument.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Passes the click and its view to AlarmsFragment.toggleDay.
 */
final class FirstDayClickListener implements View.OnClickListener {
    private AlarmsFragment fragment;

    FirstDayClickListener(AlarmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsFragment.toggleDay(fragment, v);
    }
}
