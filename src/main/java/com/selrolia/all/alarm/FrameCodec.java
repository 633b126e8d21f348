package com.selrolia.all.alarm;

/**
 * Byte helpers for the stand's wire frames.
 */
public final class FrameCodec {

    private FrameCodec() {
    }

    /**
     * Joins the arrays in order into a new one.
     */
    public static byte[] concat(byte[] first, byte[]... rest) {
        int length = first.length;
        for (byte[] part : rest) {
            length += part.length;
        }
        byte[] result = new byte[length];
        System.arraycopy(first, 0, result, 0, first.length);
        int offset = first.length;
        for (byte[] part : rest) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    /**
     * Little-endian, as the samples are: 1526 gives {0xF6, 0x05}.
     */
    public static byte[] toBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * The frame checksum of two bytes: their sum wrapped to one byte.
     */
    public static byte checksum(byte first, byte second) {
        return (byte) (first + second);
    }
}
