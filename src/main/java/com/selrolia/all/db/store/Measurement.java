/*
 * Holds one stored measurement: its owner user, time, comment and sent flag, per-organ upper and
 * lower levels, three series, and x/y arrays. A new, unsaved record (rowId -1) comes from the
 * no-argument constructor; a stored one is read from a cursor positioned by MeasurementContract.
 * The static finders go through MeasurementContract for the active user. save inserts the record
 * once and keeps the returned row ID. After that, setComment and markSent write their single
 * columns at once, while the level and series setters change only memory.
 */
package com.selrolia.all.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** SELROLIA object in database */
public final class Measurement {
    /**
     * rowId -1 means the record has no database row yet; save, markSent, setComment and delete all
     * branch on it.
     */
    private long rowId, userId, timestamp;

    private String comment;
    private boolean sent;

    /**
     * Each level array holds one byte per OrganSystem value, indexed by ordinal(). setLevels
     * writes them, and the level getters and LevelInfo read them back.
     */
    private byte[] upperLevels;
    private byte[] lowerLevels;

    /**
     * Series and x/y arrays are kept as byte blobs. They are converted to and from int arrays
     * through CalendarController on set and get.
     */
    private byte[] firstSeries;
    private byte[] secondSeries;
    private byte[] thirdSeries;

    private byte[] xValues;
    private byte[] yValues;

    /**
     * The shared formatters take the device's default locale when the class loads, and they format
     * timestamp in the default time zone.
     */
    private static final SimpleDateFormat fullFormat =
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

