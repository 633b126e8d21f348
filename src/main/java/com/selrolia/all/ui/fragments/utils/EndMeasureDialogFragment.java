/*
 * A dialog with a fixed title, text and one OK button. newInstance turns off cancelling, so OK is
 * the only way out. The listener is held only in a field and not in the arguments, so a dialog the
 * system recreates has none until setListener is called again.
 */
package com.selrolia.all.ui.fragments.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selrolia.rus.R;

/**
 * Tells the person the measure has ended; only its button closes it, through the listener.
 */
public class EndMeasureDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private OnEndMeasureListener listener;

    public static EndMeasureDialogFragment newInstance() {
        EndMeasureDialogFragment fragment = new EndMeasureDialogFragment();
        // Back presses and taps outside the dialog do not dismiss it, so the listener cannot be
        // skipped by closing the dialog another way.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(OnEndMeasureListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_dialog_end_measure)
                .setMessage(R.string.text_dialog_end_measure)
                .setPositiveButton(android.R.string.ok, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, OK still closes the dialog through the AlertDialog's own
        // positive-button handling, but nothing is told.
        if (listener != null) {
            listener.onEndMeasureConfirmed();
        }
    }
}
