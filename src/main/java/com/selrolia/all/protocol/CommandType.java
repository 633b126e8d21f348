package com.selrolia.all.protocol;

/**
 * Command and answer codes of the stand's wire protocol; the code travels in byte 5 of every
 * frame. Each answer code is its command code plus one, so fromCode tells them apart.
 * cmd_SRV_SN_READ is 1, as the fixed checksum of ReadSerialNumberCommand requires.
 */
public enum CommandType {
    cmd_SRV_SN_READ(1),
    ans_cmd_SRV_SN_READ(2),
    cmd_SRV_VHS_READ(3),
    ans_cmd_SRV_VHS_READ(4),
    cmd_WRK_MEAS_SET(5),
    ans_cmd_WRK_MEAS_SET(6),
    cmd_WRK_MEAS_READ(7),
    ans_cmd_WRK_MEAS_READ(8),
    cmd_WRK_FNC_READ(9),
    ans_cmd_WRK_FNC_READ(10);

    private final byte code;

    CommandType(int code) {
        this.code = (byte) code;
    }

    public final byte getSourceId() {
        return code;
    }

    /**
     * Returns null for a code no constant carries.
     */
    public static CommandType fromCode(byte code) {
        for (CommandType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
