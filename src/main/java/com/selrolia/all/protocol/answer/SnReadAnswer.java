/*
 * Parses the ans_cmd_SRV_SN_READ answer. The serial comes from indexes 1 to 4, and the payload is
 * a zero byte then body indexes 7 to 9. The checksum at index 10 completes encodedFrame after
 * header, serial and source id.
 */
package com.selrolia.all.protocol.answer;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

final public class SnReadAnswer extends ProtocolFrame {

    public SnReadAnswer() {
        super(CommandType.ans_cmd_SRV_SN_READ);
        this.sourceId = command.getSourceId();
    }

    @Override
    final public void parse(byte[] body) {
        byte b2 = body[1];
        byte b3 = body[2];
        byte b4 = body[3];
        byte b5 = body[4];

        serialBytes = new byte[]{b2, b3, b4, b5};

        payload = new byte[4];
        // Always zero; body index 6 is never read.
        payload[0] = 0x00;
        payload[1] = body[7];
        payload[2] = body[8];
        payload[3] = body[9];

        // Reading index 10 is why FrameFactory requires at least 11 bytes.
        checksum = body[10];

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
}
