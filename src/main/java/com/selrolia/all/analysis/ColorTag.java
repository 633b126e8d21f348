package com.selrolia.all.analysis;

/**
 * resolveColor returns a tag and a color code in it.
 */
public final class ColorTag {
    private int tag = 0;
    private int color = 0;

    public final int getTag() {
        return tag;
    }

    public final void setTag(int tag) {
        this.tag = tag;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
