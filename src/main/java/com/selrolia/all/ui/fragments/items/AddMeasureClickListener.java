/*
 * Toggles the measure calendar of a CompareFragment on each click. It does so only while the
 * seventh tab holds no measure, so a full set of seven selected measures cannot open the calendar.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class AddMeasureClickListener implements View.OnClickListener {
    private CompareFragment owner;

    AddMeasureClickListener(CompareFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.tabs[6].item == null) {
            if (owner.calendarShown) {
                owner.hideCalendar();
            } else {
                owner.showCalendar(v);
            }
        }
    }
}
