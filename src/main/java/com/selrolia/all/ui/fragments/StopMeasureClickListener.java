/*
 * Click listener for the run screen's stop button: every click calls toggleMeasure, which stops or
 * starts a run depending on the session state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;


final class StopMeasureClickListener implements View.OnClickListener {
    private RunMeasureFragmentNew runMeasureFragment;

    StopMeasureClickListener(RunMeasureFragmentNew runMeasureFragment) {
        this.runMeasureFragment = runMeasureFragment;
    }

    @Override
    public final void onClick(View v) {
        runMeasureFragment.toggleMeasure();
    }
}
