/*
 * Wraps another Cursor and forwards calls to it, renaming the column "rowid" to "_id". Lookups by
 * "_id" are redirected to "rowid", and getColumnName reports "rowid" back as "_id". This lets code
 * that expects an "_id" column read SQLite's implicit row key. Positioning, reading and observer
 * calls all act on the wrapped cursor, which holds the data, and closing this wrapper closes it.
 */
package com.selrolia.all.db.store;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Cursor wrapper that exposes the SQLite "rowid" column as "_id".
 */
public final class RowIdCursor implements Cursor
{
	/**
	 * The wrapped cursor. All row data and the current position live here; this class keeps no
	 * state of its own.
	 */
	private Cursor cursor;

	public RowIdCursor(Cursor originalCursor)
	{
		// Stores the cursor without checks, so a null argument fails only on the first forwarded
		// call.
		cursor = originalCursor;
	}

	public final void close()
	{
		// Closing the wrapper closes the wrapped cursor; there is nothing else to release.
		cursor.close();
	}

	public final void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer)
	{
		cursor.copyStringToBuffer(columnIndex, buffer);
	}

	public final void deactivate()
	{
		cursor.deactivate();
	}

	public final byte[] getBlob(int columnIndex)
	{
		return cursor.getBlob(columnIndex);
	}

	public final int getColumnCount()
	{
		return cursor.getColumnCount();
	}

	public final int getColumnIndex(String columnName)
	{
		// Only the exact, case-sensitive name "_id" is translated. For example,
		// getColumnIndex("_id") returns the wrapped cursor's index for "rowid", or -1 if the query
		// did not select rowid, and every other name passes through unchanged.
		String newColumnName =
			"_id".equals(columnName)
			? "rowid"
			: columnName;
		return cursor.getColumnIndex(newColumnName);
	}

	public final int getColumnIndexOrThrow(String columnName)
	{
		// Same translation as getColumnIndex, so asking for "_id" throws only when the wrapped
		// cursor has no "rowid" column.
		String newColumnName =
			"_id".equals(columnName)
			? "rowid"
			: columnName;
		return cursor.getColumnIndexOrThrow(newColumnName);
	}

	public final String getColumnName(int columnIndex)
	{
		String name = cursor.getColumnName(columnIndex);
		// Reverse of the lookup translation, keeping names consistent in both directions: the
		// index of "rowid" reports its name as "_id".
		return "rowid".equals(name)? "_id": name;
	}

	public final String[] getColumnNames()
	{
		// Returns the wrapped cursor's names unchanged, so this array still holds "rowid" rather
		// than "_id", and the warning is logged on every call.
		Log.w("selrolia", "unoverriden getColumnNames!");
		return cursor.getColumnNames();
	}

	public final int getCount()
	{
		return cursor.getCount();
	}

	public final double getDouble(int columnIndex)
	{
		return cursor.getDouble(columnIndex);
	}

	public final Bundle getExtras()
	{
		return cursor.getExtras();
	}

	public final void setExtras(Bundle extras)
	{
		cursor.setExtras(extras);
	}

	public final float getFloat(int columnIndex)
	{
		return cursor.getFloat(columnIndex);
	}

	public final int getInt(int columnIndex)
	{
		return cursor.getInt(columnIndex);
	}

	public final long getLong(int columnIndex)
	{
		return cursor.getLong(columnIndex);
	}

	public final Uri getNotificationUri()
	{
		// Always returns null here, whatever URI was passed to setNotificationUri, which is still
		// forwarded to the wrapped cursor.
		return null;
	}

	public final int getPosition()
	{
		return cursor.getPosition();
	}

	public final short getShort(int columnIndex)
	{
		return cursor.getShort(columnIndex);
	}

	public final String getString(int columnIndex)
	{
		return cursor.getString(columnIndex);
	}

	public final int getType(int columnIndex)
	{
		return cursor.getType(columnIndex);
	}

	public final boolean getWantsAllOnMoveCalls()
	{
		return cursor.getWantsAllOnMoveCalls();
	}

	public final boolean isAfterLast()
	{
		return cursor.isAfterLast();
	}

	public final boolean isBeforeFirst()
	{
		return cursor.isBeforeFirst();
	}

	public final boolean isClosed()
	{
		return cursor.isClosed();
	}

	public final boolean isFirst()
	{
		return cursor.isFirst();
	}

	public final boolean isLast()
	{
		return cursor.isLast();
	}

	public final boolean isNull(int columnIndex)
	{
		return cursor.isNull(columnIndex);
	}

	public final boolean move(int offset)
	{
		return cursor.move(offset);
	}

	public final boolean moveToFirst()
	{
		return cursor.moveToFirst();
	}

	public final boolean moveToLast()
	{
		return cursor.moveToLast();
	}

	public final boolean moveToNext()
	{
		return cursor.moveToNext();
	}

	public final boolean moveToPosition(int position)
	{
		return cursor.moveToPosition(position);
	}

	public final boolean moveToPrevious()
	{
		return cursor.moveToPrevious();
	}

	public final void registerContentObserver(ContentObserver observer)
	{
		cursor.registerContentObserver(observer);
	}

	public final void registerDataSetObserver(DataSetObserver observer)
	{
		cursor.registerDataSetObserver(observer);
	}

	public final boolean requery()
	{
		return cursor.requery();
	}

	public final Bundle respond(Bundle extras)
	{
		return cursor.respond(extras);
	}

	public final void setNotificationUri(ContentResolver resolver, Uri uri)
	{
		cursor.setNotificationUri(resolver, uri);
	}

	public final void unregisterContentObserver(ContentObserver observer)
	{
		cursor.unregisterContentObserver(observer);
	}

	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
		cursor.unregisterDataSetObserver(observer);
	}

}
