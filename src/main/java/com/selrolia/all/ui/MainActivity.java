/*
 * Screen changes go through showFragment and replaceFragment, which applies the login gate,
 * main-menu enablement, hTestTimer flags and the content-frame transaction. The active user kept
 * by SelroliaApp is the state these paths share: without one only login, password-reminder,
 * new-user and help screens pass, and a null request becomes the login, new-user or main screen.
 * Measures start from the run button or USB event 3, both via startMeasure, and
 * updateRunMeasureButton reruns after each step that may change the measure screen or USB state.
 * onStop and onSaveInstanceState log out, and onResume re-routes screens other than login and
 * new-user once no user is active.
 */
package com.selrolia.all.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.alarm.NoOpClickListener;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.measure.MeasureEvent;
import com.selrolia.all.measure.MeasureSession;
import com.selrolia.all.receivers.MailStartReseiver;
import com.selrolia.all.ui.fragments.AlarmsFragment;
import com.selrolia.all.ui.fragments.BaseFragment;
import com.selrolia.all.ui.fragments.HelpFragment;
import com.selrolia.all.ui.fragments.MainFragment;
import com.selrolia.all.ui.fragments.MeasureTabsFragment;
import com.selrolia.all.ui.fragments.RunMeasureFragmentNew;
import com.selrolia.all.ui.fragments.RunMeasureInfoFragment;
import com.selrolia.all.ui.fragments.UserEditFragment;
import com.selrolia.all.ui.fragments.UserLoginFragment;
import com.selrolia.all.ui.fragments.UserNewFragment;
import com.selrolia.all.ui.fragments.UserPassRemainderFragment;
import com.selrolia.all.ui.fragments.dialog.ConfirmDialog;
import com.selrolia.all.usb.UsbPort;
import com.selrolia.rus.R;
import com.ralrazo.widget.CalendarController;

import java.lang.ref.WeakReference;

/**
 * Hosts the screens shown in R.id.contentFrame and drives both the left main menu and the right
 * tab menu. It also reacts to "com.selrolia.all.USB_EVENT" broadcasts, whose receiver is registered
 * only between onResume and onPause.
 */
public class MainActivity extends Activity {

    @InjectView(R.id.imBtnScreenUsersEdit)
    View imBtnScreenUserEdit;

    @InjectView(R.id.btnRightMenuDel)
    View btnRightMenuDel;

    @InjectView(R.id.btnTabGraph)
    View btnTabGraph;

    @InjectView(R.id.tvMainUserName)
    TextView tvMainUserName;

    @InjectView(R.id.blockMainUserInfo)
    View blockMainUserInfo;

    @InjectView(R.id.btnRightMenuMail)
    View btnRightMenuMail;

    @InjectView(R.id.imBtnScreenMain)
    View imBtnScreenMain;

    @InjectView(R.id.imBtnScreenResults)
    View imBtnScreenResults;

    @InjectView(R.id.imBtnScreenUsers)
    View imBtnScreenUsers;

    @InjectView(R.id.btnTabJournal)
    View btnTabJournal;

    @InjectView(R.id.loRightMenu)
    View loRightMenu;

    @InjectView(R.id.iconHTestTimer)
    View iconHTestTimer;

    @InjectView(R.id.btnTabData)
    View btnTabData;

    @InjectView(R.id.imBtnScreenHelp)
    View imBtnScreenHelp;

    @InjectView(R.id.imBtnScreenAlarms)
    View imBtnScreenAlarms;

    @InjectView(R.id.tvMainUserInfo)
    TextView tvMainUserInfo;

    @InjectView(R.id.imBtnScreenRunMeasure)
    ImageView imBtnScreenRunMeasure;

    @InjectView(R.id.textHTestTimer)
    TextView textHTestTimer;

    /**
     * Its order fixes which bit pair belongs to which button: graph bits 0-1, journal 2-3, data
     * 4-5, mail 6-7, delete 8-9.
     */
    private View[] rightMenuButtons;

