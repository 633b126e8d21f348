/*
 * Checks how MainActivity reacts to the measuring stand under Robolectric, with
 * ShadowStandConnection in place of the device connection. Three cases are covered: a stand
 * attached while a logged-in main screen is up, a stand reporting a serial the app rejects, and no
 * stand at all. Stand.attach and Stand.detach drive the plugging, and waitFor then drains the main
 * looper until the outcome reaches the screen. Before each test a UserContract static is reset;
 * after it the stand is detached and the app.serial property cleared, so neither carries into the
 * next test.
 */
package com.selrolia.all.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The stand is tracked: attach broadcast, serial driver, serial number read and checked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandConnection.class)
public class UsbPortTest {

    @Before
    public void resetStatics() {
        // This static outlives a test in the same JVM, so it is reset before every test.
        ReflectionHelpers.setStaticField(UserContract.class, "cachedCount", -1);
    }

    @After
    public void unplug() {
        Stand.detach(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // unknownSerialShowsWrongSerialDialog sets this property. Clearing it lets the other tests
        // run with the stand's default serial.
        System.clearProperty("app.serial");
    }

    /** The stand is plugged in while the main screen of a logged-in user is shown. */
    static MainActivity startWithStand() throws InterruptedException {
        SelroliaApp.getInstance().setActiveUser(new UserProfile().setName("Ann").setSex(0).save());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stand is attached only after the first idle, so it arrives while the main screen is
        // already shown.
        Stand.attach(activity.getApplication());
        return activity;
    }

    /** Runs the main looper until the stand's answer has reached the screen; fails after ten seconds. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The assertion inside the loop ends the wait with the named step once the ten seconds
            // have passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void supportedStandEnablesRunButton() throws Exception {
        MainActivity activity = startWithStand();
        UsbPort port = SelroliaApp.getInstance().getUsbHelper();
        waitFor("the run button", () -> activity.findViewById(R.id.imBtnScreenRunMeasure).isEnabled());

        // With app.serial unset, this is the serial the test expects the port to have read.
        assertEquals(0xA2000000, port.getSerialNumber());
        assertTrue(port.isFsReady());
        assertFalse(port.isFsActive());
        assertTrue(activity.findViewById(R.id.imBtnScreenRunMeasure).isEnabled());
    }

    @Test
    public void unknownSerialShowsWrongSerialDialog() throws Exception {
        // A serial the app rejects: the run button stays disabled and the wrong-serial dialog
        // appears.
        System.setProperty("app.serial", "01000000");
        MainActivity activity = startWithStand();
        String wrongSerial = activity.getString(R.string.msg_dialog_wrong_serial_number);
        waitFor("the wrong-serial dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && wrongSerial.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        assertFalse(SelroliaApp.getInstance().getUsbHelper().isFsReady());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.findViewById(R.id.imBtnScreenRunMeasure).isEnabled());
    }

    @Test
    public void noStandShowsDetachDialog() {
        // No stand is attached here, so the first idle already leaves the detach dialog showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.detach_devise_from_measure),
                shadowOf(dialog).getMessage().toString());
    }
}
