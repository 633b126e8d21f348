package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Passes the click and its view to AlarmsFragment.toggleDay.
 */
final class AlarmsClickListenerK implements View.OnClickListener {
    private AlarmsFragment fragment;

    AlarmsClickListenerK(AlarmsFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        AlarmsFragment.toggleDay(fragment, view);
    }
}
