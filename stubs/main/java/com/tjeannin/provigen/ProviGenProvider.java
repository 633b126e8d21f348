/*
 * Stands in for com.tjeannin.provigen.ProviGenProvider of the ProviGen 1.x library (com.tjeannin:provigen), which no
 * registry serves in that version (2.0.1 has another API). A ContentProvider over one SQLite database with one table
 * per contract class: the table is named by the last path segment of the contract's @ContentUri, its columns are the
 * values of the contract's @Column String fields with the declared SQL type. Tables have no _id column, so a selected
 * "rowid" keeps that name. The contract URI serves the whole table, CONTENT_URI/<rowid> one row.
 */
package com.tjeannin.provigen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;
import com.tjeannin.provigen.annotation.Contract;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ProviGenProvider extends ContentProvider {

    private static final String DATABASE_NAME = "provigen.db";

    private final List<Table> tables = new ArrayList<>();
    private int version = 1;
    private SQLiteOpenHelper openHelper;

    /** One contract class read by reflection. */
    private static final class Table {
        Uri contentUri;
        String name;
        final Map<String, String> columns = new LinkedHashMap<>();
    }

    public ProviGenProvider(Class[] contracts) throws InvalidContractException {
        for (Class contractClass : contracts) {
            tables.add(readContract(contractClass));
        }
    }

    private Table readContract(Class<?> contractClass) throws InvalidContractException {
        Contract contract = contractClass.getAnnotation(Contract.class);
        if (contract == null) {
            throw new InvalidContractException(contractClass.getName() + " has no @Contract annotation");
        }
        version = Math.max(version, contract.version());
        Table table = new Table();
        try {
            for (Field field : contractClass.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && field.getType() == String.class) {
                    table.columns.put((String) field.get(null), column.value());
                }
                if (field.getAnnotation(ContentUri.class) != null && field.getType() == Uri.class) {
                    table.contentUri = (Uri) field.get(null);
                }
            }
        } catch (IllegalAccessException ex) {
            throw new InvalidContractException(contractClass.getName() + ": " + ex.getMessage());
        }
        if (table.contentUri == null || table.contentUri.getLastPathSegment() == null) {
            throw new InvalidContractException(contractClass.getName() + " has no @ContentUri with a path");
        }
        if (table.columns.isEmpty()) {
            throw new InvalidContractException(contractClass.getName() + " has no @Column field");
        }
        table.name = table.contentUri.getLastPathSegment();
        return table;
    }

    @Override
    public boolean onCreate() {
        openHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                createTables(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                createTables(database);
            }
        };
        return true;
    }

    /** Creates the missing tables. */
    private void createTables(SQLiteDatabase database) {
        for (Table table : tables) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
            String separator = "";
            for (Map.Entry<String, String> column : table.columns.entrySet()) {
                sql.append(separator).append(column.getKey()).append(' ').append(column.getValue());
                separator = ", ";
            }
            database.execSQL(sql.append(')').toString());
        }
    }

    /** The contract table of a dir URI or of an item URI (dir URI plus a row id). */
    private Table findTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        for (Table table : tables) {
            List<String> dirSegments = table.contentUri.getPathSegments();
            if (TextUtils.equals(uri.getAuthority(), table.contentUri.getAuthority())
                    && segments.size() >= dirSegments.size() && segments.size() <= dirSegments.size() + 1
                    && segments.subList(0, dirSegments.size()).equals(dirSegments)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static boolean isItemUri(Table table, Uri uri) {
        return uri.getPathSegments().size() > table.contentUri.getPathSegments().size();
    }

    /** For an item URI: the selection narrowed to that rowid. */
    private static String itemSelection(Table table, Uri uri, String selection) {
        if (!isItemUri(table, uri)) {
            return selection;
        }
        // Item URIs select on SQLite's rowid in this stub, unlike ProviGen, whose tables carry the
        // _id column of ProviGenBaseContract and whose item URIs select on that column.
        return TextUtils.isEmpty(selection) ? "rowid=?" : "rowid=? AND (" + selection + ")";
    }

    /** For an item URI: the row id as the first argument, before those of the selection. */
    private static String[] itemSelectionArgs(Table table, Uri uri, String[] selectionArgs) {
        if (!isItemUri(table, uri)) {
            return selectionArgs;
        }
        String rowId = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null) {
            return new String[]{rowId};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = rowId;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        Table table = findTable(uri);
        return (isItemUri(table, uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + "vnd." + table.contentUri.getAuthority() + "." + table.name;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Table table = findTable(uri);
        Cursor cursor = openHelper.getReadableDatabase().query(table.name, projection,
                itemSelection(table, uri, selection), itemSelectionArgs(table, uri, selectionArgs),
                null, null, TextUtils.isEmpty(sortOrder) ? null : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Table table = findTable(uri);
        String nullColumnHack = table.columns.keySet().iterator().next();
        long rowId = openHelper.getWritableDatabase().insertOrThrow(table.name, nullColumnHack, values);
        Uri itemUri = ContentUris.withAppendedId(table.contentUri, rowId);
        notifyChange(uri);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Table table = findTable(uri);
        int count = openHelper.getWritableDatabase().update(table.name, values,
                itemSelection(table, uri, selection), itemSelectionArgs(table, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Table table = findTable(uri);
        int count = openHelper.getWritableDatabase().delete(table.name,
                itemSelection(table, uri, selection), itemSelectionArgs(table, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
