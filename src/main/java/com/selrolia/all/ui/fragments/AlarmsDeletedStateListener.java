/*
 * Switches the list into deletion mode by setting the shared static AlarmsFragment.state to
 * DELETED_STATE and then calling resetState for this fragment.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class AlarmsDeletedStateListener implements View.OnClickListener {
    private AlarmsFragment fragment;

    AlarmsDeletedStateListener(AlarmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsFragment.state = AlarmState.DELETED_STATE;
        AlarmsFragment.resetState(fragment, null);
    }
}
