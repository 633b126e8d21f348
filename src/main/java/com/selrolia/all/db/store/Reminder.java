/*
 * Plain holder for one reminder row: owner user, name, days, time text and an active flag kept as
 * 0 or 1. It is filled either from a cursor or from the field constructor. ReminderContract turns
 * it into column values for insert and update.
 */
package com.selrolia.all.db.store;

import android.database.Cursor;

public final class Reminder {
    /**
     * rowId stays 0 unless read from a cursor. insert returns the new ID without setting it here.
     */
    private long rowId, userId;

    private String name, time;
    /**
     * active is kept as an int so that ReminderContract can put it into its INTEGER column
     * unchanged.
     */
    private int days, active;

    public Reminder() {
    }

    public Reminder(final long userId, final String name, final int days,
                    final String time, final boolean isActive) {
        this.userId = userId;
        this.name = name;
        this.days = days;
        this.time = time;
        this.active = isActive ? 1 : 0;
    }

    public Reminder(final Cursor cursor) {
        // Columns are looked up by name, so any projection that includes these six columns works.
        // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
        rowId = cursor.getLong(cursor.getColumnIndexOrThrow("rowid"));
        userId = cursor.getLong(cursor.getColumnIndexOrThrow(ReminderContract.USER_ID));
        name = cursor.getString(cursor.getColumnIndexOrThrow(ReminderContract.NAME));
        days = cursor.getInt(cursor.getColumnIndexOrThrow(ReminderContract.DAYS));
        time = cursor.getString(cursor.getColumnIndexOrThrow(ReminderContract.TIME));
        active = cursor.getInt(cursor.getColumnIndexOrThrow(ReminderContract.IS_ACTIVE));
    }

    public final long getRowId() {
        return rowId;
    }

    public final void setDays(final int days) {
        this.days = days;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final void setActive(final boolean active) {
        if (active)
            this.active = 1;
        else this.active = 0;
    }

    public final int getDays() {
        return days;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getTime() {
        return time;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getName() {
        return name;
    }

    /**
     * Only the value 1 counts as active; any other stored integer reads as inactive.
     */
    public final boolean isActive() {
        return active == 1;
    }

    public final int getActiveValue() {
        return active;
    }
}
