package com.selrolia.all.ui.fragments;

import android.view.View;

final class AlarmsSelectedStateListener implements View.OnClickListener {
    private AlarmsFragment fragment;

    AlarmsSelectedStateListener(AlarmsFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // The state is static, so it is set before resetState, because bindView reads it for every
        // row.
        AlarmsFragment.state = AlarmState.SELECTED_STATE;
        AlarmsFragment.resetState(fragment, null);
    }
}
