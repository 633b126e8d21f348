/*
 * createView inflates the popup layout and requests one month of measurements; onLoaded then acts
 * according to the current mode. In day mode the first result builds a CalendarView with the
 * measured days highlighted and attaches DayClickListener and CalendarSelectListener. Later
 * day-mode results only refresh the highlights. In options mode, set by a day tap, the day's
 * measurements fill a grid of OptionAdapter cells inside that day's option container. Most fields
 * are package-visible because those listeners read and write them.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selrolia.all.db.store.LoadListener;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.all.ui.view.calendar.CalendarView;
import com.selrolia.rus.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class MeasureCalendarPopup implements LoadListener {

    private Activity activity;

    final RecordLoader dataSource;

    CalendarView calendarView;

    ViewGroup container;

    ViewGroup optionContainer;

    PopupWindow popup;

    DateCallback callback;

    Calendar calendar;


    final static int MODE_MEASURE_DAY = 0;

    final static int MODE_MEASURE_OPTIONS = 1;

    /**
     * The mode is set before each load request so that onLoaded knows whether the result is a
     * month or a single day.
     */
    int mode;

    /**
     * The day view tapped last; tapping it again collapses its options.
     */
    View selectedView;


    public MeasureCalendarPopup(Activity activity, DateCallback callback, RecordLoader dataSource) {
        this.activity = activity;
        this.callback = callback;
        this.dataSource = dataSource;
    }

    /**
     * Maps each measurement to its day of month and keeps repeats, so two readings on the 5th give
     * [5, 5].
     */
    private static int[] toDayArray(List<Measurement> measures) {
        int[] days = new int[measures.size()];

        for (int n = 0; n < days.length; n++) {
            days[n] = measures.get(n).getDayOfMonth();
        }

        return days;
    }

    public final View createView(long timestamp) {
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_measure_calendar, null);
        // The new container gets a calendar of its own.
        mode = MODE_MEASURE_DAY;
        calendarView = null;
        dataSource.loadMonth(timestamp, this);
        return container;
    }

    @Override
    public final void onLoaded(Measurement[] result) {
        // A null result counts as empty.
        List<Measurement> dates = Arrays.asList(result == null ? new Measurement[0] : result);

        if (mode == MODE_MEASURE_DAY) {
            // An existing calendar, for example after a month change, only gets new highlights, so
            // it is not added to the container twice.
            if (calendarView != null) {
                calendarView.setHighlightedDays(toDayArray(dates));
            } else {
                calendarView = new CalendarView(activity, toDayArray(dates), dataSource);

                calendarView.setOnDaySelectedListener(new DayClickListener(this));

                calendarView.setListener(new CalendarSelectListener(this));

                container.addView(calendarView);
            }
        }

        // An empty day result, or a result with no option container, adds nothing, so the option
        // area stays blank.
        if (mode == MODE_MEASURE_OPTIONS && optionContainer != null && dates.size() > 0) {
            OptionAdapter adapter = new OptionAdapter(this, activity, dates, 1);

            GridView gridView = (GridView) LayoutInflater
                .from(activity)
                .inflate(R.layout.popup_measure_calendar_option, null);

            gridView.setAdapter(adapter);

            // A click on a cell hands the measurement to the callback and tears the popup down.
            gridView.setOnItemClickListener(new OptionItemClickListener(this));

            optionContainer.addView(gridView);
        }
    }
}
