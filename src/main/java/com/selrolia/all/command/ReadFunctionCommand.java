package com.selrolia.all.command;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

public final class ReadFunctionCommand extends ProtocolFrame {
    private byte[] payload2;

    /**
     * Initialize a read-out command instance for device function properties and state.
     *
     * @param serial the serial number of the target device
     * @param data   the specific data to read
     */
    public ReadFunctionCommand(byte[] serial, byte[] data) {
        super(CommandType.cmd_WRK_FNC_READ);

        this.serialBytes = serial;
        this.payload2 = data;
        sourceId = generateSourceId();

        checksum = (byte) (header + serialBytes[0] + serialBytes[1] + serialBytes[2] + serialBytes[3] + sourceId);
        byte[] firstLevel = FrameCodec.concat(new byte[]{header,
                        serialBytes[0], serialBytes[1], serialBytes[2], serialBytes[3], sourceId},
                new byte[][]{payload2});

        // The final checksum is the sum of every byte FrameCodec.concat returned, and it is
        // appended as the last byte.
        checksum = 0;
        for (int i = 0; i < firstLevel.length; i++) {
            // Byte addition wraps modulo 256, so 200 plus 100 stores 44.
            checksum += firstLevel[i];
        }

        encodedFrame = FrameCodec.concat(firstLevel, new byte[][]{{checksum}});
    }


    @Override
    public final void parse(byte[] data) {
    }
}
