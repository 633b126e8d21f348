/*
 * Handles the negative button of the confirm dialog. It only dismisses the dialog, and the
 * ConfirmListener it holds is not called.
 */
package com.selrolia.all.ui.fragments.dialog;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private final ConfirmListener confirmListener;

	ConfirmCancelListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
