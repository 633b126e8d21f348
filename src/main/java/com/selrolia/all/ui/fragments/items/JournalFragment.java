/*
 * Shows one stored measurement at a time, with its rating, score, comment, date and the organ view
 * for the user's sex, and steps through measurements with the previous and next buttons.
 * onActivityCreated creates the RecordLoader store and starts a background JournalCursorLoader.
 * The cursor field is then read by showCurrentMeasure, the navigation buttons and
 * removeCurrentMeasure. Week counts come from a JournalCountLoader thread. The calendar and date
 * popups share customBtCalendar and the popup field, which dismissPopupAndClear empties before
 * either is shown. The comment is written back on pause and before mailing.
 */
package com.selrolia.all.ui.fragments.items;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.elvidex.custom.calendar.CustomCalendar;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.BaseFragment;
import com.selrolia.all.ui.fragments.TabSelectionListener;
import com.selrolia.all.ui.fragments.utils.InfoDialogFragment;
import com.selrolia.all.ui.view.MainResultsClickHandler;
import com.selrolia.all.ui.view.calendarpopup.DatePopup;
import com.selrolia.all.ui.view.calendarpopup.MeasureCalendarPopup;
import com.selrolia.rus.R;

import java.util.Calendar;

public class JournalFragment extends BaseFragment implements TabSelectionListener {

    @InjectView(R.id.etMainComment)
    @Optional
    EditText etMainComment;

    @InjectView(R.id.tvMainFuncStatus)
    TextView tvMainFuncStatus;

    @InjectView(R.id.tvMainFuncStatusValue)
    TextView tvMainFuncStatusValue;

    @InjectView(R.id.customCalendarJournal)
    CustomCalendar customCalendarJournal;

    @InjectView(R.id.tvJournalMeasureFullDate)
    TextView tvJournalMeasureFullDate;

    @InjectView(R.id.customBtCalendar)
    ViewGroup customBtCalendar;

    /**
     * Created on first use in showDatePopup and reused afterwards.
     */
    DatePopup datePicker;

    MeasureCalendarPopup calendarPopup;

    @InjectView(R.id.vgOrgansMan)
    View vgOrgansMan;

    @InjectView(R.id.vgOrgansWoman)
    View vgOrgansWoman;


    RecordLoader store;
    Measurement measure;
    /**
     * Closed and set to null in removeCurrentMeasure, in onDestroyView and when the view is gone;
     * its column 0 is read as a row id.
     */
    Cursor cursor;


    /**
     * The one open date popup, dismissed by dismissPopupAndClear.
     */
    PopupWindow popup;


    /**
     * A single Calendar that is overwritten with the timestamp of each shown measure.
     */
    private Calendar selectedDate = Calendar.getInstance();

    public static JournalFragment newInstance() {
        return new JournalFragment();
    }

    /**
     * Each call starts a new named thread; removeCurrentMeasure and onActivityCreated pass -1 when
     * there is no row id to give.
     */
    void loadMeasure(final long id) {
        new Thread(new JournalCursorLoader(this, id), "ht_loader_J").start();
    }

    /**
     * The popup is built before dismissPopupAndClear empties customBtCalendar and is added
     * afterwards, so only the new calendar view remains.
     */
    void showCalendar(final View view) {
        calendarPopup = new MeasureCalendarPopup(this.activity, new JournalCalendarListener(this), store);
        dismissPopupAndClear();
        final View calendarRoot = calendarPopup.createView(System.currentTimeMillis());
        customBtCalendar.addView(calendarRoot);
    }

