/*
 * Runs the parser for one received answer frame. The byte at index 5 picks the command. A
 * per-command minimum length covers the highest index that command's parse reads, and the matching
 * ProtocolFrame subclass is built and filled; any other input yields null.
 */
package com.selrolia.all.protocol;

import android.util.Log;

import com.selrolia.all.protocol.answer.FunctionReadAnswer;
import com.selrolia.all.protocol.answer.MeasureReadAnswer;
import com.selrolia.all.protocol.answer.MeasureSetAnswer;
import com.selrolia.all.protocol.answer.SnReadAnswer;
import com.selrolia.all.protocol.answer.VhsReadAnswer;

public class FrameFactory {

    static public ProtocolFrame create(byte[] data) {
        ProtocolFrame frame = null;
        // Six bytes is the least that reaches index 5, where the command code sits.
        if (null == data || data.length < 6)
            return frame;

        CommandType command = CommandType.fromCode(data[5]);

        if (null == command)
            return frame;

        switch (command) {
            case ans_cmd_SRV_SN_READ:
                // SnReadAnswer.parse reads up to index 10, so a 10-byte frame with this code
                // returns null.
                if (data.length < 11)
                    break;
                frame = new SnReadAnswer();
                frame.parse(data);
                break;
            case ans_cmd_SRV_VHS_READ:
                if (data.length < 21)
                    break;
                frame = new VhsReadAnswer();
                frame.parse(data);
                break;
            case ans_cmd_WRK_MEAS_SET:
                if (data.length < 17)
                    break;
                frame = new MeasureSetAnswer();
                frame.parse(data);
                break;
            case ans_cmd_WRK_MEAS_READ:
                if (data.length < 8)
                    break;
                frame = new MeasureReadAnswer();
                frame.parse(data);
                break;
            case ans_cmd_WRK_FNC_READ:
                // Built with no length check and no parse, so its serial stays four zero bytes and
                // getEncoded returns null.
                frame = new FunctionReadAnswer();
                break;
            // Commands that CommandType knows but that have no case here also end up here and
            // yield null.
            default:
                Log.v("answer", "unknown");
        }
        return frame;
    }
}