    /**
     * True only between onResume and onPause.
     */
    boolean resumed = false;
    /**
     * replaceFragment and setMainMenuEnabled set its enabled flag, replaceFragment sets suppressed
     * on measure and login screens, and startMeasure and updateRunMeasureButton read expired
     * before allowing a new measure.
     */
    private final HTestTimerTask hTestTimer = new HTestTimerTask(this);

    /**
     * Assigned in onCreate; onUsbEvent, startMeasure, updateRunMeasureButton and the lifecycle
     * callbacks all use it and assume onCreate has run.
     */
    UsbPort usbManager;

    /**
     * Held weakly, so it does not keep a fragment reachable; onClickRightMenuBtn casts it back to
     * BaseFragment and treats a cleared reference like no listener.
     */
    private WeakReference rightMenuListener;
    /**
     * Last value passed to setRightMenuFlags, the base that updateRightMenuFlags edits.
     */
    private int rightMenuFlags = 0;

    //   USB

    private final BroadcastReceiver usbEventReceiver = new UsbEventReceiver(this);
    /**
     * Weak reference to the last dialog from showUsbDeviceNotFound; a newer dialog replaces it, so
     * only the newest can be dismissed by dismissUsbDialog.
     */
    private WeakReference usbDialog;

    /**
     * Attach count when the not-found dialog was last shown; starting at -1 makes the first
     * non-immediate call show the dialog unless getAttachCount itself returns -1.
     */
    private int lastAttachCount = -1;
    /**
     * Uptime of the last accepted start press, for the 750 ms debounce in startMeasure.
     */
    private long lastMeasureTime = 0;

    /**
     * Dispatches on the "event" extra; a missing extra reads as 0 and, like any unknown value,
     * does nothing but the button refresh at the end.
     */
    void onUsbEvent(Intent intent) {
        switch (intent.getIntExtra("event", 0)) {
            case 1:
                dismissUsbDialog();
                break;

            // Device gone: either measure screen is left for the default screen.
            case 2: {
                dismissUsbDialog();
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof RunMeasureFragmentNew
                        || currentFragment instanceof RunMeasureInfoFragment)
                    showFragment(null);
                break;
            }

            // Starts exactly as a press on the run button would, so the debounce, USB check and
            // hTestTimer rule in startMeasure all apply.
            case 3:
                if (SelroliaApp.godModeEnabled)
                    Toast.makeText(this, "usb: start", Toast.LENGTH_SHORT).show();
                startMeasure();
                break;

            // The session, if one exists, is paused before the error is reported.
            case 4: {
                MeasureSession measureSession = usbManager.getSerialIo();
                if (measureSession != null)
                    measureSession.pause(true);

                String error = intent.getStringExtra("error");
                Fragment currentFragment = getCurrentFragment();
                // On the measure screen, "errart" keeps the user there with the artefacts dialog,
                // and any other error shows a dialog and leaves the screen; elsewhere the error
                // text is only toasted.
                if (currentFragment instanceof RunMeasureFragmentNew) {
                    if ("errart".equals(error)) {
                        ((RunMeasureFragmentNew) currentFragment).showArtefactsDialog();
                        break;
                    }
                    ConfirmDialog.createNoOpDialog(this, null)
                            .setMessage(R.string.detach_devise_from_measure_lost).create().show();
                    showFragment(null);
                    break;
                }
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                break;
            }

            case 5: {
                Fragment currentFragment = getCurrentFragment();
                // An ordinal of MeasureEvent. A missing value (-1) or an out-of-range index is
                // ignored.
                int stageIndex = intent.getIntExtra("etap", -1);
                MeasureEvent[] stages = MeasureEvent.values();
                if (stageIndex < 0 || stageIndex >= stages.length)
                    break;
                MeasureEvent stage = stages[stageIndex];
                intent.getIntExtra("mnum", 0);
                intent.getIntExtra("pnum", 0);
                intent.getIntExtra("block", 0);
                if (currentFragment instanceof RunMeasureFragmentNew)
                    ((RunMeasureFragmentNew) currentFragment).onMeasureEvent(stage);
                break;
            }

            // Shown immediately, bypassing the attach-count check in showUsbDeviceNotFound.
            case 6:
                showUsbDeviceNotFound(true);
                break;

            default:
                break;
        }

