package com.selrolia.all.analysis;

/**
 * Colour mark of a level or grade, looked up by the code of Level or Grade.
 */
public enum RiskLevel {
    rRed(1),
    rBrown(2),
    rPink(3),
    rBlue(4),
    rGreen(5),
    rYellow(6);

    private final int code;

    RiskLevel(int code) {
        this.code = code;
    }

    /**
     * Null for an unknown code.
     */
    public static RiskLevel fromCode(int code) {
        for (RiskLevel r : values()) {
            if (r.code == code)
                return r;
        }
        return null;
    }
}
