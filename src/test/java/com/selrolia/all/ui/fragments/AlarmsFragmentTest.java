/*
 * Drives the reminders screen of MainActivity end to end under Robolectric, clicking through
 * creating, editing, switching off and on, and deleting reminders. Each test starts with a saved
 * user made active and the screen opened from the menu. Results are checked in three places: the
 * provider rows read back for that user, the alarms pending in the shadow AlarmManager that target
 * AlarmService, and the list rows after they are laid out. The list cursor arrives after the click
 * that changes it, so row checks poll through waitFor while the main looper is drained.
 */
package com.selrolia.all.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.services.AlarmService;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.rus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlarmsFragmentTest {
    private MainActivity activity;
    /**
     * Row id of the user saved in setup; stored() filters reminders by it so only this user's rows
     * are read.
     */
    private long uid;

    @Before
    public void openRemindersFromTheMenu() {
        // Saved and made active before the activity is built, and its row id is kept for the
        // user_id filter in stored().
        UserProfile user = new UserProfile().setName("Ann").setSex(1).save();
        uid = user.getRowId();
        SelroliaApp.getInstance().setActiveUser(user);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the reminders screen through the menu button, as a person would, so every test
        // starts on the list.
        click(activity.findViewById(R.id.imBtnScreenAlarms));
    }

    private void click(View v) {
        // Asserting the result of performClick fails the test when the view has no click listener;
        // idling afterwards runs whatever the click posted before the next check.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds at most, draining the main
        // looper each round so results posted back from other threads get delivered; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the list out and returns its first row, or null. */
    private View row() {
        ListView list = (ListView) view(R.id.alarmsList);
        // A ListView only creates its child rows during layout, and nothing lays it out here, so
        // it is measured and laid out at a fixed 480 by 800 before the first child is read; with
        // no rows getChildAt(0) gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private String rowName() {
        View row = row();
        // Null passes through so waitFor can keep polling until a row appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.tvAlarmsName)).getText().toString();
    }

    /** name, days, time, is_active of the user's reminders */
    private String stored() {
        // Reads the provider directly, ordered by rowid so several reminders come back in
        // insertion order; each row becomes "name,days,time,active;", for example
        // "Morning,1,07:05,1;", and no rows give the empty string.
        Cursor c = activity.getContentResolver().query(ReminderContract.CONTENT_URI,
                new String[]{"name", "days", "time", "is_active"}, "user_id = ?",
                new String[]{String.valueOf(uid)}, "rowid");
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            s.append(c.getString(0)).append(',').append(c.getInt(1)).append(',')
                    .append(c.getString(2)).append(',').append(c.getInt(3)).append(';');
        c.close();
        return s.toString();
    }

    private long alarmCount() {
        // Counts only pending alarms whose PendingIntent starts AlarmService, so alarms aimed at
        // any other component do not change the count.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getSavedIntent()
                        .getComponent().getClassName().equals(AlarmService.class.getName())).count();
    }

    private void fillForm(String name, int hour, int minute) {
        ((EditText) view(R.id.editAlarmsName)).setText(name);
        ((TimePicker) view(R.id.timePickerAlarms)).setCurrentHour(hour);
        ((TimePicker) view(R.id.timePickerAlarms)).setCurrentMinute(minute);
    }

    @Test
    public void menuOpensTheRemindersList() throws Exception {
        // The menu click must have put AlarmsFragment in the content frame, with the list shown
        // and the create form hidden.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.contentFrame)
                instanceof AlarmsFragment);
        assertEquals(View.VISIBLE, view(R.id.alarmsList).getVisibility());
        assertEquals(View.GONE, view(R.id.scrollAlarmCreate).getVisibility());
        ListView list = (ListView) view(R.id.alarmsList);
        // The adapter's cursor is set later than the screen opens, so the row count is checked
        // only once it exists; a fresh user has zero reminders.
        waitFor(() -> ((CursorAdapter) list.getAdapter()).getCursor() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void createNeedsAWeekdayThenListsTheReminder() throws Exception {
        click(view(R.id.btnCreateReminder));
        assertEquals(View.VISIBLE, view(R.id.scrollAlarmCreate).getVisibility());
        assertEquals(View.GONE, view(R.id.alarmsList).getVisibility());
        fillForm("Morning", 7, 5);
        click(view(R.id.btnSaveReminder));
        // Saving with no weekday selected is refused with the days_alarms toast, and nothing is
        // stored.
        assertEquals(activity.getString(R.string.days_alarms), ShadowToast.getTextOfLatestToast());
        assertEquals("", stored());

        fillForm("Morning", 7, 5);
        click(view(R.id.textAlarmFirstDayActive));
        // A day label toggles on each click: the third day is clicked twice and ends unselected,
        // leaving only the first day.
        click(view(R.id.textAlarmThirdDayActive));
        click(view(R.id.textAlarmThirdDayActive));
        click(view(R.id.btnSaveReminder));

        // The days value reads as a bit mask here: the first day alone stores 1, and the time 7
        // and 5 is stored zero-padded as 07:05.
        assertEquals("Morning,1,07:05,1;", stored());
        assertEquals(View.VISIBLE, view(R.id.alarmsList).getVisibility());
        // One active reminder gives exactly one alarm for AlarmService.
        assertEquals(1, alarmCount());
        waitFor(() -> "Morning".equals(rowName()));
        View row = row();
        assertEquals("07:05", ((TextView) row.findViewById(R.id.tvAlarmsTime)).getText().toString());
        // The selected first day is drawn on the row in the title_lables colour.
        assertEquals(activity.getResources().getColor(R.color.title_lables),
                ((TextView) row.findViewById(R.id.tvDay0)).getCurrentTextColor());
    }

    @Test
    public void editTurnOffAndOnCancelThenDelete() throws Exception {
        click(view(R.id.btnCreateReminder));
        fillForm("Pill", 21, 30);
        click(view(R.id.textAlarmSeventhDayActive));
        click(view(R.id.btnSaveReminder));
        waitFor(() -> "Pill".equals(rowName()));

        // Clicking the row's info area opens the form filled from the stored reminder.
        click(row().findViewById(R.id.infoLinear));
        assertEquals("Pill", ((EditText) view(R.id.editAlarmsName)).getText().toString());
        assertEquals(21, (int) ((TimePicker) view(R.id.timePickerAlarms)).getCurrentHour());
        ((EditText) view(R.id.editAlarmsName)).setText("Pills");
        click(view(R.id.textAlarmSixthDayActive));
        click(view(R.id.btnSaveReminder));
        // Adding the sixth day to the seventh gives 96, that is 32 + 64 in the days mask, while
        // time and active flag stay as they were.
        assertEquals("Pills,96,21:30,1;", stored());
        waitFor(() -> "Pills".equals(rowName()));

        // The icon switches the reminder off: is_active becomes 0 and its alarm is cancelled.
        click(row().findViewById(R.id.ivAlarmsIcon));
        assertEquals("Pills,96,21:30,0;", stored());
        assertEquals(0, alarmCount());
        // The row is rebuilt after the cursor reloads, so the test waits until the rebuilt row's
        // icon carries AlarmUncheckOnClickListener before the second click, which turns it back on
        // and schedules the alarm again.
        waitFor(() -> shadowOf((View) row().findViewById(R.id.ivAlarmsIcon)).getOnClickListener()
                instanceof AlarmUncheckOnClickListener);
        click(row().findViewById(R.id.ivAlarmsIcon));
        assertEquals("Pills,96,21:30,1;", stored());
        assertEquals(1, alarmCount());

        click(view(R.id.btnCreateReminder));
        // Cancelling the create form brings the list back.
        click(view(R.id.btnCancelReminder));
        assertEquals(View.VISIBLE, view(R.id.alarmsList).getVisibility());

        // Edit mode swaps the edit button for the complete button and shows a remove button on
        // each row.
        click(view(R.id.btnAlarmsEdit));
        assertEquals(View.VISIBLE, view(R.id.btnAlarmsComplete).getVisibility());
        assertEquals(View.GONE, view(R.id.btnAlarmsEdit).getVisibility());
        waitFor(() -> row().findViewById(R.id.btnRemoveReminder).getVisibility() == View.VISIBLE);
        // Removing deletes the stored row and its alarm, and the list ends with no rows.
        click(row().findViewById(R.id.btnRemoveReminder));
        assertEquals("", stored());
        assertEquals(0, alarmCount());
        waitFor(() -> row() == null);
    }
}
