package com.selrolia.all.db.store;

/** Little class to describe organ slot and some value together */
public final class SlotCount {
    public final OrganSystem slot;
    public final int count;

    /**
     * The count defaults to zero.
     */
    public SlotCount(final OrganSystem slot) {
        this(slot, 0);
    }

    public SlotCount(OrganSystem slot, int count) {
        this.slot = slot;
        this.count = count;
    }
}
