package com.selrolia.all.protocol;

/**
 * Mode byte of the measure set command and its answer.
 */
public enum MeasureMode {
    stop(0),
    install_and_start(1);

    private final byte code;

    MeasureMode(int code) {
        this.code = (byte) code;
    }

    public final byte getCode() {
        return code;
    }

    /**
     * Returns null for any other code, as the stand's own start button sends.
     */
    public static MeasureMode fromCode(byte code) {
        for (MeasureMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
