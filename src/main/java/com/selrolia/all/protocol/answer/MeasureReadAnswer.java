/*
 * Parses the ans_cmd_WRK_MEAS_READ answer. It takes the serial from indexes 1 to 4, data bytes
 * from index 10 up to the last byte, and that last byte as the checksum. It then rebuilds
 * encodedFrame from header, serial, source id, bytes 6 and 7 with two zeros, the data buffer and
 * the checksum.
 */
package com.selrolia.all.protocol.answer;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

final public class MeasureReadAnswer extends ProtocolFrame {
    private byte[] measurements;

    public MeasureReadAnswer() {
        super(CommandType.ans_cmd_WRK_MEAS_READ);
        this.sourceId = command.getSourceId();
    }

    @Override
    final public void parse(byte[] body) {
        byte b2 = body[1];
        byte b3 = body[2];
        byte b4 = body[3];
        byte b5 = body[4];

        serialBytes = new byte[]{b2, b3, b4, b5};
        // Always 4096 bytes: a 20-byte body fills indexes 0 to 8 from body 10 to 18 and leaves the
        // rest zero, while bodies longer than 4107 bytes lose data past body index 4105.
        measurements = new byte[4096];

        // data runs from offset 10 up to the trailing checksum byte
        for (int ii = 0, bi = 10; bi < body.length - 1 && ii < measurements.length; bi++, ii++)
            measurements[ii] = body[bi];

        FrameCodec.checksum(body[6], body[7]);
        // With FrameFactory's minimum 8-byte body this is body[7], the same byte placed before the
        // two zeros, and no data bytes are copied.
        checksum = body[body.length - 1];

        encodedFrame = FrameCodec.concat(
                new byte[]{
                        header,
                        b2, b3, b4, b5,
                        sourceId,
                },
                new byte[][]{
                        FrameCodec.concat(
                                new byte[]{body[6], body[7], 0, 0},
                                measurements,
                                new byte[]{checksum}
                        )
                }
        );
    }
}
