/*
 * Static factories for alert dialogs that share the alert icon and title. createNoOpDialog returns
 * a builder that is not yet created, with one OK button handled by a NoOpClickListener; the caller
 * adds the message and creates the dialog. createConfirmDialog builds the user-removal
 * confirmation: OK runs ConfirmListener.onConfirm through ConfirmOkListener, and Cancel only
 * dismisses.
 */
package com.selrolia.all.ui.fragments.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selrolia.all.alarm.NoOpClickListener;
import com.selrolia.rus.R;

public abstract class ConfirmDialog {

	public static AlertDialog.Builder createNoOpDialog(Context context, DialogInterface.OnClickListener clickListener) {

		NoOpClickListener listener = new NoOpClickListener();

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.title_dialog_alert).setCancelable(true).setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.btn_ok, listener);
		return builder;
	}

	public static AlertDialog createConfirmDialog(final Context context, final int actionId, ConfirmListener actionListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.title_dialog_alert);
		builder.setMessage(R.string.msg_dialog_alert_user_remove);
		builder.setCancelable(true).setInverseBackgroundForced(true);
		DialogInterface.OnClickListener okListener = new ConfirmOkListener(actionListener);
		DialogInterface.OnClickListener noListener = new ConfirmCancelListener(actionListener);
		// Overrides the setCancelable(true) above, so back or an outside tap cannot close the
		// dialog; only its two buttons can.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_ok, okListener);
		builder.setNegativeButton(R.string.btn_cancel, noListener);
		return builder.create();
	}
}
