package com.selrolia.all.ui.view;

/**
 * Colour of the overall rating. The code is the score 1..5 shown for it; black counts as red.
 */
public enum RatingColor {
    clBlack(1),
    clRed(1),
    clOrange(2),
    clYellow(3),
    clLime(4),
    clGreen(5);

    private final int code;

    RatingColor(int code) {
        this.code = code;
    }

    public static RatingColor[] allValues() {
        return values();
    }

    /**
     * Colour of a main score 1 (red) .. 5 (green); any other score gives black.
     */
    public static RatingColor fromScore(int mainScore) {
        switch (mainScore) {
            case 1: return clRed;
            case 2: return clOrange;
            case 3: return clYellow;
            case 4: return clLime;
            case 5: return clGreen;
            default: return clBlack;
        }
    }

    public final int getCode() {
        return code;
    }
}
