/*
 * On a click in the option grid, passes the stored day and the clicked measurement to the popup's
 * DateCallback, then dismisses any popup window and drops the popup's view references.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.view.View;
import android.widget.AdapterView;

import com.selrolia.all.db.store.Measurement;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    private MeasureCalendarPopup owner;

    OptionItemClickListener(MeasureCalendarPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // owner.calendar is the day that DayClickListener stored when the day was tapped.
        owner.callback.onDateSelected(owner.calendar, (Measurement) adapterView.getItemAtPosition(position));
        if (owner.popup != null) owner.popup.dismiss();
        owner.popup = null;
        owner.calendarView = null;
        owner.container = null;
        owner.optionContainer = null;
    }
}