        // Every case exits with break, never return, so this refresh runs for every event.
        updateRunMeasureButton();
    }

    void replaceFragment(Fragment fragment) {
        // The keyboard is hidden only when a view has focus, since the window token comes from
        // that view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // Opening a login, password-reminder or new-user screen clears the active user first, so
        // the read below sees null for them.
        if (fragment != null && (fragment instanceof UserLoginFragment
                || fragment instanceof UserPassRemainderFragment
                || fragment instanceof UserNewFragment)) {
            SelroliaApp.getInstance().setActiveUser(null);
        }

        UserProfile activeUser = SelroliaApp.getInstance().getActiveUser();
        // With no user, any other request except help is dropped; for example MeasureTabsFragment
        // becomes UserLoginFragment when at least one user exists, or UserNewFragment when none
        // does.
        if (activeUser == null
                && !(fragment instanceof UserLoginFragment)
                && !(fragment instanceof UserPassRemainderFragment)
                && !(fragment instanceof UserNewFragment)
                && !(fragment instanceof HelpFragment)) {

            fragment = null;
        }

        FragmentManager fm = getFragmentManager();
        if (fragment == null) {
            if (activeUser == null) {
                if (UserContract.getUserCount() > 0)
                    fragment = new UserLoginFragment();
                else
                    fragment = new UserNewFragment();
            } else
                fragment = new MainFragment();
        }

        // The four user-bound buttons follow the active user; help and users stay enabled so a
        // logged-out user can still reach them.
        boolean isActive = activeUser != null;
        imBtnScreenMain.setEnabled(isActive);
        imBtnScreenResults.setEnabled(isActive);
        imBtnScreenUserEdit.setEnabled(isActive);
        imBtnScreenAlarms.setEnabled(isActive);

        imBtnScreenHelp.setEnabled(true);
        imBtnScreenUsers.setEnabled(true);

        // Runs before the transaction below, so it still sees the previous screen in contentFrame.
        updateRunMeasureButton();

        hTestTimer.enabled = isActive;
        hTestTimer.updateVisibility();

        // Only the main screen resets the selection here; other screens keep what
        // onClickMainMenuBtn set.
        if (fragment instanceof MainFragment) {
            resetMainMenuSelection();
            imBtnScreenMain.setSelected(true);
        }

        hTestTimer.suppressed = (fragment instanceof RunMeasureFragmentNew) || (fragment instanceof UserLoginFragment);
        // ready is true exactly while the measure screen is the one being shown.
        SelroliaApp.getInstance().ready = (fragment instanceof RunMeasureFragmentNew);

        // Clears the listener and hides loRightMenu on every switch; a fragment that wants the
        // right menu has to register again through setRightMenuListener.
        setRightMenuListener(null);
        // commit schedules the transaction, so getCurrentFragment may return the old fragment
        // until it executes.
        fm.beginTransaction().replace(R.id.contentFrame, fragment).commit();

        // Refreshed a second time because suppressed changed after the first refresh.
        hTestTimer.updateVisibility();
    }

    /**
     * Example: lastAttachCount 2 and getAttachCount 2 with showImmediately false shows nothing,
     * while a count of 3 shows the dialog and stores 3. A nonzero serial number picks the
     * wrong-serial message over the detach message.
     */
    private void showUsbDeviceNotFound(boolean showImmediately) {
        Log.d("selrolia", "showUsbdevNotFound " + showImmediately + " " +lastAttachCount + " " + usbManager.getAttachCount());
        if (lastAttachCount != usbManager.getAttachCount() || showImmediately) {
            lastAttachCount = usbManager.getAttachCount();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (usbManager.getSerialNumber()!=0){
                builder.setMessage(R.string.msg_dialog_wrong_serial_number);
            } else {
                builder.setMessage(R.string.detach_devise_from_measure);
            }

            AlertDialog alertMsg = builder.setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new NoOpClickListener())
                    .create();

            usbDialog = new WeakReference(alertMsg);
            alertMsg.show();
        }
    }

    /**
     * Clears selection on all seven main-menu buttons, including the run-measure button.
     */
    private void resetMainMenuSelection() {
        imBtnScreenMain.setSelected(false);
        imBtnScreenResults.setSelected(false);
        imBtnScreenUserEdit.setSelected(false);
        imBtnScreenHelp.setSelected(false);
        imBtnScreenUsers.setSelected(false);
        imBtnScreenAlarms.setSelected(false);
        imBtnScreenRunMeasure.setSelected(false);
    }

    @OnClick({
            R.id.imBtnScreenMain, R.id.imBtnScreenResults,
            R.id.imBtnScreenHelp, R.id.imBtnScreenUsers,
            R.id.imBtnScreenUsersEdit, R.id.imBtnScreenRunMeasure,
            R.id.imBtnScreenAlarms
    })
    public void onClickMainMenuBtn(View v) {
        // Pressing run measure leaves the current selection untouched.
        if (R.id.imBtnScreenRunMeasure != v.getId())
            resetMainMenuSelection();

        switch (v.getId()) {
            case R.id.imBtnScreenResults:
                showFragment(new MeasureTabsFragment());
                break;

            case R.id.imBtnScreenUsersEdit:
                showFragment(new UserEditFragment());
                break;

            case R.id.imBtnScreenHelp:
                showFragment(new HelpFragment());
                break;

            case R.id.imBtnScreenAlarms:
                showFragment(new AlarmsFragment());
                break;

            case R.id.imBtnScreenUsers:
                // Logs out by clearing the active user before asking for the default screen.
                SelroliaApp.getInstance().setActiveUser(null);
                showFragment(null);
                break;

            case R.id.imBtnScreenRunMeasure:
                startMeasure();
                // Returns, skipping setSelected, so the run button is never marked selected from
                // here.
                return;

            // imBtnScreenMain reaches this branch.
            default:
                showFragment(null);
                break;
        }

        v.setSelected(true);
    }

    final void dismissUsbDialog() {
        AlertDialog alertDialog = (usbDialog == null) ? null : ((AlertDialog) usbDialog.get());
        // usbDialog is cleared only when the dialog was still showing; one the user already closed
        // stays referenced until replaced.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            usbDialog = null;
        }
    }

    /**
     * With no user this falls back to the default screen. Otherwise the press is routed by screen.
     * The info screen opens the measure screen and the measure screen toggles. Anywhere else
     * hTestTimer.expired is required, and the info screen is skipped when the user's
     * "not_show_again" preference is set.
     */
    final void startMeasure() {
        UserProfile activeUser = SelroliaApp.getInstance().getActiveUser();
        if (activeUser == null)
            showFragment(null);
        else {
            // Example: an accepted press at 10000 ms blocks presses until 10750, and one at 10500
            // returns early without moving lastMeasureTime.
            long now = SystemClock.uptimeMillis();
            if (now - lastMeasureTime < 750) //! debounce - prevent fast double click on play/stop button
                return;
            // Recorded before the USB check, so a press rejected for USB also starts a new 750 ms
            // window.
            lastMeasureTime = now;

            if (!usbManager.isFsReady()) {
                updateRunMeasureButton();
                // Shows the dialog here even when the attach count is unchanged.
                showUsbDeviceNotFound(true);
                return;
            }

            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof RunMeasureInfoFragment) {
                showFragment(RunMeasureFragmentNew.newInstance());
            } else if (currentFragment instanceof RunMeasureFragmentNew) {
                ((RunMeasureFragmentNew) currentFragment).toggleMeasure();
            } else {
                if (!hTestTimer.expired) {
                    Toast.makeText(this, R.string.msg_main_activity_start_measure_time, Toast.LENGTH_LONG).show();
                    return;
                }

                // The key is per user: row id 7 gives "not_show_again7".
                String settingKey = "not_show_again" + activeUser.getRowId();
                boolean notShowAgain = CalendarController
                        .getPreferences().getBoolean(settingKey, false);

                if (notShowAgain)
                    showFragment(RunMeasureFragmentNew.newInstance());
                else
                    showFragment(new RunMeasureInfoFragment());
            }

            // Skipped by the early returns above, which leave the button as it was, except the USB
            // branch that refreshes it itself.
            updateRunMeasureButton();
        }
    }

    /**
     * Returns null before any transaction on contentFrame has executed.
     */
    final Fragment getCurrentFragment() {
        FragmentManager fm = this.getFragmentManager();
        return fm.findFragmentById(R.id.contentFrame);
    }

    @OnClick({
            R.id.btnRightMenuMail, R.id.btnRightMenuDel,
            R.id.btnTabData, R.id.btnTabGraph, R.id.btnTabJournal
    })
    public void onClickRightMenuBtn(View v) {
        // With no listener, or one already collected, the press does nothing.
        BaseFragment fragment = this.rightMenuListener == null ? null : (BaseFragment) this.rightMenuListener.get();
        if (fragment != null) {
            fragment.onTabAction(v.getId());
        }
    }

    public final void showUserInfoBlock() {
        if (blockMainUserInfo != null)
            blockMainUserInfo.setVisibility(View.VISIBLE);
    }

    // Two bits per button, lowest first: bit 0 = selected, bit 1 = enabled
    public final void setRightMenuFlags(int flags) {
        // Built on first call, after injection has filled the fields; later calls reuse the same
        // views.
        if (rightMenuButtons == null)
            rightMenuButtons = new View[]{btnTabGraph, btnTabJournal, btnTabData, btnRightMenuMail, btnRightMenuDel};

        rightMenuFlags = flags;
        // Example: flags 11 (binary 1011) selects and enables graph, enables journal without
        // selecting it, and leaves data, mail and delete unselected and disabled.
        for (View button : rightMenuButtons) {
            button.setSelected((flags & 1) != 0);
            flags >>= 1;
            button.setEnabled((flags & 1) != 0);
            flags >>= 1;
        }
    }

    public final void updateRightMenuFlags(int clearMask, int setMask) {
        // & binds tighter than |, so this is (old & ~clear) | set and a bit in both masks ends up
        // set. Example: old 11, clear 1, set 4 gives 14: graph enabled but unselected, journal
        // selected and enabled.
        setRightMenuFlags(rightMenuFlags & ~clearMask | setMask);
    }

    public final void showFragment(Fragment fragment) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise; null is passed on as is.
        runOnUiThread(new FragmentUpdateTask(this, fragment));
    }

    public final void setRightMenuListener(BaseFragment rightMenuListener) {
        // null hides the whole right menu; replaceFragment passes null on each screen change.
        if (rightMenuListener == null) {
            this.rightMenuListener = null;
            loRightMenu.setVisibility(View.GONE);
        } else {
            this.rightMenuListener = new WeakReference(rightMenuListener);
            loRightMenu.setVisibility(View.VISIBLE);
        }
    }

    public final void setUserInfo(String userName, String userInfo) {
        // Both text views are written only when blockMainUserInfo is non-null; godModeEnabled
        // appends the version code to the name.
        if (blockMainUserInfo != null) {
            if (SelroliaApp.godModeEnabled)
                userName += " (v" + SelroliaApp.getInstance().getVersionCode() + ") ";

            tvMainUserName.setText(String.format(getString(R.string.main_result_user_name), userName));
            tvMainUserInfo.setText(String.format(getString(R.string.main_result_user_info), userInfo));
        }

        // Timer visibility is refreshed even when the block is missing.
        hTestTimer.updateVisibility();
    }

    /**
     * Unlike replaceFragment, this also switches help and users.
     */
    public final void setMainMenuEnabled(boolean enabled) {
        imBtnScreenMain.setEnabled(enabled);
        imBtnScreenResults.setEnabled(enabled);
        imBtnScreenUserEdit.setEnabled(enabled);
        imBtnScreenHelp.setEnabled(enabled);
        imBtnScreenUsers.setEnabled(enabled);
        imBtnScreenAlarms.setEnabled(enabled);

        // The run button is recomputed rather than set, so true does not force it on when USB or
        // the timer keeps it off.
        updateRunMeasureButton();

        hTestTimer.enabled = enabled;
        hTestTimer.updateVisibility();
    }

    public final void hideUserInfoBlock() {
        if (blockMainUserInfo != null)
            blockMainUserInfo.setVisibility(View.GONE);
    }

    /**
     * Shows the start icon unless the measure screen is STARTED. The button is disabled when
     * usbManager.isFsReady() is false, while STOPPING, or off the measure screen when
     * hTestTimer.expired is false.
     */
    public final void updateRunMeasureButton() {
        int iconResId = R.drawable.ic_btn_start;
        boolean iconEnabled = true;

        // No ready USB filesystem disables the button whatever screen is shown.
        if (!usbManager.isFsReady())
            iconEnabled = false;
        else {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof RunMeasureFragmentNew) {
                RunMeasureFragmentNew measureFragment = (RunMeasureFragmentNew) currentFragment;

                // INIT and STARTED also clear main-menu selection; any state beyond the three
                // listed gets an enabled start icon.
                switch (measureFragment.getState()) {
                    case INIT:
                        resetMainMenuSelection();
                        iconResId = R.drawable.ic_btn_start;
                        iconEnabled = true;
                        break;

                    case STARTED:
                        iconResId = R.drawable.ic_btn_stop;
                        resetMainMenuSelection();
                        iconEnabled = true;
                        break;

                    case STOPPING:
                        iconResId = R.drawable.ic_btn_start;
                        iconEnabled = false;
                        break;

                    default:
                        iconResId = R.drawable.ic_btn_start;
                        iconEnabled = true;
                        break;
                }
            } else if (!hTestTimer.expired) {
                iconResId = R.drawable.ic_btn_start;
                iconEnabled = false;
            } else {
                iconResId = R.drawable.ic_btn_start;
                iconEnabled = true;
            }

        }

        imBtnScreenRunMeasure.setEnabled(iconEnabled);
        imBtnScreenRunMeasure.setImageResource(iconResId);
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();

        // Back is ignored on the measure screen.
        if (currentFragment instanceof RunMeasureFragmentNew)
            return;
        else if (currentFragment instanceof UserLoginFragment)
            finish();
        else if (currentFragment instanceof UserNewFragment) {
            // The new-user screen returns to the default screen only when some user exists;
            // otherwise the activity closes.
            if (UserContract.getUserCount() > 0)
                replaceFragment(null);
            else
                finish();
        } else {
            // Leaving the main screen logs out first; every other screen just falls back to the
            // default screen.
            if (currentFragment instanceof MainFragment)
                SelroliaApp.getInstance().logout();

            replaceFragment(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection must follow setContentView and precede any use of the view fields.
        ButterKnife.inject(this);

        // usbManager must be set before anything calls updateRunMeasureButton, which reads it
        // first.
        usbManager = SelroliaApp.getInstance().getUsbHelper();
        imBtnScreenMain.setSelected(true);

        showFragment(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
        usbManager.setMainActivityShown(false);

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that and any other exception is ignored.
        try {
            unregisterReceiver(usbEventReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        Fragment currentFragment = getCurrentFragment();

        // Unlike the gate in replaceFragment, help and password-reminder screens are not exempt
        // here.
        if (currentFragment != null
                && !(currentFragment instanceof UserNewFragment)
                && !(currentFragment instanceof UserLoginFragment)
                && SelroliaApp.getInstance().getActiveUser() == null) {
            currentFragment = null;
        }

        if (currentFragment == null)
            showFragment(null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selrolia.all.USB_EVENT");
        registerReceiver(usbEventReceiver, intentFilter);

        usbManager.setMainActivityShown(true);
        sendBroadcast(MailStartReseiver.createRunIntent());

        hTestTimer.updateVisibility();

        // One scan is tried; if there is still no device, the dialog appears only when the attach
        // count changed, and the permission request is skipped.
        if (usbManager.getDevice() == null) {
            usbManager.scanDevices();
            if (usbManager.getDevice() == null) {
                showUsbDeviceNotFound(false);
                return;
            }
        }

        // Permission is requested only once a device is known but its filesystem is not ready.
        if (!usbManager.isFsReady())
            usbManager.requestPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logging out here means a return to the activity goes through the user check in onResume.
        SelroliaApp.getInstance().logout();
        Log.d("selrolia", "onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SelroliaApp.getInstance().logout();
        Log.d("selrolia", "onStop");
    }

}
