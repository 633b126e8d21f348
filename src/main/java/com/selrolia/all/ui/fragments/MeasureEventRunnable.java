/*
 * Handles a measurement event: an End event runs EndMeasureRunnable, and every other event is
 * ignored.
 */
package com.selrolia.all.ui.fragments;

import com.selrolia.all.measure.MeasureEvent;

final class MeasureEventRunnable implements Runnable {
    final RunMeasureFragmentNew fragment;

    private final MeasureEvent event;

    MeasureEventRunnable(RunMeasureFragmentNew fragment, MeasureEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void run() {
        switch(event) {
            case End: {
                // When posted by onMeasureEvent this already runs on the UI thread, so
                // runOnUiThread executes the end step at once.
                fragment.getActivity().runOnUiThread(new EndMeasureRunnable(this));
            } break;
            default:
                break;
        }
    }
}
