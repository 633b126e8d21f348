package com.selrolia.all.analysis;

/**
 * resolveColor reuses this pair to return a tag in hits and a color code in misses.
 */
public final class Counter {
    private int hits = 0;
    private int misses = 0;

    public final int getHits() {
        return hits;
    }

    public final void setHits(int hits) {
        this.hits = hits;
    }

    public final int getMisses() {
        return misses;
    }

    public final void setMisses(int misses) {
        this.misses = misses;
    }
}
