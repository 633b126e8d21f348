/*
 * Runs whole measuring sessions through MainActivity with Stand attached over USB and
 * ShadowStandConnection installed, settling in real time because the app's waits use real time.
 * logIn resets the cached user count, saves and activates a user and starts the activity.
 * plugInStand then attaches the stand and waits until the USB helper reports its file system
 * ready. unplug detaches it and clears the two system properties some tests set before plugging
 * in. The tests cover a saved run, a start from the stand's own button, stopping with the run
 * button, a single-value signal file, a detach mid-run, and one direct call to
 * MeasureSession.applyDynamicsRules.
 */
package com.selrolia.all.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.MeasurementContract;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.MainFragment;
import com.selrolia.all.ui.fragments.MeasureState;
import com.selrolia.all.ui.fragments.RunMeasureFragmentNew;
import com.selrolia.all.ui.fragments.RunMeasureInfoFragment;
import com.selrolia.rus.R;
import com.selrolia.run.ShadowStandConnection;
import com.selrolia.run.Stand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Measuring runs with the stand stand-in plugged in; the app's waits are real time (a full run is about a minute). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandConnection.class)
public class MeasureSessionTest {
    private MainActivity activity;
    /**
     * The user is saved in logIn; its row id keys the "not_show_again" and "_lhthts" preferences
     * read below.
     */
    private UserProfile user;

