package com.selrolia.all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.selrolia.all.db.store.MeasurementContract;
import com.selrolia.all.db.store.UserContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider rules the user store rests on: rowid by name, item URIs, counts, notifications. */
@RunWith(RobolectricTestRunner.class)
public class InferumContentProvider2Test {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insertUser(String name) {
        ContentValues values = new ContentValues();
        values.put(UserContract.NAME, name);
        return resolver.insert(UserContract.CONTENT_URI, values);
    }

    private int count(Uri uri) {
        Cursor c = resolver.query(uri, new String[]{"rowid"}, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void insertGivesItemUriAndRowidKeepsItsName() {
        Uri ann = insertUser("Ann");
        Uri bob = insertUser("Bob");
        assertEquals(ContentUris.withAppendedId(UserContract.CONTENT_URI, 2), bob);
        Cursor c = resolver.query(UserContract.CONTENT_URI, new String[]{"rowid", "name", "oid"}, null, null,
                "rowid");
        try {
            assertEquals("rowid", c.getColumnName(0));
            assertTrue(c.moveToFirst());
            assertEquals(ContentUris.parseId(ann), c.getLong(0));
            assertEquals("Ann", c.getString(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void itemUrisTouchOneRowAndMissingRowsNone() {
        insertUser("Ann");
        Uri bob = insertUser("Bob");
        ContentValues values = new ContentValues();
        values.put(UserContract.DATA, "{}");
        assertEquals(1, resolver.update(bob, values, null, null));
        assertEquals(0, resolver.update(ContentUris.withAppendedId(UserContract.CONTENT_URI, 9), values, null, null));
        assertEquals(2, count(UserContract.CONTENT_URI));
        assertEquals(1, resolver.delete(bob, null, null));
        assertEquals(0, resolver.delete(bob, null, null));
        assertEquals(1, count(UserContract.CONTENT_URI));
    }

    @Test
    public void longColumnsCompareAsNumbers() {
        for (long ts : new long[]{5, 10, 100}) {
            ContentValues values = new ContentValues();
            values.put(MeasurementContract.TIMESTAMP, ts);
            resolver.insert(MeasurementContract.CONTENT_URI, values);
        }
        Cursor c = resolver.query(MeasurementContract.CONTENT_URI, new String[]{"rowid"}, "ts>=?",
                new String[]{"9"}, "ts DESC");
        try {
            assertEquals(2, c.getCount());
        } finally {
            c.close();
        }
    }

    @Test
    public void writesNotifyQueryCursors() {
        final int[] changes = {0};
        Cursor c = resolver.query(UserContract.CONTENT_URI, new String[]{"rowid"}, null, null, null);
        c.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        Uri ann = insertUser("Ann");
        resolver.delete(ann, null, null);
        c.close();
        assertEquals(2, changes[0]);
    }
}
