/*
 * Checks MainActivity's screen navigation under Robolectric. The shared helpers start the
 * activity, idle the main looper after each action, and read the fragment in contentFrame, which
 * is how every test sees the current screen. resetStatics clears the cached user count and god
 * mode before each test, because static fields survive between tests. The tests cover an empty
 * database, the bottom menu, the right-menu flags, Back on each screen, the help list, and a run
 * button gated by the next-measure timer, where attachReadyStand registers a USB device with the
 * app's helper.
 */
package com.selrolia.all.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.fragments.HelpFragment;
import com.selrolia.all.ui.fragments.MainFragment;
import com.selrolia.all.ui.fragments.MeasureTabsFragment;
import com.selrolia.all.ui.fragments.RunMeasureFragmentNew;
import com.selrolia.all.ui.fragments.RunMeasureInfoFragment;
import com.selrolia.all.ui.fragments.UserEditFragment;
import com.selrolia.all.ui.fragments.UserLoginFragment;
import com.selrolia.all.ui.fragments.UserNewFragment;
import com.selrolia.rus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(UserContract.class, "cachedCount", -1);
        // This is reset so no earlier test can leave it on.
        SelroliaApp.godModeEnabled = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup() runs the activity to the resumed state, and idle then runs whatever it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.contentFrame);
    }

    static UserProfile newUser() {
        return new UserProfile().setName("Ann").setSex(0).save();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void emptyDatabaseShowsNewUserScreen() {
        // With no saved user the new-user screen opens, and only the help button is enabled.
        MainActivity activity = start();

        assertTrue(screen(activity) instanceof UserNewFragment);
        assertFalse(activity.findViewById(R.id.imBtnScreenMain).isEnabled());
        assertFalse(activity.findViewById(R.id.imBtnScreenAlarms).isEnabled());
        assertTrue(activity.findViewById(R.id.imBtnScreenHelp).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.loRightMenu).getVisibility());
    }

    @Test
    public void mainMenuOpensScreens() {
        MainActivity activity = start();
        SelroliaApp.getInstance().setActiveUser(newUser());
        // A null argument opens the default screen, which for an active user is MainFragment.
        activity.showFragment(null);
        idle();
        assertTrue(screen(activity) instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blockMainUserInfo).getVisibility());

        click(activity, R.id.imBtnScreenResults);
        assertTrue(screen(activity) instanceof MeasureTabsFragment);
        assertTrue(activity.findViewById(R.id.imBtnScreenResults).isSelected());
        assertFalse(activity.findViewById(R.id.imBtnScreenMain).isSelected());

        click(activity, R.id.imBtnScreenUsersEdit);
        assertTrue(screen(activity) instanceof UserEditFragment);
        click(activity, R.id.imBtnScreenMain);
        assertTrue(screen(activity) instanceof MainFragment);

        // The users button logs out: the active user is cleared and results become unavailable.
        click(activity, R.id.imBtnScreenUsers);
        assertTrue(screen(activity) instanceof UserLoginFragment);
        assertNull(SelroliaApp.getInstance().getActiveUser());
        assertFalse(activity.findViewById(R.id.imBtnScreenResults).isEnabled());
    }

    @Test
    public void rightMenuFlagBits() {
        MainActivity activity = start();
        View graph = activity.findViewById(R.id.btnTabGraph);
        View journal = activity.findViewById(R.id.btnTabJournal);
        View mail = activity.findViewById(R.id.btnRightMenuMail);
        View delete = activity.findViewById(R.id.btnRightMenuDel);

        // After 43, graph is selected and enabled, journal is enabled but not selected, and mail
        // and delete are disabled.
        activity.setRightMenuFlags(43);
        assertTrue(graph.isSelected() && graph.isEnabled());
        assertTrue(!journal.isSelected() && journal.isEnabled());
        assertFalse(mail.isEnabled() || delete.isEnabled());

        // After this call graph is off, while journal, mail and delete are enabled and none of
        // them is selected.
        activity.updateRightMenuFlags(3, 640);
        assertFalse(graph.isSelected() || graph.isEnabled());
        assertTrue(journal.isEnabled() && mail.isEnabled() && delete.isEnabled());
        assertFalse(mail.isSelected() || delete.isSelected());
    }

    @Test
    public void backOnEachScreen() {
        MainActivity first = start();
        // With an empty database, Back on the new-user screen finishes the activity.
        first.onBackPressed();
        assertTrue(first.isFinishing());

        MainActivity activity = start();
        // The user is saved after start, so the new-user screen is still showing, but Back now
        // leads to login.
        UserProfile user = newUser();
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof UserLoginFragment);

        click(activity, R.id.imBtnScreenHelp);
        assertTrue(screen(activity) instanceof HelpFragment);
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof UserLoginFragment);

        SelroliaApp.getInstance().setActiveUser(user);
        activity.showFragment(new UserEditFragment());
        idle();
        // The chain runs from the edit screen back to main, from main back to login with the user
        // logged out, and from login to finishing.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof MainFragment);

        activity.onBackPressed();
        idle();
        assertNull(SelroliaApp.getInstance().getActiveUser());
        assertTrue(screen(activity) instanceof UserLoginFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensWithoutLoginAndExpands() {
        MainActivity activity = start();
        click(activity, R.id.imBtnScreenHelp);
        assertTrue(screen(activity) instanceof HelpFragment);
        assertTrue(activity.findViewById(R.id.imBtnScreenHelp).isSelected());

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lvHelpSections);
        // Six groups are shown, and the row at index 1 carries the group_2 title.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals(activity.getString(R.string.group_2),
                ((TextView) row.findViewById(R.id.tvHelpItemName)).getText().toString());

        // Flat position 1 is group 1 only while group 0 is collapsed, as it is here.
        list.performItemClick(row, 1, 0);
        assertTrue(list.isGroupExpanded(1));
        // The first child of group 1 is one ViewGroup with nine children: text first and an
        // ImageView at index 7.
        ViewGroup items = (ViewGroup) list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals(9, items.getChildCount());
        assertEquals(activity.getString(R.string.gr_2_txt_1),
                ((TextView) items.getChildAt(0)).getText().toString());
        assertTrue(items.getChildAt(7) instanceof ImageView);
    }

    /** A stand the app supports, tracked by UsbPort with a supported serial number. */
    static void attachReadyStand(Context context) {
        // Shadow.newInstanceOf creates the UsbDevice without its constructor, so its fields are
        // filled in by reflection, with the configurations given as an empty array rather than
        // null.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", 1155);
        ReflectionHelpers.setField(device, "mProductId", 41240);
        ReflectionHelpers.setField(device, "mConfigurations", new UsbConfiguration[0]);
        // The boolean is the permission flag, so the device is listed without permission granted.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, false);
        // scanDevices makes UsbPort track the device before its serial number is set.
        SelroliaApp.getInstance().getUsbHelper().scanDevices();
        SelroliaApp.getInstance().getUsbHelper().setSerial(new byte[]{0, 0, (byte) 0x00, (byte) 0xA2});
    }

    @Test
    public void runRefusedUntilTimerExpires() throws Exception {
        MainActivity activity = start();
        attachReadyStand(activity);
        UserProfile user = newUser();
        // The key holds the time the user's last measure ended.
        String key = Long.toHexString(user.getRowId()) + "_lhthts";
        // The last measure ended 18 minutes ago: two minutes left.
        CalendarController.getPreferences().edit()
                .putLong(key, System.currentTimeMillis() - 18 * 60000L).commit();
        SelroliaApp.getInstance().setActiveUser(user);
        activity.showFragment(null);
        // One second of looper time lets the timer tick and fill in its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView timer = (TextView) activity.findViewById(R.id.textHTestTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Either 01 or 02 is accepted, because the tick may land just under or at two minutes
        // left.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("Next measure in 0[12]:\\d\\d"));
        View run = activity.findViewById(R.id.imBtnScreenRunMeasure);
        assertFalse(run.isEnabled());
        // performClick runs the listener even on a disabled view, so the refusal toast and the
        // unchanged screen can be checked.
        click(activity, R.id.imBtnScreenRunMeasure);
        assertEquals(activity.getString(R.string.msg_main_activity_start_measure_time), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof MainFragment);

        // Three seconds left: once they are over, the next tick shows the run text and allows the run.
        CalendarController.getPreferences().edit()
                .putLong(key, System.currentTimeMillis() - 1200000L + 3000).commit();
        activity.showFragment(null);
        idle();
        // The stored time came from the wall clock, so real time must pass; the looper second that
        // follows lets the timer tick.
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.main_next_time_measure_run), timer.getText().toString());
        assertTrue(run.isEnabled());
        click(activity, R.id.imBtnScreenRunMeasure);
        // No "not_show_again" preference was stored for this user, so the info screen opens first.
        assertTrue(screen(activity) instanceof RunMeasureInfoFragment);

        // From the info screen the run button opens the measure screen, where Back is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, R.id.imBtnScreenRunMeasure);
        assertTrue(screen(activity) instanceof RunMeasureFragmentNew);
        // Back on the measure screen leaves it in place.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof RunMeasureFragmentNew);
    }
}