    @Before
    public void logIn() {
        // Static fields outlive each test's fresh application, so the cached count is reset to -1
        // before a user is saved.
        ReflectionHelpers.setStaticField(UserContract.class, "cachedCount", -1);
        user = new UserProfile().setName("Ann").setSex(0).setBirthDate(1980, 4, 1).save();
        SelroliaApp.getInstance().setActiveUser(user);
        // The activity is built only after the user is active.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The stand is plugged in (its settings taken now) and recognised; the info screen is skipped if asked. */
    private void plugInStand(boolean skipInfo) throws InterruptedException {
        // The preference is committed before attaching, since the stand's settings are taken at
        // attach time. true skips the info screen.
        CalendarController.getPreferences().edit().putBoolean("not_show_again" + user.getRowId(), skipInfo).commit();
        Stand.attach(activity.getApplication());
        // This waits up to five seconds and fails the test if the file system never becomes ready.
        assertTrue(settleUntil(SelroliaApp.getInstance().getUsbHelper()::isFsReady, 5000));
        // past the run button's debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The stand is unplugged and the app closes its link, so no thread of this test reports into the next one. */
    @After
    public void unplug() {
        // The application object is used here because the activity may already be finishing when a
        // test ends.
        Stand.detach(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // Properties set by one test would otherwise reach the stand in the next test.
        System.clearProperty("app.signal");
        System.clearProperty("app.fnc");
    }

    /** Runs the main looper (its clock kept near the real one) while the app's threads work. */
    private static boolean settleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // The deadline is on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + maxMillis;
        // done is checked first, so a condition that already holds returns true without idling.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each round moves the paused looper's clock and real time forward by the same 50 ms.
            // Delayed tasks the app posts therefore fall due about when its background threads
            // expect them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return true;
    }

    private Fragment screen() {
        // The fragment in contentFrame is how each test tells which screen is showing.
        return activity.getFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int savedRows() {
        Cursor cursor = MeasurementContract.queryAll();
        int count = cursor.getCount();
        // The cursor is closed here so no test leaves it open.
        cursor.close();
        return count;
    }

    @Test
    public void runButtonMeasuresAndSavesOneResult() throws Exception {
        // false keeps the info screen, so the first click lands on RunMeasureInfoFragment.
        plugInStand(false);
        click(R.id.imBtnScreenRunMeasure);
        assertTrue(screen() instanceof RunMeasureInfoFragment);
        // Ticking the checkbox is what stores the "not_show_again" flag asserted true below.
        click(R.id.checkBoxShow);
        click(R.id.btnRunMeasure);
        assertTrue(screen() instanceof RunMeasureFragmentNew);
        assertEquals(MeasureState.STARTED, ((RunMeasureFragmentNew) screen()).getState());
        assertTrue(CalendarController.getPreferences().getBoolean("not_show_again" + user.getRowId(), false));
        // The alarms button stays disabled while a measure runs.
        assertFalse(activity.findViewById(R.id.imBtnScreenAlarms).isEnabled());

        // The test waits up to three minutes of real time for the end-of-measure dialog, found by
        // its tag.
        assertTrue(settleUntil(() -> activity.getFragmentManager()
                .findFragmentByTag("tag_dialog_end_measure") != null, 180000));
        assertEquals(1, savedRows());
        // Only the first value of the third series is checked, and it must lie between 1 and 5.
        int mainScore = Measurement.findLatest().getThirdSeries()[0];
        assertTrue(mainScore >= 1 && mainScore <= 5);
        // The run writes the user's "_lhthts" key. MainActivityTest sets this same key to a past
        // time to drive its next-measure timer.
        assertTrue(CalendarController.getPreferences().contains(Long.toHexString(user.getRowId()) + "_lhthts"));

        DialogFragment end = (DialogFragment) activity.getFragmentManager().findFragmentByTag("tag_dialog_end_measure");
        ((AlertDialog) end.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.imBtnScreenAlarms).isEnabled());
    }

    /** The stand's own start button starts a measure; a stand that leaves the function reads unanswered ends it. */
    @Test
    public void standButtonStartsMeasureAndMissingFunctionAnswerEndsIt() throws Exception {
        // This is set before plugInStand, because the stand takes its settings when attached.
        System.setProperty("app.fnc", "off");
        final StringBuilder errors = new StringBuilder();
        // The receiver collects the "error" text of each USB_EVENT broadcast whose "event" extra
        // is 4, each ended by ';'.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("event", 0) == 4) {
                    errors.append(intent.getStringExtra("error")).append(';');
                }
            }
        }, new IntentFilter("com.selrolia.all.USB_EVENT"));
        // Skipping the info screen lets the stand's button go straight to the measure screen.
        plugInStand(true);
        Stand.pressStartButton();
        assertTrue(settleUntil(() -> screen() instanceof RunMeasureFragmentNew, 3000));
        assertEquals(MeasureState.STARTED, ((RunMeasureFragmentNew) screen()).getState());
        assertTrue(SelroliaApp.getInstance().getUsbHelper().getSerialIo().isMeasuring());

        // This waits up to three minutes for the run to end and the main screen to return.
        assertTrue(settleUntil(() -> screen() instanceof MainFragment, 180000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.detach_devise_from_measure_lost), shadowOf(dialog).getMessage().toString());
        // The first error reported names measure 1.
        assertTrue(errors.toString().startsWith("Problem with additional data in 1 measure;"));
        // the other two measures are processed and fail the same way
        assertTrue(settleUntil(() -> errors.toString().contains("in 3 measure"), 15000));
        // None of the three failed measures leaves a saved row.
        assertEquals(0, savedRows());
    }

    @Test
    public void runButtonDuringMeasureStopsIt() throws Exception {
        // The info screen is skipped, so the first click opens the measure screen directly.
        plugInStand(true);
        click(R.id.imBtnScreenRunMeasure);
        RunMeasureFragmentNew measure = (RunMeasureFragmentNew) screen();
        assertEquals(MeasureState.STARTED, measure.getState());
        // One second of looper time passes before the second click so the run button's debounce
        // does not swallow it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        click(R.id.imBtnScreenRunMeasure);
        assertEquals(MeasureState.STOPPING, measure.getState());
        assertFalse(SelroliaApp.getInstance().getUsbHelper().getSerialIo().isMeasuring());
        // The stop is also reported by the cant_start toast.
        assertEquals(activity.getString(R.string.msg_main_activity_cant_start), ShadowToast.getTextOfLatestToast());
        Button stop = (Button) activity.findViewById(R.id.btnStopMeasure);
        // While stopping, the stop button is disabled and shows the run label.
        assertFalse(stop.isEnabled());
        assertEquals(activity.getString(R.string.btn_run_m_info_run), stop.getText().toString());
        // Ten seconds of looper time complete the stop and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MeasureState.STOPPED, measure.getState());
        assertTrue(stop.isEnabled());
    }

    @Test
    public void flatSignalShowsArtefactDialog() throws Exception {
        // The temp file holds a single line with one value, and "app.signal" points the stand at
        // it.
        File flat = File.createTempFile("flat", ".txt");
        Files.write(flat.toPath(), "2048\n".getBytes());
        System.setProperty("app.signal", flat.getPath());
        // An array is used so the receiver's anonymous class can update the count.
        final int[] cancels = {0};
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts whose "etap" extra equals the Canceled ordinal are counted.
                if (intent.getIntExtra("etap", -1) == MeasureEvent.Canceled.ordinal()) cancels[0]++;
            }
        }, new IntentFilter("com.selrolia.all.USB_EVENT"));
        plugInStand(true);
        click(R.id.imBtnScreenRunMeasure);
        RunMeasureFragmentNew measure = (RunMeasureFragmentNew) screen();

        // This waits up to 20 seconds for the artefact check to move the screen to STOPPING.
        assertTrue(settleUntil(() -> measure.getState() == MeasureState.STOPPING, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_run_m_artefacts), shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MeasureState.STOPPED, measure.getState());
        assertTrue(activity.findViewById(R.id.btnStopMeasure).isEnabled());
        // the stand is not started again: its stop answer is the only cancel
        assertFalse(settleUntil(() -> cancels[0] > 1, 5000));
        // settleUntil returned false after five seconds, and exactly one cancel was seen.
        assertEquals(1, cancels[0]);
    }

    /** A listed system whose value fell after the first measure and then held, with the patterns 1, 3, 1, turns favourable. */
    @Test
    public void dynamicsRulesMarkAFavourableFall() {
        // The session is built directly on the USB helper with no activity flow, and its fields
        // are set by hand.
        MeasureSession session = new MeasureSession(SelroliaApp.getInstance().getUsbHelper());
        // The entry at index 13 of the nosology list supplies a system name that is on the list.
        String name = (String) CalendarController.getNosologyList().get(13);
        // The three rows hold values 10, 8 and 8, so the value falls after the first measure and
        // then holds.
        session.resultTables = new ArrayList(Arrays.asList(table("10", "1,3,2,2", name),
                table("8", "1,3,2,3", name), table("8", "1,3,2,2", name)));
        // The flag starts at 3 and must end at 1; the four classifications start at zero.
        session.flagsA = new int[]{3};
        session.classifications = new int[4];
        MeasureSession.applyDynamicsRules(session);
        assertEquals(1, session.flagsA[0]);
    }

    /** One row: value, pattern, system name, level. */
    private static ArrayList table(String value, String pattern, String name) {
        ArrayList table = new ArrayList();
        for (String cell : new String[]{value, pattern, name, "3"})
            table.add(new ArrayList(Collections.singletonList(cell)));
        return table;
    }

    @Test
    public void detachDuringMeasureShowsDialogAndDefaultScreen() throws Exception {
        plugInStand(true);
        final boolean[] streaming = {false};
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The |= keeps the flag true once any broadcast's "etap" equals the CmdWrkMeasREAD
                // ordinal.
                streaming[0] |= intent.getIntExtra("etap", -1) == MeasureEvent.CmdWrkMeasREAD.ordinal();
            }
        }, new IntentFilter("com.selrolia.all.USB_EVENT"));
        click(R.id.imBtnScreenRunMeasure);
        assertTrue(screen() instanceof RunMeasureFragmentNew);

        // Detaching only after data starts streaming makes the detach fall inside a running
        // measure.
        assertTrue(settleUntil(() -> streaming[0], 10000));
        Stand.detach(activity.getApplication());
        assertTrue(settleUntil(() -> screen() instanceof MainFragment, 3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.detach_devise_from_measure_lost), shadowOf(dialog).getMessage().toString());
        // With the stand gone, the run button stays disabled on the main screen.
        assertFalse(activity.findViewById(R.id.imBtnScreenRunMeasure).isEnabled());
    }
}
