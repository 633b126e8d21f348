/*
 * Forwards each click to the given RunMeasureInfoFragment's runMeasure, passing the clicked view;
 * it holds no other state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;


final class RunMeasureClickListener implements android.view.View.OnClickListener {
    private final RunMeasureInfoFragment fragment;

    RunMeasureClickListener(RunMeasureInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.runMeasure(v);
    }
}
