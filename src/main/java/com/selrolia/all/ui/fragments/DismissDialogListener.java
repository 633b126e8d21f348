package com.selrolia.all.ui.fragments;

import android.content.DialogInterface;

/** Dialog button listener of the {@code MainFragment} that dismisses the dialog */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Constructs the {@code DismissDialogListener}.
     *
     * @param fragment the {@code MainFragment} instance
     */
    DismissDialogListener(MainFragment fragment) {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog explicitly; the fragment argument is not stored.
        dialog.dismiss();
    }
}
