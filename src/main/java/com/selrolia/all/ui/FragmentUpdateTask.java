package com.selrolia.all.ui;

import android.app.Fragment;

/** Wrapper for the {@code Runnable}'s subclass used to replace the Activity's fragment */
final class FragmentUpdateTask implements Runnable {

    /** The {@code MainActivity} instance */
    private MainActivity activity;

    /** The fragment to switch to */
    private final Fragment fragment;

    /**
     * Constructs the {@code Runnable}.
     *
     * @param activity the {@code MainActivity} instance
     * @param fragment the fragment to switch to
     */
    FragmentUpdateTask(MainActivity activity, Fragment fragment) {
        super();

        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment is fixed at construction, but the swap happens only when the task runs.
        this.activity.replaceFragment(this.fragment);
    }
}
