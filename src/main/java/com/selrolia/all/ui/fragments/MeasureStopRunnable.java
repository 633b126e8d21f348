package com.selrolia.all.ui.fragments;

/** Wrapper for the Measure's stop {@code Runnable}'s subclass */
final class MeasureStopRunnable implements Runnable {

    /** The {@code RunMeasureFragmentNew} instance */
    private RunMeasureFragmentNew fragment;

    /**
     * Constructs the {@code Runnable}.
     *
     * @param fragment the {@code RunMeasureFragmentNew} instance
     */
    MeasureStopRunnable(RunMeasureFragmentNew fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The state becomes STOPPED before the menu and the stop button are enabled again.
        this.fragment.state = MeasureState.STOPPED;

        // re-enable the main menu and the button
        this.fragment.activity.setMainMenuEnabled(true);
        this.fragment.stopButton.setEnabled(true);
    }
}
