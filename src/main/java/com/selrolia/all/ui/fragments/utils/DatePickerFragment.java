package com.selrolia.all.ui.fragments.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * The system date picker in a dialog fragment. It opens at the date given to newInstance, and OK
 * passes year, zero-based month and day to the listener set with setOnDateSetListener.
 */
public class DatePickerFragment extends DialogFragment {
    private static final String ARG_MILLIS = "arg_millis";
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public static DatePickerFragment newInstance(long millis) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_MILLIS, millis);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(getArguments().getLong(ARG_MILLIS));
        return new DatePickerDialog(getActivity(), onDateSetListener, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
