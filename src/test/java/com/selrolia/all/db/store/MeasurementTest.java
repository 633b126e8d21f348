/*
 * Round-trips a Measurement through storage for one active user. It checks that findLatest is null
 * with no user and with a user who has no rows. It then saves a measure with three series, x/y
 * values, two organ levels and a padded comment, adds a copy three days older, and reads both back
 * through findLatest, findBetween and findByRowId. It also shows that a comment edit persists
 * without a save call. tearDown clears the active user so later tests do not start logged in.
 */
package com.selrolia.all.db.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrolia.all.SelroliaApp;
import com.selrolia.rus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    @After
    public void tearDown() {
        SelroliaApp.getInstance().setActiveUser(null);
    }

    /** A saved measure comes back from the provider with its blobs, levels and comment. */
    @Test
    public void saveFindLatestAndFindBetweenRoundTrip() {
        // With no active user there is nothing to look up yet.
        assertNull(Measurement.findLatest());
        UserProfile user = new UserProfile().setName("Ann").save();
        SelroliaApp.getInstance().setActiveUser(user);
        assertNull(Measurement.findLatest());

        // Each array has 21 entries: primary cycles 0..5, flags runs 5..0 in step, and secondary
        // is all -1. For i = 8, primary is 2 and flags is 3.
        int[] primary = new int[21], secondary = new int[21], flags = new int[21];
        for (int i = 0; i < 21; i++) {
            primary[i] = i % 6;
            secondary[i] = -1;
            flags[i] = 5 - i % 6;
        }
        Measurement m = new Measurement();
        // The third series has four values, one of them negative, and comes back unchanged.
        m.setSeries(primary, secondary, new int[]{4, 3, 1, -2});
        m.setXyValues(flags, primary);
        m.setLevels(OrganSystem.LIVER, 7, -2);
        m.setLevels(OrganSystem.SCORE_SEMAFORE, 4, 4);
        m.setComment("  first  ");
        m.save();
        long ts = m.getTimestamp();
        // 86400000 ms is one day, so the copy is stamped three days before the original. Its
        // comment is checked below as "Copy of" plus the original's formatted date.
        m.copyAt(ts - 3 * 86400000L);

        Measurement latest = Measurement.findLatest();
        // The latest row is the original, not the older copy.
        assertEquals(m.getRowId(), latest.getRowId());
        assertEquals("first", latest.getComment());
        assertArrayEquals(primary, latest.getFirstSeries());
        assertArrayEquals(secondary, latest.getSecondSeries());
        assertArrayEquals(new int[]{4, 3, 1, -2}, latest.getThirdSeries());
        assertArrayEquals(flags, latest.getXValues());
        assertArrayEquals(primary, latest.getYValues());
        // levels are clamped to 0..5 and shown in their colour
        assertEquals(5, latest.getUpperLevel(OrganSystem.LIVER));
        assertEquals(0, latest.getMinLevel(OrganSystem.LIVER));
        assertEquals(R.color.five_green, OrganSystem.LIVER.firstLevel(latest).getColorRes());
        // LIVER was saved with 7 and -2 and reads back as 5 and 0, giving white overall.
        // SCORE_SEMAFORE was saved with 4 and 4 and gives four_green.
        assertEquals(R.color.not_exists_white, OrganSystem.LIVER.overallLevel(latest).getColorRes());
        assertEquals(R.color.four_green, OrganSystem.SCORE_SEMAFORE.overallLevel(latest).getColorRes());

        // The window from ts-4d to ts-1d holds only the copy at ts-3d.
        Measurement[] old = Measurement.findBetween(ts - 4 * 86400000L, ts - 86400000L);
        assertEquals(1, old.length);
        assertEquals("Copy of " + m.formatDateTime(), old[0].getComment());
        assertArrayEquals(primary, old[0].getFirstSeries());
        // Moving the end to ts adds the original, so the end bound is inclusive, and the results
        // come oldest first.
        Measurement[] all = Measurement.findBetween(ts - 4 * 86400000L, ts);
        assertEquals(2, all.length);
        assertTrue(all[0].getTimestamp() < all[1].getTimestamp());

        // a comment change is written at once; delete removes the row
        latest.setComment("second");
        // There is no save call between the edit and this lookup.
        assertEquals("second", Measurement.findByRowId(m.getRowId()).getComment());
        latest.delete();
        // With the original deleted, the three-day-old copy is now the latest.
        assertEquals(old[0].getRowId(), Measurement.findLatest().getRowId());
    }
}
