/*
 * Forwards each click to the given SimpleInfoDialog's onClickCloseBtn, passing the clicked view;
 * it holds no other state.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;


final class CloseDialogClickListener implements View.OnClickListener {
    private final SimpleInfoDialog dialog;

    CloseDialogClickListener(SimpleInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onClickCloseBtn(v);
    }
}
