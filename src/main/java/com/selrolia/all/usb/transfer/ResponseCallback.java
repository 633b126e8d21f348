package com.selrolia.all.usb.transfer;

/**
 * Receives each whole answer frame a transfer reads, and its errors.
 */
public interface ResponseCallback {
    void onError(Exception e);

    void onResponse(byte[] data);
}
