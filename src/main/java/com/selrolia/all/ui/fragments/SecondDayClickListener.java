package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Passes the click and its view to AlarmsFragment.toggleDay.
 */
final class SecondDayClickListener implements View.OnClickListener {
    private AlarmsFragment fragment;

    SecondDayClickListener(AlarmsFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        AlarmsFragment.toggleDay(fragment, v);
    }
}
