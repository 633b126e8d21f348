package com.selrolia.all.usb.transfer;

import com.selrolia.all.usb.driver.UsbDriver;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads frames from a driver on the thread that runs it and hands each whole frame to its
 * listener; send writes from the caller's thread. close only stops the reading: the driver stays
 * open for the next transfer.
 */
public class UsbTransfer implements Runnable {

    /** Long enough for the biggest frame, a 4107-byte sample block. */
    private static final int BUFFER_SIZE = 16384;

    private static final int READ_TIMEOUT = 100;

    private static final int WRITE_TIMEOUT = 1000;

    private final UsbDriver driver;

    private final TransferListener transferListener;

    private final ResponseCallback responseCallback;

    private volatile boolean closed = false;

    public UsbTransfer(UsbDriver driver, TransferListener listener) {
        this.driver = driver;
        this.transferListener = listener;
        this.responseCallback = null;
    }

    public UsbTransfer(UsbDriver driver, ResponseCallback callback) {
        this.driver = driver;
        this.transferListener = null;
        this.responseCallback = callback;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (!closed) {
            int length;
            try {
                length = driver.read(buffer, READ_TIMEOUT);
            } catch (IOException e) {
                if (!closed) {
                    reportError(e);
                }
                return;
            }
            if (length > 0) {
                byte[] frame = Arrays.copyOf(buffer, length);
                // A frame that came in after close belongs to whoever reads next.
                if (closed) {
                    driver.unread(frame);
                } else if (transferListener != null) {
                    transferListener.onReceive(frame);
                } else {
                    responseCallback.onResponse(frame);
                }
            }
        }
    }

    public void send(byte[] data) {
        try {
            driver.write(data, WRITE_TIMEOUT);
        } catch (IOException e) {
            if (!closed) {
                reportError(e);
            }
        }
    }

    public void close() {
        closed = true;
    }

    private void reportError(Exception e) {
        if (transferListener != null) {
            transferListener.onError(e);
        } else {
            responseCallback.onError(e);
        }
    }
}