    private static final SimpleDateFormat longFormat =
            new SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault());

    private static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final SimpleDateFormat shortFormat =
            new SimpleDateFormat("dd.MM  HH:mm", Locale.getDefault());

    public Measurement() {
        final UserProfile user = SelroliaApp.getInstance().getActiveUser();
        rowId = -1;
        // Without an active user the record gets userId -1.
        userId = user != null ? user.getRowId() : -1;
        timestamp = System.currentTimeMillis();

        comment = "";
        sent = false;

        // Both level arrays start as zeros, sized to the number of OrganSystem values. The copy
        // gives lowerLevels its own array, so setting one side does not change the other.
        upperLevels = new byte[OrganSystem.allValues().length];
        lowerLevels = Arrays.copyOf(upperLevels, upperLevels.length);

        // New records start with six-entry series and x/y arrays, all zero.
        firstSeries = new byte[6];
        secondSeries = new byte[6];
        thirdSeries = new byte[6];

        xValues = new byte[6];
        yValues = new byte[6];
    }

    /* Constructor should use after reading rows from database. */
    /**
     * reads full object from DB entity pointed by cursor.
     */
    public Measurement(final Cursor cursor) {
        // Column indexes 0..11 follow the order of MeasurementContract.recordColumns: rowid, user
        // id, timestamp, comment, sent, then the seven blobs. A cursor from any other projection
        // would fill the wrong fields.
        rowId = cursor.getLong(0);
        userId = cursor.getLong(1);
        timestamp = cursor.getLong(2);

        comment = cursor.getString(3);
        // Any non-zero integer in the sent column reads as true.
        sent = cursor.getInt(4) != 0;

        upperLevels = cursor.getBlob(5);
        lowerLevels = cursor.getBlob(6);

        firstSeries = cursor.getBlob(7);
        secondSeries = cursor.getBlob(8);
        thirdSeries = cursor.getBlob(9);

        xValues = cursor.getBlob(10);
        yValues = cursor.getBlob(11);
    }

    public final long getRowId() {
        return rowId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getComment() {
        return comment;
    }

    /**
     * Returns the raw signed byte at index i of the third series; an index outside the stored
     * array throws.
     */
    public final int getThirdValue(int i) {
        return thirdSeries[i];
    }

    public final String formatDateTime() {
        return fullFormat.format(new Date(timestamp));
    }

    public final String formatLongDate() {
        return longFormat.format(new Date(timestamp));
    }

    public final String formatShortDate() {
        return shortFormat.format(new Date(timestamp));
    }

    public final String formatTime() {
        return timeFormat.format(new Date(timestamp));
    }

    /**
     * Uses a Calendar in the default time zone, so the day depends on the device's zone.
     */
    public final int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public final void markSent() {
        // Nothing is written if the record is already sent or was never saved. An unsaved record
        // keeps sent false, and save stores 0 for it.
        if (sent || rowId == -1)
            return;
        sent = true;
        ContentValues values = new ContentValues();
        // Only the sent column is updated; the other columns of the row stay as stored.
        values.put(MeasurementContract.SENT, 1);
        MeasurementContract.upsert(rowId, values);
    }

    public final void delete() {
        // For an unsaved record with rowId -1 nothing is deleted, since deleteRow returns 0 for
        // -1. The in-memory rowId is not reset afterward.
        MeasurementContract.deleteRow(rowId);
    }

    /** Allocate new "latest" measurement for active user. */
    public static Measurement findLatest() {
        // Returns null when no user is active or that user has no rows; otherwise it returns the
        // row with the greatest timestamp.
        final UserProfile user = SelroliaApp.getInstance().getActiveUser();
        return user == null ? null : MeasurementContract.findLatest(user.getRowId());
    }

    /** Allocate new measurement at given ID in DB */
    public static Measurement findByRowId(final long rowId) {
        // Only checks that some user is active; the lookup itself matches by rowid alone.
        return SelroliaApp.getInstance().getActiveUser() == null ? null : MeasurementContract.findByRowId(rowId);
    }


    /** Allocate array of stored between specified moments. */
    public static Measurement[] findBetween(final long startDate, final long endDate) {
        // Both bounds are inclusive in loadBetween's query, and results come in ascending time
        // order. Without an active user an empty array is returned.
        final UserProfile user = SelroliaApp.getInstance().getActiveUser();
        return user == null ? new Measurement[0] :
                MeasurementContract.loadBetween(user.getRowId(), startDate, endDate);
    }

    public final Measurement setComment(final CharSequence value) {
        // Equality is checked on the converted string, so a value that equals the current comment
        // after conversion causes no write.
        final String val = CalendarController.toTrimmedString(value);
        if (!val.equals(comment)) {
            comment = val;
            // An unsaved record keeps the new comment only in memory; save later writes it with
            // the rest of the row.
            if (rowId != -1) {
                ContentValues values = new ContentValues();
                values.put(MeasurementContract.COMMENT, comment);

                // partial update, just comment
                MeasurementContract.upsert(rowId, values);
            }
        }
        return this;
    }

    public final void setLevels(final OrganSystem slot, final int up, final int down) {
        // Values pass through CalendarController.clamp with bounds 0 and 5 before the narrowing
        // cast to byte.
        upperLevels[slot.ordinal()] = (byte) CalendarController.clamp(up, 0, 5);
        lowerLevels[slot.ordinal()] = (byte) CalendarController.clamp(down, 0, 5);
    }

    public final int getUpperLevel(final OrganSystem slot) {
        return upperLevels[slot.ordinal()];
    }

    public final int getLowerLevel(final OrganSystem slot) {
        return lowerLevels[slot.ordinal()];
    }


    /**
     * Picks the smaller of the two stored levels: upper 4 and lower 2 give 2.
     */
    public final int getMinLevel(final OrganSystem slot) {
        final int ordinal = slot.ordinal();
        final byte up = upperLevels[ordinal];
        final byte down = lowerLevels[ordinal];
        return up < down ? up : down;
    }


    /**
     * Each array replaces its stored blob wholesale. Nothing is written to the database here, even
     * for a saved record.
     */
    public final void setSeries(final int[] first, final int[] second, final int[] third) {
        firstSeries = CalendarController.toByteArray(first);
        secondSeries = CalendarController.toByteArray(second);
        thirdSeries = CalendarController.toByteArray(third);
    }

    public final void setXyValues(final int[] xv, final int[] yv) {
        xValues = CalendarController.toByteArray(xv);
        yValues = CalendarController.toByteArray(yv);
    }

    /**
     * Each series getter builds its result from the stored blob through
     * CalendarController.toIntArray.
     */
    public final int[] getFirstSeries() {
        return CalendarController.toIntArray(firstSeries);
    }

    public final int[] getSecondSeries() {
        return CalendarController.toIntArray(secondSeries);
    }

    public final int[] getThirdSeries() {
        return CalendarController.toIntArray(thirdSeries);
    }

    public final int[] getXValues() {
        return CalendarController.toIntArray(xValues);
    }

    public final int[] getYValues() {
        return CalendarController.toIntArray(yValues);
    }

    /**
     * Types 0 and 1 route LevelInfo to getUpperLevel and getLowerLevel respectively.
     */
    public final LevelInfo createUpperLevel(OrganSystem slot) {
        return new LevelInfo(slot, 0, this);
    }

    public final LevelInfo createLowerLevel(OrganSystem slot) {
        return new LevelInfo(slot, 1, this);
    }

    /**
     * Inserts a separate, unsent row with this record's user and arrays at the given time. The
     * comment names the source record's own time, because formatDateTime reads the field, not the
     * parameter. This object's rowId is left unchanged and the new row ID is not returned.
     */
    public final void copyAt(long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MeasurementContract.USER_ID, userId);
        values.put(MeasurementContract.TIMESTAMP, timestamp);
        values.put(MeasurementContract.COMMENT, "Copy of " + formatDateTime());
        values.put(MeasurementContract.SENT, 0);

        values.put(MeasurementContract.ARRAY_F, upperLevels);
        values.put(MeasurementContract.ARRAY_E, lowerLevels);
        values.put(MeasurementContract.ARRAY_R1, firstSeries);
        values.put(MeasurementContract.ARRAY_R2, secondSeries);
        values.put(MeasurementContract.ARRAY_R3, thirdSeries);
        values.put(MeasurementContract.ARRAY_X, xValues);
        values.put(MeasurementContract.ARRAY_Y, yValues);
        MeasurementContract.upsert(-1, values);
    }

    /** inserts this measurement into database if it has no row yet */
    public final void save() {
        // Only the first call inserts. Once rowId holds the inserted ID, later calls do nothing,
        // so changed levels or series of a saved record are not written by save.
        if (rowId == -1) {
            ContentValues values = new ContentValues();
            values.put(MeasurementContract.USER_ID, userId);
            values.put(MeasurementContract.TIMESTAMP, timestamp);
            values.put(MeasurementContract.COMMENT, comment);
            values.put(MeasurementContract.SENT, 0);

            values.put(MeasurementContract.ARRAY_F, upperLevels);
            values.put(MeasurementContract.ARRAY_E, lowerLevels);
            values.put(MeasurementContract.ARRAY_R1, firstSeries);
            values.put(MeasurementContract.ARRAY_R2, secondSeries);
            values.put(MeasurementContract.ARRAY_R3, thirdSeries);
            values.put(MeasurementContract.ARRAY_X, xValues);
            values.put(MeasurementContract.ARRAY_Y, yValues);
            // upsert with -1 inserts the row and returns the new ID parsed from the inserted URI.
            rowId = MeasurementContract.upsert(rowId, values);
        }
    }
}
