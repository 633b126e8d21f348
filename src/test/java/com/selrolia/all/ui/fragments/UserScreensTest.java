/*
 * Walks the user screens of MainActivity (new user, login, password reminder, edit) the way a
 * person would, and checks each result in the provider, the active user, the default preferences
 * and the toasts. The first screen depends on what is stored: with an empty database it is
 * UserNewFragment, with seeded users UserLoginFragment, so each test seeds rows first and calls
 * start() afterwards. The edit screen is reached from the menu once a user is active. Stored
 * profile values are read back as the JSON in the data column, under keys such as sx, bd, ml, pw
 * and pwe.
 */
package com.selrolia.all.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.rus.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

/** The user screens (new, login, edit) as a person uses them from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * Kept so tests can pause and resume the activity; edit-screen values are read from the
     * provider after a pause.
     */
    private ActivityController<MainActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // The flag is static, so it is set before each test rather than left as an earlier test
        // set it.
        SelroliaApp.godModeEnabled = false;
        UserContract.loadAll(); // refreshes the cached user count from this test's empty database
    }

    /**
     * Saves a user directly, skipping the screens; a password and a recovery address are added
     * only when not null, and the row id is returned for loading or looking up that user later.
     */
    static long seed(String name, String password, String recovery) {
        UserProfile user = new UserProfile().setName(name).setSex(0); // as the new-user screen stores it
        if (password != null) user.putValue("pw", password);
        if (recovery != null) user.setRecoveryEmail(recovery);
        return user.save().getRowId();
    }

    private void start() {
        // setup() runs the activity through create, start and resume, so the first screen has
        // already been chosen from the seeded users when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static JSONObject data(String name) throws Exception {
        // Reads the data column of the user with exactly that name and parses it as JSON; the
        // assertion fails the test when no such row exists, and the cursor is closed either way.
        Cursor c = SelroliaApp.getResolver().query(UserContract.CONTENT_URI, new String[]{"data"}, "name=?",
                new String[]{name}, null);
        try {
            assertTrue(name + " stored", c.moveToFirst());
            return new JSONObject(c.getString(0));
        } finally {
            c.close();
        }
    }

    /**
     * month0 is zero-based as in Calendar, so 4 means May; the date is set on the dialog the click
     * opened and confirmed with its positive button.
     */
    private void pickBirthday(int clickId, int year, int month0, int day) {
        click(clickId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newUserIsStoredLoggedInAndMainOpens() throws Exception {
        start();
        // With no users stored the activity opens on the new-user screen.
        assertTrue(screen() instanceof UserNewFragment);
        assertFalse("create needs the agreement", view(R.id.btnNewNext).isEnabled());
        // Typed with spaces around it, the name is stored as "Anna", so it is trimmed on save.
        type(R.id.etNewUserFullName, " Anna ");
        pickBirthday(R.id.vgNewUserBirthDay, 1990, 4, 17);
        assertTrue(((TextView) view(R.id.etNewUserBirthDay)).getText().length() > 0);
        ((Spinner) view(R.id.spinnerNewUserGender)).setSelection(1);
        type(R.id.etNewUserEmail, "anna@test.example");
        click(R.id.cbAgree);
        click(R.id.btnNewNext);

        assertEquals(1, UserContract.getUserCount());
        JSONObject json = data("Anna");
        // Gender spinner position 1 is stored as sx 1.
        assertEquals(1, json.getInt("sx"));
        // The birthday is stored as milliseconds for noon of the chosen day in the default time
        // zone, here 17 May 1990 at 12:00, not midnight.
        assertEquals(new GregorianCalendar(1990, 4, 17, 12, 0, 0).getTimeInMillis(), json.getLong("bd"));
        assertEquals("anna@test.example", json.getString("ml"));
        assertEquals("Anna", SelroliaApp.getInstance().getActiveUser().getName());
        // Creating the user also makes it active and opens the main screen.
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void newUserRefusalsStoreNothing() {
        // One seeded user makes the activity open on the login screen, from which the new-user
        // screen is reached.
        seed("Anna", null, null);
        start();
        click(R.id.btnLoginNewUser);
        assertTrue(screen() instanceof UserNewFragment);
        // The agreement is ticked first so the button is enabled and each refusal comes from a
        // field check.
        click(R.id.cbAgree);

        // The checks come in this order: empty name, a name already stored, missing birthday,
        // invalid e-mail; each step fixes only the field reported before, so each toast shows the
        // fields before it were accepted.
        click(R.id.btnNewNext);
        assertEquals(string(R.string.msg_new_user_name_empty), toast());
        type(R.id.etNewUserFullName, "Anna");
        click(R.id.btnNewNext);
        assertEquals(string(R.string.msg_new_user_name_exists), toast());
        type(R.id.etNewUserFullName, "Bob");
        click(R.id.btnNewNext);
        assertEquals(string(R.string.msg_new_user_birthday_need), toast());
        pickBirthday(R.id.vgNewUserBirthDay, 2000, 0, 1);
        type(R.id.etNewUserEmail, "bob@");
        click(R.id.btnNewNext);
        assertEquals(string(R.string.msg_new_user_email_not_valid), toast());
        // After the four refusals only the seeded user is stored and the new-user screen stays.
        assertEquals(1, UserContract.loadAll().length);
        assertTrue(screen() instanceof UserNewFragment);

        // the seventh user fills the list: the new-user button refuses without a stand that lifts it
        for (int i = 2; i <= 7; i++) seed("User" + i, null, null);
        // Back leads to the login screen, where the user count is checked again on the next
        // new-user click.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof UserLoginFragment);
        click(R.id.btnLoginNewUser);
        // The refusal keeps the login screen open.
        assertEquals(string(R.string.msg_login_users_count_fail), toast());
        assertTrue(screen() instanceof UserLoginFragment);
    }

    @Test
    public void loginChecksThePasswordAndOffersReminderAndNewUser() {
        new UserProfile().setName("Bob").save(); // a name alone: the first save stores the data too
        long anna = seed("Anna", "secret", null);
        start();
        assertTrue(screen() instanceof UserLoginFragment);
        Spinner users = (Spinner) view(R.id.spinnerLoginUsers);
        assertEquals("Anna", users.getItemAtPosition(0).toString()); // sorted by name
        users.setSelection(0);

        type(R.id.etLoginPassword, "wrong");
        click(R.id.btnLoginNext);
        // A wrong password is refused with a toast and the login screen stays.
        assertEquals(string(R.string.msg_login_password_fail), toast());
        assertTrue(screen() instanceof UserLoginFragment);

        // Both the password reminder and the new-user screen return to login on back.
        click(R.id.btnLoginRemindPassword);
        assertTrue(screen() instanceof UserPassRemainderFragment);
        activity.onBackPressed();
        idle();
        click(R.id.btnLoginNewUser);
        assertTrue(screen() instanceof UserNewFragment);
        activity.onBackPressed();
        idle();

        // The screen was replaced twice since the first lookup, so the spinner is found again.
        users = (Spinner) view(R.id.spinnerLoginUsers);
        users.setSelection(0);
        // Spaces around the password are accepted, so the entry is trimmed before comparing.
        type(R.id.etLoginPassword, " secret ");
        click(R.id.btnLoginNext);
        assertTrue(screen() instanceof MainFragment);
        assertEquals(anna, SelroliaApp.getInstance().getActiveUser().getRowId());
        // Login makes Anna active and keeps her row id under lastuserid in the default
        // preferences.
        assertEquals(anna, PreferenceManager.getDefaultSharedPreferences(activity).getLong("lastuserid", -1));

        // a new user has an empty password
        click(R.id.imBtnScreenUsers);
        users = (Spinner) view(R.id.spinnerLoginUsers);
        assertEquals(0, users.getSelectedItemPosition()); // the last user to log in is preselected
        // Bob sorts second by name; an empty password logs him in because his profile stores none.
        users.setSelection(1);
        type(R.id.etLoginPassword, "");
        click(R.id.btnLoginNext);
        assertEquals("Bob", SelroliaApp.getInstance().getActiveUser().getName());
    }

    private void openEdit(long rowId) {
        UserProfile user = new UserProfile();
        // Loaded from its row and set as the active user before start(); the edit screen then
        // opens from the menu button and must be UserEditFragment.
        user.load(rowId);
        SelroliaApp.getInstance().setActiveUser(user);
        start();
        click(R.id.imBtnScreenUsersEdit);
        assertTrue(screen() instanceof UserEditFragment);
    }

    @Test
    public void editChangesPasswordRecoveryAddressAndMailingList() throws Exception {
        openEdit(seed("Anna", "old", null));
        // The mailing list starts with one visible address row and a hidden second one, which the
        // add button reveals.
        View row1 = view(R.id.vgEmail1), row2 = view(R.id.vgEmail2);
        assertEquals(View.VISIBLE, row1.getVisibility());
        assertEquals(View.GONE, row2.getVisibility());

        // The recovery address is checked as it is typed: one without a domain shows the error
        // block, a full address hides it.
        type(R.id.etDeviderEmail, "anna@");
        assertEquals(View.VISIBLE, view(R.id.vgDeviderEmailError).getVisibility());
        type(R.id.etDeviderEmail, "anna@test.example");
        assertEquals(View.GONE, view(R.id.vgDeviderEmailError).getVisibility());
        type(R.id.etSettingsUserPassword, "new");
        // The new password is saved by its own button, confirmed with a toast.
        click(R.id.btnSettingsUserPasswordChange);
        assertEquals(string(R.string.msg_settings_user_password_changed), toast());

        ((TextView) row1.findViewById(R.id.etItemEmail)).setText("friend@test.example");
        // Ticking the checkbox of a valid address marks it for mailing.
        row1.findViewById(R.id.checkBoxItemEmail).performClick();
        click(R.id.btnSettingsUserEmailsAdd);
        assertEquals(View.VISIBLE, row2.getVisibility());
        ((TextView) row2.findViewById(R.id.etItemEmail)).setText("nobody");
        // Ticking an address that is not valid is refused with a toast, and the box stays
        // unchecked.
        row2.findViewById(R.id.checkBoxItemEmail).performClick();
        idle();
        assertEquals(string(R.string.msg_settings_user_email_not_valid), toast());
        assertFalse(((android.widget.CheckBox) row2.findViewById(R.id.checkBoxItemEmail)).isChecked());
        // An empty name shows the name error block at once.
        type(R.id.etSettingsUserName, "");
        assertEquals(View.VISIBLE, view(R.id.vgSettingsUserNameError).getVisibility());
        type(R.id.etSettingsUserName, "Annie");
        ((Spinner) view(R.id.spinnerSettingsUserGender)).setSelection(1);
        idle();
        // Pausing makes the edit screen store its values, which are then read back from the
        // provider.
        controller.pause();

        JSONObject json = data("Annie");
        assertEquals("new", json.getString("pw"));
        assertEquals("anna@test.example", json.getString("pwe"));
        // Both addresses are kept in ml, comma-separated; the unchecked one carries a leading "!",
        // the same form MainFragmentTest expects to get no mail.
        assertEquals("friend@test.example,!nobody", json.getString("ml"));
        assertEquals(1, json.getInt("sx"));

        controller.resume();
        // Deleting the first row after resuming removes its address, and the next pause stores
        // only the remaining entry.
        row1.findViewById(R.id.btnItemEmalDelete).performClick();
        controller.pause();
        assertEquals("!nobody", data("Annie").getString("ml"));
    }

    @Test
    public void deleteAfterConfirmRemovesTheUserAndShowsLogin() {
        seed("Bob", null, null);
        long anna = seed("Anna", null, null);
        // The key is the user's row id in hexadecimal followed by "_lhthts"; it is set beforehand
        // so the test can check that deleting the user removes it.
        String pref = Long.toHexString(anna) + "_lhthts";
        CalendarController.getPreferences().edit().putLong(pref, 1L).commit();
        openEdit(anna);

        click(R.id.btnSettingsUserRemove);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves both users stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, UserContract.loadAll().length);

        click(R.id.btnSettingsUserRemove);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button deletes Anna and returns to the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen() instanceof UserLoginFragment);
        // the edit screen saves on pause after the delete: no row comes back
        assertEquals(1, UserContract.loadAll().length);
        // findIdByName gives -1 for a name that is not stored.
        assertEquals(-1, UserContract.findIdByName("Anna"));
        // The preference keyed by the deleted user's row id is gone with the user.
        assertFalse(CalendarController.getPreferences().contains(pref));
    }
}
