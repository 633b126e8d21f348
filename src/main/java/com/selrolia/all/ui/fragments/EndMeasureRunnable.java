/*
 * UI-thread step for a finished measurement. It resets the stop button label and re-enables the
 * main menu. While canShowEndDialog holds, it also records the finish time for the user and opens
 * the end dialog, whose confirm listener leaves the measurement screen.
 */
package com.selrolia.all.ui.fragments;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.ui.fragments.utils.EndMeasureDialogFragment;
import com.selrolia.rus.R;

final class EndMeasureRunnable implements Runnable {
    private MeasureEventRunnable updater;

    EndMeasureRunnable(MeasureEventRunnable updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.fragment.stopButton.setText(R.string.btn_run_m_info_run);
        updater.fragment.activity.setMainMenuEnabled(true);

        RunMeasureFragmentNew fragment = updater.fragment;
        // The flag is cleared before the dialog is shown, so a repeated End event does not open a
        // second dialog.
        if( fragment.canShowEndDialog ) {
            fragment.canShowEndDialog = false;
            SelroliaApp.getInstance().ready = false;

            long userId = fragment.user.getRowId();
            long time = System.currentTimeMillis();

            // Remember when this user's last measurement finished
            SharedPreferences prefs = CalendarController.getPreferences();
            Editor editor = prefs.edit();
            // The key is the user's row id in hex plus a suffix; for example, id 26 gives
            // "1a_lhthts". The value is epoch milliseconds.
            String pref = Long.toHexString(userId) + "_lhthts";
            editor.putLong(pref, time);
            // commit writes synchronously, so the time is stored before the dialog appears.
            editor.commit();

            EndMeasureDialogFragment dialog = EndMeasureDialogFragment.newInstance();
            dialog.setListener(new EndMeasureCloseListener(fragment,dialog));
            dialog.show(fragment.activity.getFragmentManager(),"tag_dialog_end_measure");
        }
    }
}
