/*
 * Leaves the current mode by setting the shared static AlarmsFragment.state back to
 * SELECTED_STATE, then calls resetState with a null second argument.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class AlarmsCancelListener implements View.OnClickListener {
    private AlarmsFragment fragment;

    AlarmsCancelListener(AlarmsFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        AlarmsFragment.state = AlarmState.SELECTED_STATE;
        AlarmsFragment.resetState(fragment, null);
    }
}
