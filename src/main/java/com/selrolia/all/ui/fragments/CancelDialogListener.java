package com.selrolia.all.ui.fragments;

import android.content.DialogInterface;

/** Dialog button listener of the {@code MainFragment} that does nothing */
final class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * Constructs the {@code CancelDialogListener}.
     *
     * @param fragment the {@code MainFragment} instance
     */
    CancelDialogListener(MainFragment fragment) {
        super();
    }

    /**
     * Nothing happens on click, and the fragment argument is not stored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
