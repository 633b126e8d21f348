/*
 * Checks the main screen that shows a user's latest measurement. Each test saves one measurement,
 * shows the default fragment and waits for the loading block to disappear, then reads the rendered
 * values or uses the right-hand menu to mail or delete it. Setup builds MainActivity before a user
 * is active and makes one active afterwards, so the tests call showFragment(null) to render the
 * screen for that user. The mail test runs a local SMTP receiver and inspects the messages that
 * reach it.
 */
package com.selrolia.all.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.utils.BriefResInfoDialog;
import com.selrolia.rus.R;
import com.selrolia.run.MailServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        // Resets the static cached user count so a value cached from an earlier test's database is
        // not carried into this one.
        ReflectionHelpers.setStaticField(UserContract.class, "cachedCount", -1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sex 0 is the value under which the male organ group is expected to show.
        SelroliaApp.getInstance().setActiveUser(new UserProfile().setName("Ann").setSex(0).save());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the view gets the visibility (the load thread posts back). */
    private void await(int id, int visibility) throws InterruptedException {
        // Polls up to 250 rounds of 20 ms, about five seconds, draining the looper each round,
        // then asserts, so a screen that never finishes loading fails here rather than at a later
        // text check.
        for (int i = 0; i < 250 && activity.findViewById(id).getVisibility() != visibility; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    private static Measurement saveMeasure() {
        Measurement measure = new Measurement();
        // Liver levels 2 and 4 are the values the two liver fields are expected to show; of the
        // three series only the third has non-zero values.
        measure.setLevels(OrganSystem.LIVER, 2, 4);
        measure.setSeries(new int[6], new int[6], new int[]{4, 2, 0, 0, 0, 0});
        measure.setComment("after the run");
        measure.save();
        return measure;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedMeasureShownWithExplanationAndComment() throws Exception {
        Measurement saved = saveMeasure();
        activity.showFragment(null);
        idle();
        await(R.id.blockLoading, View.GONE);

        // The heading includes the user's name, and the info line uses the measurement's own date
        // formatting.
        assertEquals("Last measure of Ann", text(R.id.tvMainUserName));
        assertEquals(saved.formatDateTime(), text(R.id.tvMainUserInfo));
        assertEquals(activity.getString(R.string.cSingleRes_4), text(R.id.tvMainFuncStatus));
        assertEquals("2", text(R.id.tvMainFuncLiverVal0));
        assertEquals("4", text(R.id.tvMainFuncLiverVal1));
        assertEquals("after the run", text(R.id.etMainComment));
        // With sex 0 the male organ group is shown and the female one hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vgOrgansMan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vgOrgansWoman).getVisibility());
        assertTrue(activity.findViewById(R.id.btnRightMenuMail).isEnabled());

        activity.findViewById(R.id.tvMainFuncLiverVal0).performClick();
        idle();
        // Tapping a liver value opens BriefResInfoDialog under the tag tag_info, and its message
        // includes the cSingleState_1_2 text.
        assertTrue(activity.getFragmentManager().findFragmentByTag("tag_info") instanceof BriefResInfoDialog);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.contains(activity.getString(R.string.cSingleState_1_2)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((TextView) activity.findViewById(R.id.etMainComment)).setText("  felt tired ");
        // Leaving through the help button stores the comment with its surrounding spaces trimmed.
        activity.findViewById(R.id.imBtnScreenHelp).performClick();
        idle();
        assertEquals("felt tired", Measurement.findLatest().getComment());
    }

    @Test
    public void mailAfterConfirmSendsTheMeasureToTheMailingList() throws Exception {
        MailServer smtp = new MailServer();
        try {
            // The ml value holds two addresses; the one prefixed with "!" is expected to get no
            // mail, so exactly one recipient is checked below.
            SelroliaApp.getInstance().getActiveUser().putValue("ml", "ann@test.example,!unconfirmed@test.example").save();
            Measurement saved = saveMeasure();
            activity.showFragment(null);
            idle();
            await(R.id.blockLoading, View.GONE);

            activity.findViewById(R.id.btnRightMenuMail).performClick();
            idle();
            // The positive button of the confirm dialog starts the send; the loop then waits up to
            // 100 rounds of 50 ms, about five seconds, for a message to arrive.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 100 && smtp.received().length == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            MimeMessage[] mails = smtp.received();
            assertEquals(1, mails.length);
            assertEquals(1, mails[0].getAllRecipients().length);
            assertEquals("ann@test.example", mails[0].getAllRecipients()[0].toString());
            // The subject is the email_last_measure_subject format filled with the user name and
            // the measurement's formatted date.
            assertEquals(String.format(activity.getString(R.string.email_last_measure_subject), "Ann",
                    saved.formatDateTime()), mails[0].getSubject());
        } finally {
            // Stopping in finally shuts the receiver down even when an assertion above fails.
            smtp.stop();
        }
    }

    @Test
    public void deleteAfterConfirmShowsNoData() throws Exception {
        saveMeasure();
        activity.showFragment(null);
        idle();
        await(R.id.blockLoading, View.GONE);

        activity.findViewById(R.id.btnRightMenuDel).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The delete button first asks for confirmation with the msg_dialog_confirm_measure_remove
        // text.
        assertEquals(activity.getString(R.string.msg_dialog_confirm_measure_remove),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, the message block comes up in place of the data and no measurement
        // remains.
        await(R.id.blockMessage, View.VISIBLE);
        assertNull(Measurement.findLatest());
    }
}
