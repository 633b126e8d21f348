package com.selrolia.all.ui.fragments.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.selrolia.rus.R;

/**
 * Info dialog with a title, a text and an OK button. Both are string resource ids kept in the
 * arguments, so the dialog survives being recreated.
 */
public class InfoDialogFragment extends DialogFragment {

    public static InfoDialogFragment newInstance(int titleResId, int textResId) {
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        args.putInt("text", textResId);

        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("text"))
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
