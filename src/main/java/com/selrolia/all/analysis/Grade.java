package com.selrolia.all.analysis;

/**
 * Grade of a channel's risk aggregate. The code is the RiskLevel code the grade is shown with.
 */
public enum Grade {
    oGreen(5),
    oLime(4),
    oYellow(6),
    oOrange(3),
    oRed(1),
    oRed1(2);

    private final int code;

    Grade(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
