/*
 * Posted to the UI thread by markOrganSelected to mark one organ image selected; the fragment
 * argument is not kept.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class SelectViewRunnable implements Runnable {
    private final View view;

    SelectViewRunnable(RunMeasureFragmentNew runMeasureFragmentNew, View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setSelected(true);
    }
}
