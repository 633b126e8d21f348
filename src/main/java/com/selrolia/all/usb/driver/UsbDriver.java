package com.selrolia.all.usb.driver;

import java.io.IOException;
import java.util.LinkedList;

/**
 * A USB link that moves whole frames. A frame given back with unread is returned by the next
 * read, before anything new from the device.
 */
public abstract class UsbDriver {

    private final LinkedList<byte[]> returnedFrames = new LinkedList<byte[]>();

    public abstract void open() throws IOException;

    public abstract void close() throws IOException;

    /**
     * Writes all bytes; throws when the device takes none.
     */
    public abstract int write(byte[] src, int timeoutMillis) throws IOException;

    /**
     * One bulk transfer from the device into dest: 0 when nothing came in time.
     */
    protected abstract int readFrame(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Reads one whole frame into dest and returns its length, or 0 when none came in time.
     */
    public final int read(byte[] dest, int timeoutMillis) throws IOException {
        byte[] frame;
        synchronized (returnedFrames) {
            frame = returnedFrames.poll();
        }
        if (frame != null) {
            System.arraycopy(frame, 0, dest, 0, frame.length);
            return frame.length;
        }
        return readFrame(dest, timeoutMillis);
    }

    /**
     * Hands back a frame read for a reader that has been closed meanwhile.
     */
    public final void unread(byte[] frame) {
        synchronized (returnedFrames) {
            returnedFrames.add(frame);
        }
    }
}
