/*
 * Maps Reminder objects to rows of the reminders content URI and back. toValues turns a Reminder
 * into column values for insert and update. The query helpers return cursors or a CursorLoader
 * whose rows Reminder's cursor constructor can read. Single-row changes match the SQLite rowid,
 * while bulk deletion matches user_id.
 */
package com.selrolia.all.db.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.selrolia.all.SelroliaApp;
import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;
import com.tjeannin.provigen.annotation.Contract;

/** Mean of access to Reminder rows in database */
@Contract(version = 1)
public class ReminderContract implements ProviGenBaseContract {
    @Column("TEXT")
    public static final String NAME = "name";

    @Column("LONG")
    public static final String USER_ID = "user_id";

    @Column("INTEGER")
    public static final String DAYS = "days";

    @Column("TEXT")
    public static final String TIME = "time";

    @Column("INTEGER")
    public static final String IS_ACTIVE = "is_active";

    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse("content://com.selrolia.rus/reminders");
    /** fields must be selected when querying database */
    private static final String[] columns = {
            "rowid", USER_ID, DAYS, TIME, NAME, IS_ACTIVE
    };

    /**
     * Inserts new record in database.
     *
     * @return row ID
     */
    public static long insert(final Context context, final Reminder reminder) {
        // The row ID is parsed from the last segment of the URI the resolver returns for the
        // insert.
        return ContentUris.parseId(context.getContentResolver()
                .insert(CONTENT_URI, toValues(reminder)));
    }

    /** Compiles values into database instance */
    private static ContentValues toValues(final Reminder reminder) {
        // rowid is not part of the values, so update matches the row through its where clause.
        ContentValues values = new ContentValues();
        values.put(NAME, reminder.getName());
        values.put(USER_ID, reminder.getUserId());
        values.put(DAYS, reminder.getDays());
        values.put(TIME, reminder.getTime());
        // Stores the raw 0 or 1 value rather than a boolean.
        values.put(IS_ACTIVE, reminder.getActiveValue());
        return values;
    }

    /**
     * The loader queries one user's rows with the shared column list, so its cursor can be read by
     * Reminder(Cursor).
     */
    public static CursorLoader loaderForUser(final Context context, final long userId) {
        return new CursorLoader(context, CONTENT_URI, columns, USER_ID + " = ? ",
                new String[]{String.valueOf(userId)}, "");
    }

    public static Cursor queryActive(final Context context) {
        // Matches rows whose is_active equals 1; the caller must close the returned cursor.
        return context.getContentResolver().query(
                CONTENT_URI, columns, IS_ACTIVE + "= ?", new String[]{String.valueOf(1)}, null);
    }

    /** DELETE FROM `reminders` WHERE USER_ID = ? */
    static void deleteByUser(final long userId) {
        // -1 marks no user, so nothing is deleted for it.
        if (userId != -1)
            SelroliaApp.getResolver().delete(CONTENT_URI,
                    USER_ID + "=?", new String[]{userId + ""});
    }

    public static void deleteById(final Context context, final long rowId) {
        // Deletes by rowid through a where clause on the base URI rather than an ID-appended URI.
        context.getContentResolver().delete(CONTENT_URI, "rowid" + "= ?",
                new String[]{String.valueOf(rowId)});
    }

    public static void update(final Context context, final Reminder reminder) {
        // The row is found by reminder.getRowId(), so the Reminder must come from a cursor; one
        // built with the field constructor has rowId 0.
        context.getContentResolver().update(CONTENT_URI, toValues(reminder),
                "rowid" + "=?", new String[]{String.valueOf(reminder.getRowId())});
    }
}
