/*
 * Drives the results screen of MainActivity under Robolectric. Each test logs in a fresh user,
 * writes measurements straight into the store with seed(), opens the screen and checks the graph,
 * journal and compare tabs and the right-hand menu. The tabs are child fragments of the
 * MeasureTabsFragment in contentFrame, and tab() returns whichever one is in measureContentFrame,
 * so it works only after openResults() has set tabs. Results arrive asynchronously, so checks go
 * through await(), which sleeps and drains the main looper in turns. logIn() fixes the default
 * zone and locale because seeded times and the week strip depend on them, and restore() puts them
 * back.
 */
package com.selrolia.all.ui.fragments.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.LoadListener;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.all.db.store.UserContract;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.MeasureTabsFragment;
import com.selrolia.rus.R;
import com.selrolia.run.MailServer;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

/** Results screen: tabs, graph, journal, compare and the loaders behind them. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTabsTest {
    /**
     * Milliseconds in 24 hours. With the UTC default set in logIn there is no daylight-saving
     * shift, so subtracting n * DAY moves exactly n calendar days back.
     */
    private static final long DAY = 86400000L;
    /**
     * The week-strip blocks in screen order, Monday at index 0 through Sunday at index 6. The
     * journal test reads WEEK[0] for its Monday seed and WEEK[2] for the Wednesday two days later.
     */
    private static final int[] WEEK = {R.id.mondeyBlock, R.id.tuesdayBlock, R.id.wednesdeyBlock,
            R.id.thurdeyBlock, R.id.fridayBlock, R.id.saturdayBlock, R.id.sundeyBlock};

    private MainActivity activity;
    /**
     * The JVM defaults as found before the test. restore() sets them back so the UTC and ru
     * settings do not carry into other test classes.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void logIn() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        // the seeded days are UTC days; the week strip starts on Monday
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(new Locale("ru", "RU"));
        // Static fields outlive a single Robolectric test in the same JVM, so this one is reset
        // before the activity is built.
        ReflectionHelpers.setStaticField(UserContract.class, "cachedCount", -1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved profile becomes the active user for the whole test. restore() clears it so the
        // next test starts without one.
        SelroliaApp.getInstance().setActiveUser(new UserProfile().setName("Ann").setSex(0).save());
    }

    @After
    public void restore() {
        SelroliaApp.getInstance().setActiveUser(null);
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * Runs the main-looper tasks that are due now. Work posted by clicks and loaders only executes
     * when the test drains the looper like this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the loaders post back from their threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds plus the idle time, before giving up.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more after the loop. A condition that became true on the
        // last idle still passes, and a timeout ends as an assertion failure instead of a hang.
        assertTrue(done.getAsBoolean());
    }

    private static Measurement seed(long ts, int imun) {
        Measurement m = new Measurement();
        // The timestamp is written straight into the field, so a measurement can be placed at any
        // moment, past or present.
        ReflectionHelpers.setField(m, "timestamp", ts);
        // The score gets the same value as both of its levels. The immune system gets imun as its
        // first level and 5 - imun as its second. For example, imun 4 gives immune levels 4 and 1.
        m.setLevels(OrganSystem.SCORE_SEMAFORE, imun, imun);
        m.setLevels(OrganSystem.IMUN_SYSTEM, imun, 5 - imun);
        m.save();
        return m;
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day, seconds and milliseconds that getInstance() carries, so
        // the result lands exactly on the given hour in the default zone. month is the 0-based
        // Calendar constant.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the fragment transactions and other work posted by the click
        // finish before the test looks at the views.
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Set by openResults(). tab() reads through it, so tab() must not be called before
     * openResults().
     */
    private MeasureTabsFragment tabs;

    /** Opens the results screen and waits for the graph tab's first (today's) load. */
    private GraphFragment openResults() throws InterruptedException {
        click(R.id.imBtnScreenResults);
        tabs = (MeasureTabsFragment) activity.getFragmentManager().findFragmentById(R.id.contentFrame);
        final GraphFragment graph = (GraphFragment) tab();
        // With nothing seeded for today, dataReady is not the signal to wait for. The empty-period
        // message showing ends the wait instead.
        await(() -> graph.dataReady || shown(R.id.blockMessage));
        return graph;
    }

    private Fragment tab() {
        return tabs.getChildFragmentManager().findFragmentById(R.id.measureContentFrame);
    }

    /** The points of the chart in the container: {x, y} pairs. */
    private static double[][] points(ViewGroup graph) {
        // The first child of the container is the achartengine view. Its chart and that chart's
        // dataset are private fields, reached by reflection. Only series 0 is read.
        GraphicalView view = (GraphicalView) graph.getChildAt(0);
        XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "chart"), "dataset");
        XYSeries series = dataset.getSeriesAt(0);
        double[][] result = new double[series.getItemCount()][];
        for (int i = 0; i < result.length; i++) {
            result[i] = new double[]{series.getX(i), series.getY(i)};
        }
        return result;
    }

    @Test
    public void resultsOpenOnGraphTabAndRightMenuSwitchesTabs() throws Exception {
        GraphFragment graph = openResults();
        assertTrue(shown(R.id.loRightMenu));
        assertTrue(activity.findViewById(R.id.btnTabGraph).isSelected());
        assertTrue(activity.findViewById(R.id.btnTabJournal).isEnabled());
        // With no measurement selected, delete starts disabled.
        assertFalse(activity.findViewById(R.id.btnRightMenuDel).isEnabled());
        // no measurement in the period: the message, and nothing to mail
        assertTrue(shown(R.id.blockMessage));
        assertFalse(activity.findViewById(R.id.btnRightMenuMail).isEnabled());

        // Tapping the tab that is already selected keeps the same fragment instance.
        click(R.id.btnTabGraph);
        assertSame(graph, tab());

        click(R.id.btnTabJournal);
        assertTrue(tab() instanceof JournalFragment);
        assertTrue(activity.findViewById(R.id.btnTabJournal).isSelected());
        assertFalse(activity.findViewById(R.id.btnTabGraph).isSelected());
        // no measurement to step to
        click(R.id.btnJornalPrevMeasure);
        click(R.id.btnJornalNextMeasure);

        click(R.id.btnTabData);
        assertTrue(tab() instanceof CompareFragment);
        assertTrue(activity.findViewById(R.id.btnTabData).isSelected());
    }

    @Test
    public void graphPlotsOnePointPerMeasurementOfThePeriod() throws Exception {
        // Seeds at 1 minute and 3, 20 and 60 days back. The week filter should take the first two,
        // and the month filter the first three.
        long now = System.currentTimeMillis();
        Measurement recent = seed(now - 60000L, 3);
        Measurement older = seed(now - 3 * DAY, 4);
        seed(now - 20 * DAY, 2);
        seed(now - 60 * DAY, 1);
        final GraphFragment graph = openResults();

        click(R.id.filterDataWeek);
        await(() -> graph.dataReady);
        double[][] score = points(graph.graph0);
        // Points come out in time order, oldest first, so index 0 is the 3-day-old seed.
        assertEquals(2, score.length);
        assertEquals(older.getTimestamp(), (long) score[0][0]);
        assertEquals(recent.getTimestamp(), (long) score[1][0]);
        String imun = activity.getString(OrganSystem.IMUN_SYSTEM.nameRes);
        assertEquals(activity.getString(OrganSystem.SCORE_SEMAFORE.nameRes), text(R.id.tvGraph0));
        assertEquals(activity.getString(R.string.graph_title_status, imun), text(R.id.tvGraph1));
        assertEquals(activity.getString(R.string.graph_title_risk, imun), text(R.id.tvGraph2));
        // status plots the upper level, risk the lower one
        assertEquals(4, points(graph.graph1)[0][1], 0);
        assertEquals(3, points(graph.graph1)[1][1], 0);
        // The older seed has imun 4, so its lower immune level is 5 - 4 = 1.
        assertEquals(1, points(graph.graph2)[0][1], 0);
        assertTrue(activity.findViewById(R.id.btnRightMenuMail).isEnabled());

        click(R.id.filterDataMonth);
        await(() -> graph.dataReady);
        assertEquals(3, points(graph.graph0).length);

        ListView organs = (ListView) activity.findViewById(android.R.id.list);
        // Tapping row 13 of the organ list switches the status and risk charts to that organ
        // system. The adapter keeps the row as its selection.
        organs.performItemClick(null, 13, 0);
        String kidney = activity.getString(OrganSystem.KIDNEY.nameRes);
        assertEquals(activity.getString(R.string.graph_title_status, kidney), text(R.id.tvGraph1));
        assertEquals(13, graph.organAdapter.getSelectedPosition());
    }

    /** "Today" starts at the local midnight, not at the UTC one. */
    @Test
    public void graphTodayStartsAtLocalMidnight() throws Exception {
        // This replaces the UTC default from logIn; restore() still puts back the zone saved
        // before it. Local midnight in +12 is noon UTC of the day before. A day start taken at UTC
        // midnight would therefore take in both seeds or neither, depending on the hour, instead
        // of exactly one.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The two seeds sit one second either side of local midnight. Only the later one belongs
        // to today, the graph's first period.
        seed(midnight.getTimeInMillis() - 1000L, 2);
        Measurement today = seed(midnight.getTimeInMillis() + 1000L, 3);
        final GraphFragment graph = openResults();
        double[][] score = points(graph.graph0);
        assertEquals(1, score.length);
        assertEquals(today.getTimestamp(), (long) score[0][0]);
    }

    @Test
    public void graphMailSendsTheReportWithTheThreeChartPictures() throws Exception {
        // Started before anything is sent, and stopped in finally so its port is freed even when
        // an assertion fails.
        MailServer smtp = new MailServer();
        try {
            // The value stored under "ml" on the active user is the address the mail is expected
            // to reach, as the recipient check below shows.
            SelroliaApp.getInstance().getActiveUser().putValue("ml", "ann@test.example");
            seed(System.currentTimeMillis() - 60000L, 3);
            final GraphFragment graph = openResults();
            click(R.id.filterDataWeek);
            await(() -> graph.dataReady);

            click(R.id.btnRightMenuMail);
            // The same polling as await(), but without the final assert. If nothing arrives,
            // reading element 0 fails the test instead.
            for (int i = 0; i < 250 && smtp.received().length == 0; i++) {
                Thread.sleep(20);
                idle();
            }
            MimeMessage mail = smtp.received()[0];
            assertEquals("ann@test.example", mail.getAllRecipients()[0].toString());
            Multipart parts = (Multipart) mail.getContent();
            // Four parts: part 0 is not checked here, and parts 1 to 3 carry the Content-IDs
            // image0 to image2.
            assertEquals(4, parts.getCount());
            for (int i = 0; i < 3; i++) {
                BodyPart picture = parts.getBodyPart(i + 1);
                assertEquals("<image" + i + ".png>", picture.getHeader("Content-ID")[0]);
                // Reading one byte only proves that the picture part is not empty.
                assertTrue(picture.getInputStream().read() >= 0);
            }
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void journalStepsCommentsAndDeletesAfterConfirm() throws Exception {
        // A Monday at 9:00 and two measurements on the Wednesday two days later, at 10:00 and
        // 15:00. The journal opens on the newest.
        final Measurement monday = seed(at(2024, Calendar.MARCH, 11, 9), 2);
        final Measurement morning = seed(at(2024, Calendar.MARCH, 13, 10), 3);
        final Measurement newest = seed(at(2024, Calendar.MARCH, 13, 15), 4);
        openResults();
        click(R.id.btnTabJournal);
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(newest.formatDateTime()));
        assertFalse(shown(R.id.blockLoading));
        assertTrue(activity.findViewById(R.id.btnRightMenuDel).isEnabled());
        assertTrue(activity.findViewById(R.id.btnRightMenuMail).isEnabled());
        // the week strip of that date counts the measurements of each day, Monday first
        await(() -> "2".equals(((TextView) activity.findViewById(WEEK[2]).findViewById(R.id.count)).getText().toString()));
        for (int i = 0; i < 7; i++) {
            // Expected per index: Monday 1, Wednesday 2, every other day 0.
            assertEquals(i == 0 ? "1" : i == 2 ? "2" : "0",
                    ((TextView) activity.findViewById(WEEK[i]).findViewById(R.id.count)).getText().toString());
        }

        click(R.id.btnJornalPrevMeasure);
        assertEquals(morning.formatDateTime(), text(R.id.tvJournalMeasureFullDate));
        // From morning, one step reaches monday, the oldest. The second step must leave the
        // journal there, which the next assertion confirms.
        click(R.id.btnJornalPrevMeasure);
        click(R.id.btnJornalPrevMeasure);
        assertEquals(monday.formatDateTime(), text(R.id.tvJournalMeasureFullDate));
        click(R.id.btnJornalNextMeasure);
        assertEquals(morning.formatDateTime(), text(R.id.tvJournalMeasureFullDate));

        // the comment is saved when the tab is left
        ((TextView) activity.findViewById(R.id.etMainComment)).setText(" felt fine ");
        click(R.id.btnTabGraph);
        // The graph tab loads today's period, which none of these seeds fall in, so the message
        // block shows once that load is done.
        await(() -> shown(R.id.blockMessage));
        assertEquals("felt fine", Measurement.findByRowId(morning.getRowId()).getComment());

        // Coming back to the journal opens it on the newest measurement again.
        click(R.id.btnTabJournal);
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(newest.formatDateTime()));
        click(R.id.btnRightMenuDel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the confirmed delete, the journal moves to the next-newest measurement, morning.
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(morning.formatDateTime()));
        assertNull(Measurement.findByRowId(newest.getRowId()));
        // Three seeded minus the deleted one leaves 2 over the whole time range.
        assertEquals(2, Measurement.findBetween(0, Long.MAX_VALUE).length);
    }

    @Test
    public void weekDayTapListsItsTimesAndLoadsTheChosenOne() throws Exception {
        final Measurement monday = seed(at(2024, Calendar.MARCH, 11, 9), 2);
        final Measurement newest = seed(at(2024, Calendar.MARCH, 13, 15), 4);
        openResults();
        click(R.id.btnTabJournal);
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(newest.formatDateTime()));
        final JournalFragment journal = (JournalFragment) tab();

        // Tapping Monday's block opens a popup listing the times of that day's measurements, here
        // only one.
        click(WEEK[0]);
        final ViewGroup times = (ViewGroup) journal.popup.getContentView();
        await(() -> times.getChildCount() == 1);
        assertEquals(monday.formatTime(), ((TextView) times.getChildAt(0)).getText().toString());
        // Choosing a time loads that measurement and closes the popup.
        times.getChildAt(0).performClick();
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(monday.formatDateTime()));
        assertFalse(journal.popup.isShowing());
    }

    @Test
    public void deleteCancelledKeepsTheMeasure() throws Exception {
        final Measurement only = seed(at(2024, Calendar.MARCH, 13, 10), 3);
        openResults();
        click(R.id.btnTabJournal);
        await(() -> text(R.id.tvJournalMeasureFullDate).equals(only.formatDateTime()));
        click(R.id.btnRightMenuDel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling leaves the single measurement in place.
        assertEquals(1, Measurement.findBetween(0, Long.MAX_VALUE).length);
    }

    @Test
    public void comparePicksMeasureFromCalendarDayAndTime() throws Exception {
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        long midnight = at(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0);
        // The two seeds sit at one third and two thirds of the time since local midnight, so both
        // are today and before now at any hour. At 12:00, for example, they land at 04:00 and
        // 08:00.
        seed(midnight + (now - midnight) / 3, 2);
        Measurement later = seed(midnight + 2 * (now - midnight) / 3, 4);
        openResults();
        click(R.id.btnTabData);
        // The comparison table stays hidden until a measurement is picked.
        assertFalse(shown(R.id.mainTableLayout));

        click(R.id.btnAddMeasure);
        await(() -> activity.findViewById(R.id.month_container1) != null);
        GridView days = (GridView) activity.findViewById(R.id.month_container1);
        MonthDisplayHelper month = new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Today's cell in a seven-column grid is row * 7 + column, as MonthDisplayHelper lays it
        // out with its default week start. The test expects the calendar adapter to use the same
        // layout.
        int position = month.getRowOf(day) * 7 + month.getColumnOf(day);
        days.performItemClick(days.getAdapter().getView(position, null, days), position, 0);
        final ViewGroup options = (ViewGroup) activity.findViewById(R.id.optionsLayout);
        // The grid of times is added as the last child of optionsLayout once the day's
        // measurements are loaded.
        await(() -> options.getChildAt(options.getChildCount() - 1) instanceof GridView);
        GridView times = (GridView) options.getChildAt(options.getChildCount() - 1);
        assertEquals(2, times.getCount());
        // Of the two times, position 1 is the later measurement, whose date the first tab then
        // shows.
        times.performItemClick(null, 1, 0);
        idle();

        ViewGroup firstTab = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layoutTabs)).getChildAt(0);
        assertEquals(later.formatShortDate(), ((TextView) firstTab.getChildAt(1)).getText().toString());
        // Picking a time closes the calendar, which leaves customBtCalendar with no children.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.customBtCalendar)).getChildCount());
        assertTrue(shown(R.id.mainTableLayout));
        ViewGroup imun = (ViewGroup) activity.findViewById(R.id.rootImun);
        // Immune row: the later seed has imun 4, so it shows 4 and 5 - 4 = 1.
        assertEquals("4", ((TextView) imun.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) imun.getChildAt(2)).getText().toString());
        // With one measurement picked, mail stays off. The next test has it on with all seven
        // slots filled.
        assertFalse(activity.findViewById(R.id.btnRightMenuMail).isEnabled());
    }

    @Test
    public void compareTakesAtMostSevenMeasures() throws Exception {
        openResults();
        click(R.id.btnTabData);
        CompareFragment compare = (CompareFragment) tab();
        for (int i = 0; i < 7; i++) {
            // All seven slots are filled directly, without the calendar. The days run 1 to 7 at
            // 10:00 and the levels cycle 1 to 5, and updateTable() redraws the table from the
            // slots.
            compare.tabs[i].item = seed(at(2024, Calendar.MARCH, 1 + i, 10), 1 + i % 5);
        }
        compare.updateTable();
        ViewGroup calendar = (ViewGroup) activity.findViewById(R.id.customBtCalendar);
        click(R.id.btnAddMeasure);
        // With every slot taken, the add button opens no calendar.
        assertEquals(0, calendar.getChildCount());
        assertTrue(activity.findViewById(R.id.btnRightMenuMail).isEnabled());

        // the ✕ of a tab frees a slot: the rest move up and the calendar opens again
        ViewGroup third = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layoutTabs)).getChildAt(2);
        // Child 1 of a tab is its date label and child 2 its ✕. Removing the third tab (day 3)
        // shifts days 4 to 7 up a slot, so slot 2 then holds day 4 and slot 6 is empty.
        third.getChildAt(2).performClick();
        assertNull(compare.tabs[6].item);
        assertEquals(at(2024, Calendar.MARCH, 4, 10), compare.tabs[2].item.getTimestamp());
        click(R.id.btnAddMeasure);
        // One free slot again, so the calendar opens.
        assertEquals(1, calendar.getChildCount());
    }

    @Test
    public void recordLoaderQueriesWholeMonthAndDay() throws Exception {
        long march = at(2024, Calendar.MARCH, 1, 0);
        long april = at(2024, Calendar.APRIL, 1, 0);
        // The seeds sit one millisecond before and exactly at each month boundary. This checks
        // that a month includes its first instant and excludes the next month's first instant.
        seed(march - 1, 1);
        seed(march, 2);
        seed(april - 1, 3);
        seed(april, 4);
        final Measurement[][] got = new Measurement[2][];
        RecordLoader loader = new RecordLoader();
        // Any moment inside March selects the whole month. Only the two March seeds come back, in
        // ascending time order.
        loader.loadMonth(march + 10 * DAY, (LoadListener) rows -> got[0] = rows);
        await(() -> got[0] != null);
        assertEquals(2, got[0].length);
        assertEquals(march, got[0][0].getTimestamp());
        assertEquals(april - 1, got[0][1].getTimestamp());

        // Five seconds before April falls on the last day of March, and only its final-millisecond
        // seed belongs to that day.
        loader.loadDay(april - 5000, (LoadListener) rows -> got[1] = rows);
        await(() -> got[1] != null);
        assertEquals(1, got[1].length);
        assertEquals(april - 1, got[1][0].getTimestamp());
    }
}
