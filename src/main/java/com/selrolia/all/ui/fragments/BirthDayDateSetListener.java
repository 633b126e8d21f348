package com.selrolia.all.ui.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Вспомагательный класс для обработки события
 * выбора даты рождения (нажат маркер "OK").
 *
 */
final class BirthDayDateSetListener implements DatePickerDialog.OnDateSetListener {

    private UserEditFragment fragment;

    /**
     * Конструктор.
     * @param fragment - фрагмент для установки даты рождения
     */
    BirthDayDateSetListener ( UserEditFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet ( DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The DatePicker month is zero based (January is 0) and is passed on unchanged. The store
        // is written first so that updateBirthDay reads the new date.
        this.fragment.user.setBirthDate ( year, monthOfYear, dayOfMonth);
        this.fragment.updateBirthDay();
    }
}
