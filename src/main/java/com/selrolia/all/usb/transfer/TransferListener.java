package com.selrolia.all.usb.transfer;

/**
 * Receives each whole frame a transfer reads, and its errors.
 */
public interface TransferListener {
    void onError(Exception e);

    void onReceive(byte[] data);
}
