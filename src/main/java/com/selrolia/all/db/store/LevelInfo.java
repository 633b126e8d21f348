/*
 * Derives an organ level in 0..5 from a Measurement or from a given number, then maps it to a
 * color resource and display text.
 */
package com.selrolia.all.db.store;

import com.selrolia.rus.R;

/** Organ level 0-5 taken from the upper, lower or minimal value */
public final class LevelInfo {
    public final OrganSystem slot;
    public final int type; // 0, 1, 2 ==> upper, lower, minimal
    public final int level;

    public LevelInfo(OrganSystem slot, int type, Measurement record) {
        this.slot = slot;

        this.type = type;

        int t;

        // The type selects which Measurement getter feeds the level; any value other than 0, 1 or
        // 2 throws IllegalArgumentException.
        switch (this.type) {
            case 0:
                t = record.getUpperLevel(slot);
                break;
            case 1:
                t = record.getLowerLevel(slot);
                break;
            case 2:
                t = record.getMinLevel(slot);
                break;
            default:
                throw new IllegalArgumentException("w=" + type);
        }

        // The stored level is clamped into 0..5, so a raw -2 becomes 0 and a raw 7 becomes 5.
        if (t < 0) {
            t = 0;
        }

        level = t <= 5 ? t : 5;
    }

    // level given directly, type is always 0
    public LevelInfo(final OrganSystem slot, int type, final int level) {
        this.slot = slot;
        this.type = 0;
        int t = level >= 0 ? level : 0;
        this.level = t <= 5 ? t : 5;
    }

    /**
     * Level 0 falls to the default branch and yields the white not-exists color.
     */
    public final int getColorRes() {
        switch (level) {
            case 1:
                return R.color.one_red;
            case 2:
                return R.color.two_orange;
            case 3:
                return R.color.three_yellow;
            case 4:
                return R.color.four_green;
            case 5:
                return R.color.five_green;
            default:
                return R.color.not_exists_white;
        }
    }

    /**
     * Level 0 shows as an empty string, so a slot without a level gets no number.
     */
    public final String getLevelText() {
        return level <= 0 ? "" : Integer.toString(level);
    }
}
