/*
 * Shows the active user's reminders in a list, plus a form for creating or editing one. The screen
 * switches between four states kept in the static field state. onCreate sets the SELECTED state;
 * onActivityCreated then finds the views, gives listeners this fragment, draws the current state
 * with showState and starts loader 0. That loader's cursor is wrapped in RowIdCursor and handed to
 * the list adapter. The seven weekday views carry a "1" or "0" tag that setDaysState and toggleDay
 * write and saveAlarm reads back into a WeekdayMask. saveAlarm then inserts or updates a Reminder
 * and cancels and reschedules alarms through AlarmScheduler.
 */
package com.selrolia.all.ui.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.alarm.AlarmScheduler;
import com.selrolia.all.alarm.WeekdayMask;
import com.selrolia.all.db.store.Reminder;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.db.store.RowIdCursor;
import com.selrolia.rus.R;

import java.util.Calendar;

public class AlarmsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private LinearLayout mainHeaderLayout;
    private LinearLayout secondHeaderLayout;
    private ScrollView createScrollView;
    private Button createButton;
    private Button completeButton;
    private Button cancelButton;
    private Button saveButton;
    private LinearLayout bottomButtonsLayout;
    private Button editButton;
    private ListView alarmsListView;

    /**
     * The reminder open in the form; null means the next saveAlarm inserts a new Reminder instead
     * of updating this one.
     */
    Reminder currentAlarm;
    EditText nameEdit;
    TimePicker timePicker;

    /**
     * The seven weekday toggles, first to seventh, matching mask positions 0 to 6; their tag
     * string, not their colour, is what saveAlarm reads.
     */
    TextView firstDayView;
    TextView secondDayView;
    TextView thirdDayView;
    TextView fourthDayView;
    TextView fifthDayView;
    TextView sixthDayView;
    TextView seventhDayView;

    /**
     * Static, so one value is shared by every instance of this fragment; onCreate resets it to
     * SELECTED_STATE and showState reads it to pick the layout.
     */
    static AlarmState state;

    /**
     * Starts with a null cursor and is filled in onLoadFinished.
     */
    private AlarmsCursorAdapter alarmsAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before showState runs at the end of this method, because every list state calls
        // notifyDataSetInvalidated on it.
        alarmsAdapter = new AlarmsCursorAdapter(this, activity, null, 0);

        mainHeaderLayout = (LinearLayout) getView().findViewById(
                R.id.mainHeader);
        secondHeaderLayout = (LinearLayout) getView().findViewById(
                R.id.secondHeader);
        createScrollView = (ScrollView) getView().findViewById(
                R.id.scrollAlarmCreate);
        createButton = (Button) getView().findViewById(R.id.btnCreateReminder);
        completeButton = (Button) getView().findViewById(
                R.id.btnAlarmsComplete);
        timePicker = (TimePicker) getView().findViewById(R.id.timePickerAlarms);
        timePicker.setIs24HourView(true);
        nameEdit = (EditText) getView().findViewById(R.id.editAlarmsName);
        nameEdit.setOnEditorActionListener(new EditorDoneListener(this));

        editButton = (Button) getView().findViewById(R.id.btnAlarmsEdit);
        editButton.setOnClickListener(new AlarmsDeletedStateListener(this));

        firstDayView = (TextView) getView().findViewById(
                R.id.textAlarmFirstDayActive);
        firstDayView.setOnClickListener(new FirstDayClickListener(this));
        secondDayView = (TextView) getView().findViewById(
                R.id.textAlarmSecondDayActive);
        secondDayView.setOnClickListener(new SecondDayClickListener(this));
        thirdDayView = (TextView) getView().findViewById(
                R.id.textAlarmThirdDayActive);
        thirdDayView.setOnClickListener(new ThirdDayClickListener(this));
        fourthDayView = (TextView) getView().findViewById(
                R.id.textAlarmFourthDayActive);
        fourthDayView.setOnClickListener(new FourthDayClickListener(this));
        fifthDayView = (TextView) getView().findViewById(
                R.id.textAlarmFifthDayActive);
        fifthDayView.setOnClickListener(new FifthDayClickListener(this));
        sixthDayView = (TextView) getView().findViewById(
                R.id.textAlarmSixthDayActive);
        sixthDayView.setOnClickListener(new SixthDayClickListener(this));
        seventhDayView = (TextView) getView().findViewById(
                R.id.textAlarmSeventhDayActive);
        seventhDayView.setOnClickListener(new SeventhDayClickListener(this));

        completeButton.setOnClickListener(new AlarmsSelectedStateListener(this));
        createButton.setOnClickListener(new AlarmsCreatedStateListener(this));

        cancelButton = (Button) getView().findViewById(R.id.btnCancelReminder);
        cancelButton
                .setOnClickListener(new AlarmsCancelListener(this));
        saveButton = (Button) getView().findViewById(R.id.btnSaveReminder);
        saveButton.setOnClickListener(new AlarmsSaveListener(this));

        bottomButtonsLayout = (LinearLayout) getView().findViewById(
                R.id.bottomButtons);

        alarmsListView = (ListView) getView().findViewById(R.id.alarmsList);
        alarmsListView.setAdapter(alarmsAdapter);

        // Must come after all views are found, since each state touches them. Passing null means
        // an EDITED state would not refill the form; normally state is SELECTED here because
        // onCreate just set it.
        showState(null);

        // restartLoader drops any earlier loader with id 0 so the query is built again in
        // onCreateLoader for the current user.
        getActivity().getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        AlarmsFragment.state = AlarmState.SELECTED_STATE;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query is scoped to the row id of the fragment's user, so reminders of other profiles
        // never reach the adapter.
        return ReminderContract.loaderForUser(getActivity(),
                this.user.getRowId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_alarms, container, false);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
            Bundle savedInstanceState) {
        // Removes this fragment when it is inflated from a layout
        final FragmentManager fragmentManager = getFragmentManager();
        // getFragmentManager can be null when the fragment is not attached yet, so removal is
        // skipped then.
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commit();
        }

        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader's cursor is wrapped in RowIdCursor before the adapter sees it, so the adapter
        // reads rows through that wrapper.
        this.alarmsAdapter.swapCursor(new RowIdCursor(cursor));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Under the LoaderCallbacks contract the old cursor is about to be closed, so the adapter
        // must drop its reference here.
        this.alarmsAdapter.swapCursor(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is added to the bundle; the screen state lives in the static field, and onCreate
        // resets it on the next creation.
        super.onSaveInstanceState(outState);
    }

    /**
     * Copies the first seven entries of daysMask onto the weekday views, so the array needs at
     * least seven elements. true gives tag "1", the active background and white text; false gives
     * tag "0", the inactive background and btn_normal text. These tags must match the strings
     * toggleDay and saveAlarm compare against.
     */
    private void setDaysState(boolean[] daysMask) {

        if (daysMask[0]) {
            firstDayView.setTag("1");
            firstDayView.setBackgroundResource(R.drawable.bg_day_active);
            firstDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            firstDayView.setTag("0");
            firstDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            firstDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[1]) {
            secondDayView.setTag("1");
            secondDayView.setBackgroundResource(R.drawable.bg_day_active);
            secondDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            secondDayView.setTag("0");
            secondDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            secondDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[2]) {
            thirdDayView.setTag("1");
            thirdDayView.setBackgroundResource(R.drawable.bg_day_active);
            thirdDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            thirdDayView.setTag("0");
            thirdDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            thirdDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[3]) {
            fourthDayView.setTag("1");
            fourthDayView.setBackgroundResource(R.drawable.bg_day_active);
            fourthDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            fourthDayView.setTag("0");
            fourthDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            fourthDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[4]) {
            fifthDayView.setTag("1");
            fifthDayView.setBackgroundResource(R.drawable.bg_day_active);
            fifthDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            fifthDayView.setTag("0");
            fifthDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            fifthDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[5]) {
            sixthDayView.setTag("1");
            sixthDayView.setBackgroundResource(R.drawable.bg_day_active);
            sixthDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            sixthDayView.setTag("0");
            sixthDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            sixthDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }

        if (daysMask[6]) {
            seventhDayView.setTag("1");
            seventhDayView.setBackgroundResource(R.drawable.bg_day_active);
            seventhDayView.setTextColor(activity.getResources().getColor(
                    R.color.white));
        } else {
            seventhDayView.setTag("0");
            seventhDayView.setBackgroundResource(R.drawable.bg_day_deactive);
            seventhDayView.setTextColor(activity.getResources().getColor(
                    R.color.btn_normal));
        }
    }

    /**
     * The argument is used only in EDITED_STATE; the list states and CREATED_STATE clear
     * this.currentAlarm so that a later save cannot overwrite an old reminder.
     */
    private void showState(Reminder currentAlarm) {
        switch (AlarmsFragment.state) {
            case SELECTED_STATE:
                this.currentAlarm = null;
                completeButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                mainHeaderLayout.setVisibility(View.VISIBLE);
                secondHeaderLayout.setVisibility(View.GONE);
                createScrollView.setVisibility(View.GONE);
                bottomButtonsLayout.setVisibility(View.GONE);
                alarmsListView.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.VISIBLE);
                alarmsAdapter.notifyDataSetInvalidated();
                break;
            // Same list view as SELECTED, but the create and edit buttons are hidden and the
            // complete button is shown in their place.
            case DELETED_STATE:
                this.currentAlarm = null;
                editButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.VISIBLE);
                mainHeaderLayout.setVisibility(View.VISIBLE);
                secondHeaderLayout.setVisibility(View.GONE);
                createScrollView.setVisibility(View.GONE);
                alarmsListView.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.GONE);
                alarmsAdapter.notifyDataSetInvalidated();
                bottomButtonsLayout.setVisibility(View.GONE);
                break;
            // A blank form: current hour and minute, empty name and all days off, because
            // WeekdayMask(0) yields seven false entries.
            case CREATED_STATE:
                this.currentAlarm = null;
                mainHeaderLayout.setVisibility(View.GONE);
                secondHeaderLayout.setVisibility(View.VISIBLE);
                alarmsListView.setVisibility(View.GONE);
                createButton.setVisibility(View.GONE);
                createScrollView.setVisibility(View.VISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);

                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);

                nameEdit.setText("");

                WeekdayMask mask = new WeekdayMask(0);
                setDaysState(mask.toBooleanArray());
                break;
            // The form is shown either way, but it is filled and currentAlarm is replaced only for
            // a non-null reminder; with null, the previous form contents and currentAlarm stay.
            case EDITED_STATE:
                mainHeaderLayout.setVisibility(View.GONE);
                secondHeaderLayout.setVisibility(View.VISIBLE);
                alarmsListView.setVisibility(View.GONE);
                createButton.setVisibility(View.GONE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                createScrollView.setVisibility(View.VISIBLE);

                if (null != currentAlarm) {
                    this.currentAlarm = currentAlarm;
                    nameEdit.setText(currentAlarm.getName());
                    // The stored time is "HH:mm", as saveAlarm writes it; for example "07:05"
                    // splits into "07" and "05", giving hour 7 and minute 5.
                    String[] time = currentAlarm.getTime().split(":");
                    timePicker.setCurrentHour(Integer.parseInt(time[0]));
                    timePicker.setCurrentMinute(Integer.parseInt(time[1]));

                    WeekdayMask m = new WeekdayMask(currentAlarm.getDays());
                    setDaysState(m.toBooleanArray());
                }
                break;
            default:
                break;
        }
    }

    /** Toggles a weekday view between the active ("1") and inactive ("0") state */
    static void toggleDay(AlarmsFragment fragment, View view) {
        // Needs a non-null tag, which setDaysState supplies whenever a form state is drawn;
        // resources come from the application context because this helper is static.
        if (view.getTag().equals("0")) {
            view.setTag("1");
            view.setBackgroundResource(R.drawable.bg_day_active);
            ((TextView) view).setTextColor(SelroliaApp.getInstance()
                    .getApplicationContext().getResources()
                    .getColor(R.color.white));
        } else {
            view.setTag("0");
            view.setBackgroundResource(R.drawable.bg_day_deactive);
            ((TextView) view).setTextColor(SelroliaApp.getInstance()
                    .getApplicationContext().getResources()
                    .getColor(R.color.btn_normal));
        }
    }

    /**
     * Sets the static state before drawing, because showState reads it to choose the EDITED branch
     * and fill the form from alarm.
     */
    static void editAlarm(AlarmsFragment fragment, Reminder alarm) {
        AlarmsFragment.state = AlarmState.EDITED_STATE;
        fragment.showState(alarm);
    }

    /**
     * Redraws whatever state is currently stored, with no reminder, so an EDITED state would keep
     * the form as it is.
     */
    static void resetState(AlarmsFragment fragment, Reminder alarm) {
        fragment.showState(null);
    }

    /** Creates a new reminder or updates the edited one from the form values */
    static void saveAlarm(AlarmsFragment fragment) {
        // Bits start cleared and only days tagged "1" are set; for example, first and third views
        // active set positions 0 and 2.
        WeekdayMask mask = new WeekdayMask(0);
        if (fragment.firstDayView.getTag().equals("1")) {
            mask.setDay(0, true);
        }
        if (fragment.secondDayView.getTag().equals("1")) {
            mask.setDay(1, true);
        }
        if (fragment.thirdDayView.getTag().equals("1")) {
            mask.setDay(2, true);
        }
        if (fragment.fourthDayView.getTag().equals("1")) {
            mask.setDay(3, true);
        }
        if (fragment.fifthDayView.getTag().equals("1")) {
            mask.setDay(4, true);
        }
        if (fragment.sixthDayView.getTag().equals("1")) {
            mask.setDay(5, true);
        }
        if (fragment.seventhDayView.getTag().equals("1")) {
            mask.setDay(6, true);
        }

        // With no day selected, only a toast is shown: nothing is stored and state stays as it
        // was, so the form remains open.
        if (mask.getDays() == 0) {
            CalendarController.showToast(fragment.activity, R.string.days_alarms);
        } else {
            int minute = fragment.timePicker.getCurrentMinute();
            int hour = fragment.timePicker.getCurrentHour();
            // Pads single digits so the text always has two digits per part; hour 7 and minute 5
            // give "07:05", while 14 and 30 give "14:30".
            String minuteText = minute >= 0 && minute <= 9
                    ? "0".concat(String.valueOf(minute)) : String.valueOf(minute);
            String hourText = hour >= 0 && hour <= 9
                    ? "0".concat(String.valueOf(hour)) : String.valueOf(hour);
            String time = hourText + ":" + minuteText;
            String name = fragment.nameEdit.getText().toString();

            // A null currentAlarm, as left by CREATED_STATE, means a new active Reminder for this
            // user; otherwise the edited object is changed in place and always re-activated.
            if (fragment.currentAlarm == null) {
                Reminder alarm = new Reminder(fragment.user.getRowId(),
                        name, mask.getDays(), time, true);
                ReminderContract.insert(fragment.activity, alarm);
            } else {
                fragment.currentAlarm.setName(name);
                fragment.currentAlarm.setDays(mask.getDays());
                fragment.currentAlarm.setTime(time);
                fragment.currentAlarm.setActive(true);
                ReminderContract.update(fragment.activity, fragment.currentAlarm);
            }

            // Returns the static state to the list view and reschedules alarms; this method does
            // not call showState itself.
            AlarmsFragment.state = AlarmState.SELECTED_STATE;
            fragment.refreshAlarms();
        }
    }

    /**
     * Cancels through AlarmScheduler before scheduling again, so the schedule is rebuilt after
     * every successful save.
     */
    final void refreshAlarms() {
        AlarmScheduler.cancelAlarms(activity);
        AlarmScheduler.scheduleAlarms(activity);
    }
}
