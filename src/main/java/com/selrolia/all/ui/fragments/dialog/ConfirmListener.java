package com.selrolia.all.ui.fragments.dialog;

/**
 * Called by the OK button of ConfirmDialog.createConfirmDialog.
 */
public interface ConfirmListener {
	void onConfirm();
}
