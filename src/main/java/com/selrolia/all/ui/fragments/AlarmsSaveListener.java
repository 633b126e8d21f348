/*
 * Saves through the static AlarmsFragment.saveAlarm and then calls resetState, leaving the static
 * state field as it was.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class AlarmsSaveListener implements View.OnClickListener {
    private AlarmsFragment fragment;


    AlarmsSaveListener(AlarmsFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        AlarmsFragment.saveAlarm(fragment);
        AlarmsFragment.resetState(fragment, null);
    }
}
