/*
 * Listener given to the end-of-measurement dialog: on confirmation it asks the run fragment's
 * activity to show no fragment, then dismisses the dialog.
 */
package com.selrolia.all.ui.fragments;

import com.selrolia.all.ui.fragments.utils.EndMeasureDialogFragment;
import com.selrolia.all.ui.fragments.utils.OnEndMeasureListener;


final class EndMeasureCloseListener implements OnEndMeasureListener {
    private RunMeasureFragmentNew runMeasureFragment;
    private final EndMeasureDialogFragment dialog;

    EndMeasureCloseListener(RunMeasureFragmentNew runMeasureFragment, EndMeasureDialogFragment dialog) {
        this.runMeasureFragment = runMeasureFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onEndMeasureConfirmed() {
        runMeasureFragment.activity.showFragment(null);
        // Dismissing with state loss allowed avoids an exception if the activity has already saved
        // its state.
        dialog.dismissAllowingStateLoss();
    }
}
