/*
 * Dialog button handler that only closes the dialog; it keeps no reference to the JournalFragment
 * it receives.
 */
package com.selrolia.all.ui.fragments.items;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener(JournalFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
