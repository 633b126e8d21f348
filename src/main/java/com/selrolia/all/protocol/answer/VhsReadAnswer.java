/*
 * Parses the ans_cmd_SRV_VHS_READ answer. The serial comes from indexes 1 to 4, and payload bytes
 * 1 to 3 come from body indexes 7 to 9. The checksum at index 20 follows header, serial, source id
 * and payload in encodedFrame.
 */
package com.selrolia.all.protocol.answer;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

final public class VhsReadAnswer extends ProtocolFrame {

    public VhsReadAnswer() {
        super(CommandType.ans_cmd_SRV_VHS_READ);
        this.sourceId = command.getSourceId();
    }

    @Override
    final public void parse(byte[] body) {
        byte b2 = body[1];
        byte b3 = body[2];
        byte b4 = body[3];
        byte b5 = body[4];

        serialBytes = new byte[]{b2, b3, b4, b5};

        // Fourteen bytes, but only indexes 1 to 3 are filled, so indexes 4 to 13 stay zero and
        // body bytes 10 to 19 never reach encodedFrame.
        payload = new byte[14];
        payload[0] = 0x00;
        payload[1] = body[7];
        payload[2] = body[8];
        payload[3] = body[9];

        // Index 20 sets FrameFactory's 21-byte minimum; bytes after it are ignored.
        checksum = body[20];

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
