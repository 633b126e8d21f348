/*
 * Receives the chosen day and measurement from MeasureCalendarPopup's option grid.
 */
package com.selrolia.all.ui.view.calendarpopup;

import com.selrolia.all.db.store.Measurement;

import java.util.Calendar;

public interface DateCallback {
    void onDateSelected(Calendar calendar, Measurement measurement);
}
