/*
 * Builds a fixed seven-byte frame: header, four serial bytes, a generated source id and a constant
 * checksum. parse does nothing with replies.
 */
package com.selrolia.all.command;

import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

public final class ReadSerialNumberCommand extends ProtocolFrame {
    /**
     * Initialize a device serial number read-out command instance.
     */
    public ReadSerialNumberCommand() {
        super(CommandType.cmd_SRV_SN_READ);

        // Of the four serial bytes only the first is set, to -16; the rest stay 0.
        serialBytes = new byte[4];
        serialBytes[0] = -16;
        sourceId = generateSourceId();
        checksum = 75;

        encodedFrame = new byte[]{header, serialBytes[0], serialBytes[1], serialBytes[2], serialBytes[3],
                sourceId, checksum};
    }

    @Override
    public final void parse(byte[] data) {
    }
}
