/*
 * Handles a click on one measurement button of a DatePopup: it reports the row id to the callback,
 * if one is set, then dismisses the popup and drops its views.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.view.View;

import com.selrolia.all.db.store.Measurement;

final class DateButtonClickListener implements View.OnClickListener {
    
    private DatePopup owner;
    
    DateButtonClickListener(DatePopup owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View btn) {
        if (owner.callback != null) {
            // The tag holds the Measurement that DatePopup.onLoaded attached to this button.
            Measurement record = (Measurement) btn.getTag();
            owner.callback.onMeasurementSelected(record.getRowId());
        }

        owner.popup.dismiss();
        owner.popup = null;
        owner.container = null;
    }
}
