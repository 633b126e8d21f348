/*
 * Handles the positive button: runs the confirmed action first and then dismisses, so onConfirm
 * runs while the dialog is still showing.
 */
package com.selrolia.all.ui.fragments.dialog;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
	private final ConfirmListener confirmListener;

	ConfirmOkListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		this.confirmListener.onConfirm();
		dialog.dismiss();
	}
}
