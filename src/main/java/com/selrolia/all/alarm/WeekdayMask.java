package com.selrolia.all.alarm;

import java.util.Calendar;

public final class WeekdayMask {
    private int days;

    public WeekdayMask(int days) {
        this.days = days;
    }

    /**
     * @param day starts with 0=monday...6=sunday
     */
    private boolean isDaySet(int day) {
        // Bit 0 is Monday through bit 6 Sunday.
        return (days & 1 << day) > 0;
    }

    public final int getDays() {
        return days;
    }

    /**
     * Returns days from triggerTime to the next selected day, or 0 if that day itself is set.
     * Returns -1 when no days are set, and 7 when only bits above 6 are set.
     */
    public final int nextDayOffset(Calendar triggerTime) {
        if (days == 0) {
            // no selected days
            return -1;
        }
        int offset = 0;
        // called function starts weekday with 1=sunday but we want 0=monday
        int dayOfWeek = (triggerTime.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        while (offset < 7 && !isDaySet((dayOfWeek + offset) % 7)) {
            offset++;
        }
        return offset;
    }

    /**
     * sets a day of a weekdayMask
     *
     * @param selected true if the day is selected
     * @param dayOfWeek enum of a day from 0 = monday to 6 = Sunday
     */
    public final void setDay(int dayOfWeek, boolean selected) {
        if (selected) days |= 1 << dayOfWeek;
        else days &= ~(1 << dayOfWeek);
    }

    /**
     * Index 0 is Monday.
     */
    public final boolean[] toBooleanArray() {
        boolean[] days = new boolean[7];
        for (int day = 0; day < 7; day++) {
            days[day] = isDaySet(day);
        }
        return days;
    }
}
