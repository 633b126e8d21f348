/*
 * Parses the ans_cmd_WRK_MEAS_SET answer into a serial from indexes 1 to 4, a MeasureMode from
 * index 6 and a 10-byte payload. It then joins header, serial, source id, payload and the checksum
 * at index 16 into encodedFrame.
 */
package com.selrolia.all.protocol.answer;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.MeasureMode;
import com.selrolia.all.protocol.ProtocolFrame;

final public class MeasureSetAnswer extends ProtocolFrame {
    private MeasureMode mode;

    public MeasureSetAnswer() {
        super(CommandType.ans_cmd_WRK_MEAS_SET);
        this.sourceId = command.getSourceId();
    }

    @Override
    final public void parse(byte[] body) {
        byte b2 = body[1];
        byte b3 = body[2];
        byte b4 = body[3];
        byte b5 = body[4];

        serialBytes = new byte[]{b2, b3, b4, b5};

        // Payload indexes 1 to 5 are never written and stay zero; only index 0 and indexes 6 to 9
        // take body bytes.
        payload = new byte[10];

        payload[0] = body[6]; // mode
        mode = MeasureMode.fromCode(payload[0]);

        // Body indexes 7 to 11 are skipped; pairs 12-13 and 14-15 fill payload 6-9 in that order.
        payload[6] = body[12];
        payload[7] = body[13];
        FrameCodec.checksum(body[12], body[13]);

        payload[8] = body[14];
        payload[9] = body[15];
        FrameCodec.checksum(body[14], body[15]);

        // Fixed at index 16, hence FrameFactory's 17-byte minimum; any later bytes are ignored.
        checksum = body[16];

        encodedFrame = FrameCodec.concat(
                new byte[]{
                        header,
                        b2, b3, b4, b5,
                        sourceId,
                },
                FrameCodec.concat(
                        payload,
                        new byte[]{checksum}
                )
        );
    }

    /**
     * Null until parse has run.
     */
    final public MeasureMode getMode() {
        return mode;
    }
}
