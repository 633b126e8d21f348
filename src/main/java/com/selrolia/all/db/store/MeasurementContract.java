package com.selrolia.all.db.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.selrolia.all.SelroliaApp;
import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;
import com.tjeannin.provigen.annotation.Contract;

/**
 * Contract class entire database of SELROLIA measurements.
 * Each row has user id to ignore concrete table name for each person
 */
@Contract(version = 1)
public class MeasurementContract implements ProviGenBaseContract {

    @Column("INTEGER")
    public static final String SENT = "sent";

    @Column("TEXT")
    public static final String COMMENT = "cmnt";


    /** upper levels of all organ slots */
    @Column("BLOB")
    public static final String ARRAY_F = "v_f";

    /**
     * Lower levels, paired with ARRAY_F upper levels, one byte per slot.
     */
    @Column("BLOB")
    public static final String ARRAY_E = "v_e";

    @Column("BLOB")
    public static final String ARRAY_R1 = "v_r1";
    @Column("BLOB")
    public static final String ARRAY_R2 = "v_r2";
    @Column("BLOB")
    public static final String ARRAY_R3 = "v_r3";
    @Column("BLOB")
    public static final String ARRAY_X = "v_x";
    @Column("BLOB")
    public static final String ARRAY_Y = "v_y";

    /** Time of measurement */
    @Column("LONG")
    public static final String TIMESTAMP = "ts";

    @Column("LONG")
    public static final String USER_ID = "userid";


    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse("content://com.selrolia.rus/hts");

    /**
     * Only time, rowid and user are selected. These cursors cannot feed Measurement(Cursor), which
     * reads twelve columns by position.
     */
    private static final String[] summaryColumns = {TIMESTAMP, "rowid", USER_ID};
    /**
     * Order matters: Measurement(Cursor) reads these by index 0..11.
     */
    private static final String[] recordColumns = {"rowid", USER_ID, TIMESTAMP, COMMENT, SENT, ARRAY_F, ARRAY_E, ARRAY_R1,
            ARRAY_R2, ARRAY_R3, ARRAY_X, ARRAY_Y};

    /**
     * Inserts or updates one SELROLIA instance in database
     *
     * @param rowId  existing row ID, or -1 to insert a new row.
     * @param values values to be inserted. Constants in this class.
     */
    static long upsert(long rowId, final ContentValues values) {
        // Empty values write nothing and return rowId unchanged, -1 included. An insert returns
        // the ID parsed from the new row's URI.
        if (values.size() > 0) {
            ContentResolver resolver = SelroliaApp.getResolver();
            if (rowId == -1) {
                rowId = ContentUris.parseId(resolver.insert(CONTENT_URI, values));
            } else {
                resolver.update(ContentUris.withAppendedId(CONTENT_URI, rowId), values, null, null);
            }
        }
        return rowId;
    }

    /**
     * @return Some cursor of measurements of current user.
     * SELECT ... FROM `hts` WHERE USER_ID=? ORDER BY `ts` ASC
     */
    public static Cursor queryAll() {
        // Null when no user is active. The caller closes the cursor.
        UserProfile user = SelroliaApp.getInstance().getActiveUser();

        return user == null ?
                null :
                SelroliaApp.getResolver().query(CONTENT_URI, recordColumns, USER_ID + "=?",
                        new String[]{user.getRowId() + ""}, TIMESTAMP + " ASC");
    }

    public static Cursor queryRange(final long fromDate, final long tillDate) {
        Cursor cursor;
        final UserProfile user = SelroliaApp.getInstance().getActiveUser();
        if (user == null)
            cursor = null;
        else {
            final String userId = user.getRowId() + "";
            // Both bounds are inclusive. The result is null with no active user.
            String where = USER_ID + "=? AND " + TIMESTAMP + ">=? AND " + TIMESTAMP + "<=?";
            String[] args = {userId, fromDate + "", tillDate + ""};
            cursor = SelroliaApp.getResolver().
                    query(CONTENT_URI, summaryColumns, where, args, TIMESTAMP + " ASC");
        }
        return cursor;
    }

    /**
     * Loads very latest measurement by date for given user
     *
     * @return most recent measurement for given user
     */
    static Measurement findLatest(final long userId) {
        Cursor cursor = SelroliaApp.getResolver().query(
                CONTENT_URI, recordColumns, USER_ID + "=?", new String[]{userId + ""}, TIMESTAMP + " DESC"
        );


        // Sorting is descending, so the first row is the newest. The cursor is closed on both
        // paths.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        try {
            return new Measurement(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Loads array of records between specified dates. */
    static Measurement[] loadBetween(final long userId, final long fromDate, final long tillDate) {
        final Cursor cursor = SelroliaApp.getResolver().query(
                CONTENT_URI, recordColumns,
                USER_ID + "=? AND " + TIMESTAMP + ">=? AND " + TIMESTAMP + "<=?",
                new String[]{userId + "", fromDate + "", tillDate + ""},
                TIMESTAMP + " ASC");
        // The array is sized from the row count and filled by stepping one row per slot.
        final Measurement[] result = new Measurement[cursor.getCount()];
        try {
            for (int i = 0; i < result.length; ++i) {
                cursor.moveToNext();
                result[i] = new Measurement(cursor);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * @param rowId any as cursor.getLong(0)
     * @return measurement with the given row ID, or null if not found
     */
    static Measurement findByRowId(final long rowId) {
        Measurement result = null;
        Cursor cursor = SelroliaApp.getResolver().query(
                CONTENT_URI, recordColumns, "rowid" + "=?", new String[]{rowId + ""}, null);
        // Null when no row has this ID. The cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            try {
                result = new Measurement(cursor);
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * DELETE FROM `hts` WHERE rowid = ?
     *
     * @return quantity of deleted rows
     */
    static int deleteRow(final long rowId) {
        // -1 marks an unsaved measurement, so nothing is deleted and 0 is returned.
        return rowId == -1 ? 0 :
                SelroliaApp.getResolver().delete(ContentUris.withAppendedId(CONTENT_URI, rowId), null, null);
    }

    /** DELETE FROM `hts` WHERE USER_ID = ? */
    static void deleteByUser(final long userId) {
        // -1 is ignored, so no unsaved user's rows are targeted.
        if (userId != -1)
            SelroliaApp.getResolver().delete(CONTENT_URI,
                    USER_ID + "=?", new String[]{userId + ""});
    }
}