    void showDatePopup(final View view, final Calendar calendar) {
        if (datePicker == null) {
            datePicker = new DatePopup(this.activity, store);
        }
        dismissPopupAndClear();
        // With no measure, the row id passed is -1.
        popup = datePicker.show(calendar, measure != null ? measure.getRowId() : -1L, new JournalTimeSelectListener(this));
        popup.setBackgroundDrawable(null);
        // The horizontal offset is half the anchor width minus dp48 in pixels; a 200-pixel anchor
        // at density 1 gives 100 - 48 = 52.
        popup.showAsDropDown(view, view.getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.dp48), 0);
    }

    void loadMeasuresForDates(final Calendar calendar) {

        // The date is set first so that getWeekDays returns the days of that week for the count
        // loader.
        customCalendarJournal.setDate(calendar);

        final Calendar[] days = customCalendarJournal.getWeekDays();
        new Thread(new JournalCountLoader(this, days), "vic_loader_J").start();
    }

    void removeCurrentMeasure() {
        // the neighbouring measure is shown after the current one is removed
        long id = -1L;
        if (cursor != null) {
            // Moves to a neighbour before the row is deleted: the next row normally, the previous
            // row when on the last one. At row 2 of 5 the id of row 3 is used, and at row 5 of 5
            // row 4 is used. With a single row both moves fail and id stays -1.
            if (cursor.isLast() ? cursor.moveToPrevious() : cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
            // With the cursor closed and null, navigation clicks return early until cursor is set
            // again.
            cursor.close();
            cursor = null;
        }
        if (measure != null) {
            measure.delete();
        }
        loadMeasure(id);
    }

    final void showCurrentMeasure() {
        final View v = getView();
        final MainActivity activity = (MainActivity) getActivity();

        // With no view or activity, the cursor is only closed and the other fields stay as they
        // are.
        if (v == null || activity == null) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } else if (cursor == null) {
            // With no cursor, the measure is cleared and the loading block shown; the flag call
            // passes 640 first, the reverse of the loaded case.
            this.measure = null;
            showLoadingBlock();

            activity.updateRightMenuFlags(640, 0);
        } else {
            // Reads the cursor's current row, so callers must position the cursor first.
            this.measure = new Measurement(cursor);

            final MainResultsClickHandler viewHandler = new MainResultsClickHandler(v, this.measure, getFragmentManager());
            tvMainFuncStatus.setText(viewHandler.getRating().getTextResId());
            viewHandler.bindScoreView(tvMainFuncStatusValue);

            etMainComment.setText(measure.getComment());

            tvJournalMeasureFullDate.setText(this.measure.formatDateTime());

            // Sex 0 shows the man organ group and hides the woman group; any other value does the
            // reverse.
            if (super.user.getSex() == 0) {
                vgOrgansMan.setVisibility(View.VISIBLE);
                vgOrgansWoman.setVisibility(View.GONE);
            } else {
                vgOrgansMan.setVisibility(View.GONE);
                vgOrgansWoman.setVisibility(View.VISIBLE);
            }
            // Moves the week calendar to the shown measure's date and starts a count load for that
            // week.
            selectedDate.setTimeInMillis(measure.getTimestamp());
            loadMeasuresForDates(selectedDate);
            hideLoadingBlock();
            activity.updateRightMenuFlags(0, 640);
        }
    }

    final void dismissPopupAndClear() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        // Removes every view in customBtCalendar, including a calendar popup view.
        customBtCalendar.removeAllViews();
    }

    private static final String TRAPDOOR_COPY_TO_MEASURE_PREFIX = "$CPY[";

    // A comment starting with "$CPY[" followed by a number copies the measure
    // that many times (at most 100) in steps of three hours instead of being saved.
    private void saveComment() {
        if (this.measure != null) {
            final String comment = etMainComment.getText().toString();

            if (comment.startsWith(TRAPDOOR_COPY_TO_MEASURE_PREFIX)) {
                try {
                    // Example: "$CPY[5" parses to 5 and makes copies at +3, +6 and so on up to +15
                    // hours. "$CPY[-2" makes copies at -3 and -6 hours. Text that does not parse,
                    // such as "$CPY[5]", throws NumberFormatException, which is shown as a toast.
                    // In every case that starts with the prefix, the comment itself is not saved.
                    int copies = Integer.parseInt(comment.substring(TRAPDOOR_COPY_TO_MEASURE_PREFIX.length()));
                    int step;
                    if (copies < 0) {
                        copies = -copies;
                        step = -3 * 60 * 60 * 1000;
                    } else
                        step = 3 * 60 * 60 * 1000;

                    Toast.makeText(super.getActivity(), "trapdoor:debugCopyToDate " + copies + " / " + step, Toast.LENGTH_LONG).show();
                    long time = measure.getTimestamp();
                    // Counts above 100 are capped at 100; time accumulates, so each copy lies one
                    // step further from the original timestamp.
                    for (int i = 0; i < ((copies > 100) ? 100 : copies); ++i) {
                        time += step;
                        measure.copyAt(time);
                    }
                } catch (final Exception e) {
                    Toast.makeText(super.getActivity(), e.getClass().getSimpleName() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else
                measure.setComment(comment);
        }
    }

    @Override
    public final void onTabAction(final int action) {
        switch (action) {
            case R.id.btnRightMenuMail:
                if (measure != null && user != null) {
                    // Stores the current editor text on the measure before MailSender is built
                    // from it.
                    saveComment();
                    new MailSender(measure).send(super.getActivity());
                }
                break;
            case R.id.btnRightMenuDel:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                // The dialog cannot be cancelled by back or by an outside tap, so one of the two
                // buttons must close it.
                builder.setMessage(getString(R.string.msg_dialog_confirm_measure_remove))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_ok), new JournalDialogOkListener(JournalFragment.this))
                        .setNegativeButton(getString(R.string.btn_cancel), new DialogDismissListener(JournalFragment.this));
                final AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customCalendarJournal.setListener(new CalendarSelectListener(this));
        // store must exist before loadMeasure runs and before either popup that takes it is
        // created.
        store = new RecordLoader();
        loadMeasure(-1);
    }

    @OnClick({R.id.btnJornalPrevMeasure, R.id.btnJornalNextMeasure})
    public void onClickBtnPrefOrNext(final View view) {
        dismissPopupAndClear();
        // No cursor while a load runs, or when there is no measurement.
        if (cursor == null) return;

        switch (view.getId()) {
            case R.id.btnJornalPrevMeasure:
                // At the first row moveToPrevious fails and leaves the cursor before the first
                // row, so moveToNext puts it back; at the last row, moveToNext and moveToPrevious
                // restore it the same way. The display is redrawn only when the move succeeded.
                if (!cursor.moveToPrevious())
                    cursor.moveToNext();
                else
                    showCurrentMeasure();
                break;
            case R.id.btnJornalNextMeasure:
                if(!cursor.moveToNext())
                    cursor.moveToPrevious();
                else
                    showCurrentMeasure();
                break;
        }
    }

    @OnClick({R.id.icHuman, R.id.icEnergy})
    public void onClickInfoIcons(View view) {
        switch (view.getId()) {
            case R.id.icHuman:
                // Both icons use the same dialog tag and differ only in the message string.
                InfoDialogFragment.newInstance(R.string.app_name, R.string.info_icon_man).show(getFragmentManager(), "tag_dialog_info");
                break;
            case R.id.icEnergy:
                InfoDialogFragment.newInstance(R.string.app_name, R.string.info_icon_energy).show(getFragmentManager(), "tag_dialog_info");
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_journal, container, false);

        // Binds the annotated fields and click handlers through JournalFragment$$ViewInjector.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // dismissPopupAndClear runs before super while customBtCalendar is still bound.
        measure = null;
        store = null;
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        dismissPopupAndClear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the edited comment each time the fragment pauses, so leaving the screen keeps the
        // text.
        saveComment();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
}
