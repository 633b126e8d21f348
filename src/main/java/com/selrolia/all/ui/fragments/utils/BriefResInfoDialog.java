package com.selrolia.all.ui.fragments.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.rus.R;

/**
 * Brief result dialog of one organ system: the system's name as title and the explanation text
 * built by the caller.
 */
public class BriefResInfoDialog extends DialogFragment {

    /**
     * Keeps the system and the text in the arguments and returns this dialog for showing.
     */
    public final DialogFragment setup(OrganSystem system, String text) {
        Bundle args = new Bundle();
        args.putString("system", system.name());
        args.putString("text", text);
        setArguments(args);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        OrganSystem system = OrganSystem.valueOf(args.getString("system"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(system.getLabel(getResources()))
                .setMessage(args.getString("text"))
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
