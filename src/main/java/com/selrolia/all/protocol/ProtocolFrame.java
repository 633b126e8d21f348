/*
 * Base for the answer frames: fixes the header byte and a four-byte serial, and leaves each
 * subclass's parse to fill serialBytes, payload, checksum and encodedFrame.
 */
package com.selrolia.all.protocol;

public abstract class ProtocolFrame {

    protected CommandType command;
    protected byte header;
    protected byte[] serialBytes;
    protected byte sourceId;
    protected byte[] payload;
    protected byte checksum;
    protected byte[] encodedFrame;

    public ProtocolFrame(CommandType command) {
        header = (byte) 0x5A;
        // Zero-filled until parse replaces it, so an unparsed frame still returns four zero bytes.
        serialBytes = new byte[4];
        this.command = command;
    }

    final public CommandType getCommand() {
        return command;
    }

    abstract public void parse(byte[] data);

    /**
     * A command's source id is its command code.
     */
    protected byte generateSourceId() {
        return command.getSourceId();
    }

    final public byte[] getSerial() {
        return serialBytes;
    }

    final public byte[] getEncoded() {
        // Null until a subclass's parse builds it.
        return encodedFrame;
    }
}
