/*
 * Answer frame for ans_cmd_WRK_FNC_READ whose parse reads nothing, so its serial stays four zero
 * bytes and getEncoded returns null.
 */
package com.selrolia.all.protocol.answer;

import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.ProtocolFrame;

final public class FunctionReadAnswer extends ProtocolFrame {

    public FunctionReadAnswer() {
        super(CommandType.ans_cmd_WRK_FNC_READ);
        this.sourceId = command.getSourceId();
    }

    @Override
    final public void parse(byte[] body) {
    }
}
