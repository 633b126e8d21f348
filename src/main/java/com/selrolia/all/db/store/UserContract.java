package com.selrolia.all.db.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.selrolia.all.SelroliaApp;
import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;
import com.tjeannin.provigen.annotation.Contract;

import java.util.ArrayList;
import java.util.Arrays;

/** Stores user names and their data. */
@Contract(version = 1)
public class UserContract implements ProviGenBaseContract {

    @Column("TEXT")
    public static final String NAME = "name";

    @Column("TEXT")
    public static final String DATA = "data";

    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse("content://com.selrolia.rus/users");

    /**
     * In SQLite, oid is an alias of rowid, so columns 0 and 2 hold the same value.
     */
    private static final String[] summaryColumns = {"rowid", NAME, "oid"};

    private static final String[] dataColumns = {"rowid", NAME, DATA};
    /**
     * -1 means the count is unknown. Every write resets it and loadAll refills it.
     */
    private static int cachedCount = -1;

    /**
     * @param rowOid known id, or -1 to insert new row into database.
     * @param name   used as best caption for user in all UI's
     * @param data   additional user data
     */
    static long upsert(long rowOid, final String name, final String data) {
        // A null field leaves that column unchanged on update. With both null nothing is written
        // and rowOid is returned as given.
        if (name == null && data == null) // nothing to store - both fields are null
            return rowOid;

        // Reset before the write, updates included.
        cachedCount = -1;
        final ContentValues values = new ContentValues();
        if (name != null)
            values.put(NAME, name);

        if (data != null)
            values.put(DATA, data);

        ContentResolver resolver = SelroliaApp.getResolver();
        if (rowOid == -1) {
            rowOid = ContentUris.parseId(resolver.insert(CONTENT_URI, values));
        } else {
            resolver.update(ContentUris.withAppendedId(CONTENT_URI, rowOid), values, null, null);
        }
        return rowOid;
    }

    /** @return user ID by name or -1 if not found */
    public static long findIdByName(final String name) {
        long result = -1;
        // A null or empty name skips the query and gives -1. If names repeat, the first row found
        // wins.
        if (name != null && name.length() > 0) {
            final Cursor cursor = SelroliaApp.getResolver().query(CONTENT_URI, summaryColumns,
                    NAME + "=?", new String[]{name}, null);
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /** @return cursor for single-row query or null if user id is -1. */
    static Cursor queryById(final long rowId) {
        // The caller closes the returned cursor.
        return rowId == -1 ? null :
                SelroliaApp.getResolver().query(CONTENT_URI, dataColumns, "rowid" + "=?", new String[]{rowId + ""}, null);
    }

    public static User[] loadAll() {

        // Users come in rowid order. The size also refreshes cachedCount.
        cachedCount = -1;
        final ArrayList<User> result = new ArrayList<>();
        final Cursor cursor = SelroliaApp.getResolver().query(CONTENT_URI, summaryColumns, null, null, "rowid");
        try {
            Log.d("selrolia", Arrays.toString(cursor.getColumnNames()));
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                Log.d("selrolia", "user " + Long.toHexString(id) + ": " + cursor.getString(1) + ", " +
                        cursor.getString(2));
                result.add(new User(id, cursor.getString(1)));
            }


            cachedCount = result.size();
            return result.toArray(new User[cachedCount]);
        } finally {
            cursor.close();
        }
    }

    public static int getUserCount(){
        // Reloads the full list on first use and after any user change.
        if (cachedCount < 0){
            loadAll();
        }
        return cachedCount;
    }

    /**
     * Deletes user and all his measurement's from database.
     *
     * @param rowOid user ID or -1 to nothing
     */
    static void deleteUser(final long rowOid) {
        // Reminders and measurements go first, so no rows are left pointing at a deleted user ID.
        if (rowOid != -1) {
            // reminders and measurements are deleted by user ID
            ReminderContract.deleteByUser(rowOid);
            MeasurementContract.deleteByUser(rowOid);

            cachedCount = -1;
            // then delete row of user
            SelroliaApp.getResolver().delete(ContentUris.withAppendedId(CONTENT_URI, rowOid),
                    null, null);
        }
    }
}
