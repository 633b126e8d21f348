package com.selrolia.all.ui.fragments.items;

import android.content.DialogInterface;

final class JournalDialogOkListener implements DialogInterface.OnClickListener {
    private JournalFragment fragment;

    JournalDialogOkListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The comment is saved before the dialog closes, so dismissing cannot skip the save.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JournalFragment.saveComment(this.fragment);
        dialog.dismiss();
    }
}
