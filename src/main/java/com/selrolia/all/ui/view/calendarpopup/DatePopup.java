/*
 * show builds a popup window around a freshly inflated layout and asks the loader for one day's
 * measurements. The loader answers through onLoaded, which adds one button per measurement to that
 * layout. The window is returned before any button exists, so it fills in after the load
 * completes. The callback, container and popup fields are package-visible because
 * DateButtonClickListener reads the callback and clears the popup and container after a click.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selrolia.all.db.store.LoadListener;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.rus.R;
import com.ralrazo.widget.CalendarController;

import java.util.Calendar;

/**
 * Popup that lists one day's measurements as buttons. A click reports the measurement's row id
 * through MeasurementCallback.
 */
public final class DatePopup implements LoadListener {

    private Activity activity;

    private final RecordLoader dataSource;

    MeasurementCallback callback;

    ViewGroup container;

    PopupWindow popup;

    /**
     * Row id whose button is marked selected; each measurement's getRowId is compared against it.
     */
    private long selectedId;


    public DatePopup(Activity activity, RecordLoader dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    /**
     * This must run before onLoaded, because onLoaded adds its buttons into the container created
     * here.
     */
    public final PopupWindow show(Calendar calendar, long selectedId, MeasurementCallback callback) {
        this.selectedId = selectedId;
        this.callback = callback;

        container = (ViewGroup) LayoutInflater
            .from(activity)
            .inflate(R.layout.popup_measure_date, null);

        // Width comes from dp96, the height wraps the content, and false keeps the popup
        // non-focusable.
        popup = new PopupWindow(
            container,
            activity.getResources().getDimensionPixelOffset(R.dimen.dp96),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        );

        // This instance is passed as the listener, so the result arrives in onLoaded below.
        dataSource.loadDay(calendar.getTimeInMillis(), this);
        return popup;
    }

    @Override
    public final void onLoaded(Measurement[] result) {
        // A null result counts as no measurements, so the popup stays empty.
        if (result == null) {
            result = new Measurement[0];
        }
        if (result != null && result.length > 0) {
            // All buttons share one listener instance, which finds each measurement through the
            // clicked button's tag.
            View.OnClickListener clickListener = new DateButtonClickListener(this);

            LayoutInflater inflater = LayoutInflater.from(activity);

            // Every button gets the same params: full width and 35 dp high, converted to pixels
            // for the current screen.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CalendarController.dpToPx(activity.getResources(), 35.0F)
            );

            Button button;
            for (Measurement measurement : result) {
                button = (Button) inflater.inflate(R.layout.popup_layout_item_btn, null);
                button.setLayoutParams(params);
                button.setTag(measurement);
                button.setText(measurement.formatTime());

                // Only the button whose row id equals selectedId is marked selected; with no
                // match, none is.
                if (selectedId == measurement.getRowId()) {
                    button.setSelected(true);
                }

                button.setOnClickListener(clickListener);
                container.addView(button);
            }
        }
    }
}
