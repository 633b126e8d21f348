/*
 * Stores the date picked in the dialog on the fragment's new user profile, then shows that
 * profile's formatted birth date in the birth-date field.
 */
package com.selrolia.all.ui.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    private UserNewFragment fragment;

    BirthDateSetListener(UserNewFragment f) {
        fragment = f;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePickerDialog supplies monthOfYear counting from zero, and it is passed on unchanged.
        fragment.newUser.setBirthDate(year, monthOfYear, dayOfMonth);
        fragment.etNewUserBirthDay.setText(fragment.newUser.getBirthDateText());
    }
}
