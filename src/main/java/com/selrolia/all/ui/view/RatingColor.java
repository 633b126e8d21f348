package com.selrolia.all.ui.view;

/**
 * Colour of the overall rating; black counts as red.
 */
public enum RatingColor {
    clBlack,
    clRed,
    clOrange,
    clYellow,
    clLime,
    clGreen;

    public static RatingColor[] allValues() {
        return values();
    }
}
