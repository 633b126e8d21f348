package com.selrolia.all.analysis;

/**
 * Level of a channel's pass rate. The code is the RiskLevel code the level is shown with.
 */
public enum Level {
    ooGreen(5),
    ooLime(4),
    ooYellow(6),
    ooOrange(3),
    ooOrange1(3),
    ooRed(1);

    private final int code;

    Level(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
