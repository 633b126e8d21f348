package com.selrolia.all.usb.transfer;

import com.selrolia.all.usb.driver.UsbDriver;

/**
 * A transfer that hands its answers to a ResponseCallback.
 */
public final class UsbConnection extends UsbTransfer {

    public UsbConnection(UsbDriver driver, ResponseCallback callback) {
        super(driver, callback);
    }
}
