package com.selrolia.all.ui.fragments;

import android.content.DialogInterface;

/** Dialog button listener of the {@code MainFragment} that resets the measurement */
final class ResetConfirmListener implements DialogInterface.OnClickListener {

    /** The {@code MainFragment} instance */
    private MainFragment fragment;

    /**
     * Constructs the {@code ResetConfirmListener}.
     *
     * @param fragment the {@code MainFragment} instance
     */
    ResetConfirmListener(MainFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // measureNote may be null. The note is cleared before resetMeasure and refreshData run,
        // and the dialog closes last.
        if (this.fragment.measureNote != null) {
            this.fragment.measureNote.delete();
        }
        this.fragment.resetMeasure();
        this.fragment.refreshData();

        dialog.dismiss();
    }
}
