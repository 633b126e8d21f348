/*
 * Confirm button handler for a JournalFragment dialog; it runs the removal first and dismisses
 * afterwards, so the dialog is still open while the fragment deletes the measure.
 */
package com.selrolia.all.ui.fragments.items;

import android.content.DialogInterface;

final class JournalDialogOkListener implements DialogInterface.OnClickListener {
    private JournalFragment fragment;

    JournalDialogOkListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the shown measure, then closes the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.removeCurrentMeasure();
        dialog.dismiss();
    }
}
